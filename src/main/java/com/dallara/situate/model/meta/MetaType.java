package com.dallara.situate.model.meta;

import com.dallara.situate.JSONException;
import com.dallara.situate.JSONSupport;
import com.dallara.situate.JSONUtils;
import com.dallara.situate.NoJSONMappingException;

import java.io.Serializable;

/**
 * The base of every meta type: an id and a type name. Subclasses write and read their own
 * members after these, inside the object they start.
 */
public class MetaType implements Serializable, JSONSupport {

    private static final long serialVersionUID = -3304815521853317725L;

    private String id;
    private String typeName;

    // bean() constructor
    public MetaType() {}

    public MetaType(String id, String typeName) {
	this.id = id;
	this.typeName = typeName;
    }

    public String getId() {
	return id;
    }

    public void setId(String id) {
	this.id = id;
    }

    public String getTypeName() {
	return typeName;
    }

    public void setTypeName(String typeName) {
	this.typeName = typeName;
    }

    /**
     * Appends the id and type name to the object the subclass has started.
     */
    @Override
    public JSONUtils.JBuilder encodeJSON(JSONUtils.JBuilder b) throws NoJSONMappingException {
	return b.append("id", id)
		.append("typeName", typeName);
    }

    @Override
    public JSONUtils.JReader decodeJSON(JSONUtils.JReader jb) throws JSONException {
	id = jb.readString("id");
	typeName = jb.readString("typeName");
	return jb;
    }
}
