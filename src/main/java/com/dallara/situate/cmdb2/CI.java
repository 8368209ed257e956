/*
 * Represents one configuration item: an id, a type name, a property map, an access list, a version
 * number, and modified and deleted timestamps. encodeJSON and decodeJSON convert it to and from
 * JSON using the same key names in both directions. toString prints that JSON and falls back to a
 * short hand-built form when encoding fails. clone gives the copy its own properties map while
 * sharing the other objects.
 */
package com.dallara.situate.cmdb2;

import com.dallara.situate.Acl;
import com.dallara.situate.AnyMap;
import com.dallara.situate.Attributes;
import com.dallara.situate.JSONException;
import com.dallara.situate.JSONSupport;
import com.dallara.situate.JSONUtils;
import com.dallara.situate.NoJSONMappingException;

import java.io.Serializable;
import java.util.Date;
import java.util.Locale;

public class CI
		implements Serializable, JSONSupport, Cloneable {

	public static final long serialVersionUID = 2621947662019602504L;

	private String id;
	private String typeName;
	private AnyMap properties;
	private Acl acl;
	private long version;
	private Date modified;
	private Date deleted;

	public CI() {
	}

	public CI(String id, String typeName, AnyMap properties, Acl acl) {
		this.id = id;
		this.typeName = typeName;
		this.properties = properties;
		this.acl = acl;
	}
	
	/**
	 * The id is left null; setId can assign it later.
	 */
	public CI(String typeName, AnyMap properties, Acl acl) {
		this.typeName = typeName;		
		this.properties = properties;
		this.acl = acl;
	}

	public AnyMap getProperties() {
		return properties;
	}

	public void setProperties(AnyMap attributes) {
		this.properties = attributes;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public Acl getAcl() {
		return acl;
	}

	public void setAcl(Acl acl) {
		this.acl=acl;
	}

	public String getTypeName() {
		return typeName;
	}

	public long getVersion() {
		return version;
	}

	public void setVersion(long version) {
		this.version = version;
	}

	public Date getModified() {
		return modified;
	}

	public void setModified(Date modified) {
		this.modified = modified;
	}

	public Date getDeleted() {
		return deleted;
	}

	public void setDeleted(Date deleted) {
		this.deleted = deleted;
	}

	/**
	 * Object.clone already copies every field. The copy then receives the result of AnyMap.clone
	 * for properties, while acl and the two Date objects stay shared, so mutating a Date through
	 * one instance shows in the other.
	 */
	public Object clone() throws CloneNotSupportedException {
		CI ci = (CI) super.clone();
		ci.id = this.id;
		ci.typeName = this.typeName;
		ci.properties = (AnyMap) properties.clone();
		ci.acl = acl;
		ci.version = version;
		ci.modified = modified;
		ci.deleted = deleted;
		return ci;
	}

    public JSONUtils.JBuilder encodeJSON(JSONUtils.JBuilder b) throws NoJSONMappingException {
        b.startObject();
		return b.append("id", id).append("typeName",typeName).append("properties", properties)
                .append("acl",acl).append("version",version).append("modified",modified)
                .append("deleted",deleted).endObject();
    }

    public JSONUtils.JReader decodeJSON(JSONUtils.JReader jb) throws JSONException {
		id = jb.readString("id");
		typeName = jb.readString("typeName");
		// properties are decoded as Attributes. modified and deleted are read as strings and
		// converted by dateFromString.
		properties = jb.readObject(Attributes.class, "properties");
		acl = jb.readObject(Acl.class, "acl");
		version = jb.readLong("version");
		modified = JSONUtils.dateFromString(jb.readString("modified"));
		deleted = JSONUtils.dateFromString(jb.readString("deleted"));

        return jb;
    }

    public String toString() {
	    // Uses pretty-printed JSON with the default locale. If a value has no JSON mapping, only
	    // id and typeName are written, by hand.
	    JSONUtils.JBuilder jb = JSONUtils.create(JSONUtils.FLAG_PRETTY, Locale.getDefault());
	    try
		{
			encodeJSON(jb);
			return jb.toString();
		}
	    catch(NoJSONMappingException ex)
		{
			StringBuilder sb = new StringBuilder("{");
			sb.append("\"id\":").append("\"").append(id).append("\",");
			sb.append("\"typeName\":\"").append(typeName).append("\",");
			sb.append("}");
			return sb.toString();
		}
    }

}
