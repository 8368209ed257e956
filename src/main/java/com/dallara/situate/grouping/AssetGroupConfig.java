/*
 * Group configuration that adds an admission mode, a workflow id and a trigger name to the fields
 * handled by GroupConfigObject. Encoding opens an object, lets the parent write into it, then
 * appends the three own fields. Decoding reads the parent's fields from the same reader first,
 * then these three, so the key names in both methods must stay identical for a round trip. equals
 * compares the own fields first and then delegates to the parent's equals.
 */
package com.dallara.situate.grouping;

import com.dallara.situate.JSONException;
import com.dallara.situate.JSONUtils;
import com.dallara.situate.NoJSONMappingException;

public class AssetGroupConfig extends GroupConfigObject
{

	/**
	 * Object serial id
	 */
	public static final long serialVersionUID = -6834257816415977332L;

	/**
	 * Intended values for admissionType; setAdmissionType and decodeJSON store any int without
	 * checking against them.
	 */
	public static final int ADMISSION_TYPE_MANUAL = 0;
	public static final int ADMISSION_TYPE_WORKFLOW = 1;

	private int admissionType;
	private String workflowId;
	private String triggerName;

	@Override
	public int hashCode()
	{
		int hash = 3;
		// Only this class's fields feed the hash. Objects equal under equals still share it
		// because equal objects always have equal own fields.
		hash = 79 * hash + this.admissionType;
		hash = 79 * hash + (this.workflowId != null ? this.workflowId.hashCode() : 0);
		hash = 79 * hash + (this.triggerName != null ? this.triggerName.hashCode() : 0);
		return hash;
	}

	@Override
	public boolean equals(Object obj)
	{
		if (obj == null)
		{
			return false;
		}
		if (getClass() != obj.getClass())
		{
			return false;
		}
		final AssetGroupConfig other = (AssetGroupConfig)obj;
		if (this.admissionType != other.admissionType)
		{
			return false;
		}
		if ((this.workflowId == null) ? (other.workflowId != null) : !this.workflowId.equals(other.workflowId))
		{
			return false;
		}
		if ((this.triggerName == null) ? (other.triggerName != null) : !this.triggerName.equals(other.triggerName))
		{
			return false;
		}
		// Reaching this line means own fields match, so the result now depends on the parent's
		// fields.
		return super.equals(obj);
	}

	@Override
	public JSONUtils.JReader decodeJSON(JSONUtils.JReader jb) throws JSONException
	{
		// The parent consumes its keys from the same reader before this class reads its own.
		super.decodeJSON(jb);
		admissionType = jb.readInt("admissionType");
		workflowId = jb.readString("workflowId");
		triggerName = jb.readString("triggerName");
		return jb;
	}

	@Override
	public JSONUtils.JBuilder encodeJSON(JSONUtils.JBuilder b) throws NoJSONMappingException
	{
		// The object is opened here and the parent's encodeJSON is called inside it, so parent
		// keys come first, followed by the three keys below.
		b.startObject();
		super.encodeJSON(b);
		b.append("admissionType", admissionType);
		b.append("workflowId", workflowId);
		b.append("triggerName", triggerName);
		b.endObject();
		return b;
	}

	public int getAdmissionType()
	{
		return admissionType;
	}

	public void setAdmissionType(int admissionType)
	{
		this.admissionType = admissionType;
	}

	public String getWorkflowId()
	{
		return workflowId;
	}

	public void setWorkflowId(String workflowId)
	{
		this.workflowId = workflowId;
	}

	public String getTriggerName()
	{
		return triggerName;
	}

	public void setTriggerName(String triggerName)
	{
		this.triggerName = triggerName;
	}
}
