package com.dallara.situate.grouping;

import com.dallara.situate.JSONException;
import com.dallara.situate.JSONSupport;
import com.dallara.situate.JSONUtils;
import com.dallara.situate.NoJSONMappingException;

import java.io.Serializable;

/**
 * The base of a group's configuration. It holds no fields of its own, so two configurations of
 * the same class are equal unless a subclass compares more.
 */
public class GroupConfigObject implements Serializable, JSONSupport
{
	private static final long serialVersionUID = 5660696784592123614L;

	@Override
	public int hashCode()
	{
		return getClass().hashCode();
	}

	@Override
	public boolean equals(Object obj)
	{
		return obj != null && getClass() == obj.getClass();
	}

	@Override
	public JSONUtils.JBuilder encodeJSON(JSONUtils.JBuilder b) throws NoJSONMappingException
	{
		b.startObject();
		b.endObject();
		return b;
	}

	@Override
	public JSONUtils.JReader decodeJSON(JSONUtils.JReader jb) throws JSONException
	{
		return jb;
	}
}
