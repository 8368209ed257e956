/*
 * Serializable group record holding an id, a parent id, a name, member ids, an access list and a
 * configuration object, and writable to and readable from JSON. encodeJSON writes six keys in a
 * fixed order and decodeJSON reads the same keys back, so renaming a key in one method requires
 * the same change in the other. A group refers to its parent only through the parent id string.
 */
package com.dallara.situate.grouping;

import com.dallara.situate.Acl;
import com.dallara.situate.JSONException;
import com.dallara.situate.JSONSupport;
import com.dallara.situate.JSONUtils;
import com.dallara.situate.NoJSONMappingException;

import java.io.Serializable;
import java.util.ArrayList;

public class Group implements Serializable, JSONSupport
{
	private static final long serialVersionUID = 4150191753684740828L;

	private String id;
	private String parentId;
	private String name;
	/**
	 * Starts empty; setMembers and decodeJSON replace the list rather than filling it.
	 */
	private ArrayList<String> members = new ArrayList<String>();
	private Acl acl;
	private GroupConfigObject config;

	public Group()
	{
	}

	/**
	 * Parameters run name, id, parentId, unlike the field order, so callers must not swap name and
	 * id.
	 */
	public Group(String name, String id, String parentId)
	{
		this.id = id;
		this.name = name;
		this.parentId = parentId;
	}

	public String getId()
	{
		return id;
	}

	public void setId(String id)
	{
		this.id = id;
	}

	public ArrayList<String> getMembers()
	{
		return members;
	}

	public void setMembers(ArrayList<String> members)
	{
		this.members = members;
	}

	public String getName()
	{
		return name;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public String getParentId()
	{
		return parentId;
	}

	public void setParentId(String parentId)
	{
		this.parentId = parentId;
	}

	public Acl getAcl()
	{
		return acl;
	}

	public void setAcl(Acl acl)
	{
		this.acl = acl;
	}

	/**
	 * Declared as Object although the field is a GroupConfigObject, so callers need a cast to use
	 * it.
	 */
	public Object getConfig()
	{
		return config;
	}

	public void setConfig(GroupConfigObject config)
	{
		this.config = config;
	}

	@Override
	public JSONUtils.JBuilder encodeJSON(JSONUtils.JBuilder jb) throws NoJSONMappingException
	{
		jb.startObject();
		{
			jb.append("id", getId());
			jb.append("parentId", getParentId());
			jb.append("name", getName());
			jb.append("members", members);
			// When there is no access list, a null value is still written under the acl key, so
			// the key always appears in the output.
			if (acl != null)
			{
				jb.append("acl", acl);
			} else
			{
				// The String cast selects the String overload of append for the null value.
				jb.append("acl", (String) null);
			}
			jb.append("config", config);
		}
		jb.endObject();
		return jb;
	}

	@Override
	public JSONUtils.JReader decodeJSON(JSONUtils.JReader jb) throws JSONException
	{
		this.id = jb.readString("id");
		this.parentId = jb.readString("parentId");
		this.name = jb.readString("name");
		members = jb.readArrayList(String.class, "members");
		acl = jb.readObject(Acl.class, "acl");
		// The config is read as the base GroupConfigObject type.
		config = jb.readObject(GroupConfigObject.class, "config");
		return jb;
	}

}
