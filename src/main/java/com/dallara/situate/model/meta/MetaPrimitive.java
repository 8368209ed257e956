/*
 * Meta type for a built-in value kind, with shared instances for int, long, float, double, string,
 * boolean, bigText and date. It adds no state of its own, so its JSON is only MetaType's part
 * wrapped in an object.
 */
package com.dallara.situate.model.meta;

import com.dallara.situate.JSONException;
import com.dallara.situate.JSONSupport;
import com.dallara.situate.JSONUtils;
import com.dallara.situate.NoJSONMappingException;

public class MetaPrimitive extends MetaType implements JSONSupport {

    private static final long serialVersionUID = 7020900219023303989L;
    /**
     * Each shared instance uses the same string as both id and type name. The fields are public
     * and not final, so reassigning one affects every user.
     */
    public static MetaPrimitive Integer = new MetaPrimitive("int", "int");
    public static MetaPrimitive Long = new MetaPrimitive("long", "long");
    public static MetaPrimitive Float = new MetaPrimitive("float", "float");
    public static MetaPrimitive Double = new MetaPrimitive("double", "double");
    public static MetaPrimitive String = new MetaPrimitive("string", "string");
    public static MetaPrimitive Boolean = new MetaPrimitive("boolean", "boolean");
    public static MetaPrimitive BigText = new MetaPrimitive("bigText", "bigText");
    public static MetaPrimitive date = new MetaPrimitive("date", "date");

    public MetaPrimitive() {} // bean

    public MetaPrimitive(String id, String typeName) {
	super(id, typeName);
    }

    @Override
    public JSONUtils.JBuilder encodeJSON(JSONUtils.JBuilder b) throws NoJSONMappingException {
	b.startObject();
	// Called while the object is open, so MetaType's keys are written inside it.
	super.encodeJSON(b);
	return b.endObject();
    }

    @Override
    public JSONUtils.JReader decodeJSON(JSONUtils.JReader jb) throws JSONException {
        super.decodeJSON(jb);
	return jb;
    }

}
