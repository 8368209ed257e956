/*
 * A CI that also links two items through the from and to strings, which are set by its
 * constructors or setters. Its JSON form adds to and from to the CI fields, and clone keeps both
 * values in the copy.
 */
package com.dallara.situate.cmdb2;

import com.dallara.situate.Acl;
import com.dallara.situate.AnyMap;
import com.dallara.situate.JSONException;
import com.dallara.situate.JSONUtils;
import com.dallara.situate.NoJSONMappingException;

public class Relationship extends CI 
{

	public static final long serialVersionUID = 5817915626785803102L;

	private String from;
	private String to;

	public Relationship()
	{
		
	}
	public Relationship(String id,String className, AnyMap properties, String from, String to,Acl acl)
	{
		super(id, className, properties, acl);
		this.from=from;
		this.to=to;
	}

	public Relationship(String className, AnyMap properties, String from, String to, Acl acl)
	{
		// The id is passed as null, as the three-argument CI constructor also leaves it.
		super(null, className, properties, acl);
		this.from = from;
		this.to = to;
	}
	
	public String getFrom()
	{
		return from;
	}

	public void setFrom(String from)
	{
		this.from = from;
	}

	public String getTo()
	{
		return to;
	}

	public void setTo(String to)
	{
		this.to = to;
	}
	
    public JSONUtils.JBuilder encodeJSON(JSONUtils.JBuilder b) throws NoJSONMappingException {
        // The order of calls is: startObject here, then CI.encodeJSON, which opens and closes an
        // object of its own, then to and from, then endObject.
        b.startObject();
        super.encodeJSON(b);
        return b.append("to",to).append("from",from).endObject();
    }

    public JSONUtils.JReader decodeJSON(JSONUtils.JReader jb) throws JSONException {
        super.decodeJSON(jb);
        to=jb.readString("to");
        from=jb.readString("from");
        return jb;
    }
	public Object clone() throws CloneNotSupportedException
	{
		Relationship ci=(Relationship)super.clone();
		ci.from=this.from;
		ci.to=this.to;
		return ci;
	}

}
