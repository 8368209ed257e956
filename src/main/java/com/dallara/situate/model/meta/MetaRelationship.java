/*
 * Object meta type for a relationship, naming its two end types in outType and inType, and
 * reporting isRelationship as true. Its JSON adds those two names after everything MetaObject
 * writes. Decoding reads MetaObject's keys first, then these two.
 */
package com.dallara.situate.model.meta;

import com.dallara.situate.Acl;
import com.dallara.situate.JSONException;
import com.dallara.situate.JSONUtils;
import com.dallara.situate.NoJSONMappingException;

import java.util.List;

public class MetaRelationship extends MetaObject {    

    private String outType;
    private String inType;

    private static final long serialVersionUID = 673563483076484225L; 

    // bean() constructor
    public MetaRelationship() {}

    public MetaRelationship(String id, String typeName, String extendsType, 
	    List<MetaField> fields, boolean topLevel, boolean xfinal, boolean builtin, String outType, String inType, Acl acl) {
	super(id, typeName, extendsType, fields, topLevel, xfinal, builtin, acl);
	// outType and inType are set only here and by decodeJSON, and they have no setters.
	this.outType = outType;
	this.inType = inType;
    }

    @Override
    public boolean isRelationship() {
	return true;
    }

    public String getOutType() {
	return outType;
    }

    public String getInType() {
	return inType;
    }

    @Override
    public JSONUtils.JBuilder encodeJSON(JSONUtils.JBuilder b) throws NoJSONMappingException {
        b.startObject();
        super.encodeJSON(b);
        return b.append("outType", outType)
                .append("inType", inType)
                .endObject();
    }

    @Override
    public JSONUtils.JReader decodeJSON(JSONUtils.JReader jb) throws JSONException {
        // MetaObject's keys are read before the two relationship keys, matching the order
        // encodeJSON writes them.
        super.decodeJSON(jb);
        outType = jb.readString("outType");
        inType = jb.readString("inType");
        return jb;
    }


}
