package com.dallara.situate.model.meta;

import com.dallara.situate.JSONException;
import com.dallara.situate.JSONUtils;
import com.dallara.situate.NoJSONMappingException;

import java.io.Serializable;

/**
 * A container is a special kind of meta type that contains a single type of items.
 *
 */
public class MetaContainer extends MetaType implements Serializable {

	public static final long serialVersionUID = 8639818690458439884L;

	public MetaContainer() {} // bean, for decodeJSON
	
	
	/**
	 * containsType names the single item type. It is set only here and by decodeJSON, and has no
	 * setter.
	 */
	public MetaContainer(String id, String typeName, String containsType) {
		super(id, typeName);
		this.containsType = containsType;
	}

	private String containsType;
	
	public String getContainsType() {
		return containsType;
	}

	@Override
	public JSONUtils.JBuilder encodeJSON(JSONUtils.JBuilder b) throws NoJSONMappingException {
		b.startObject();
		super.encodeJSON(b);
		return b.append("containsType", containsType)
			.endObject();
	}

	@Override
	public JSONUtils.JReader decodeJSON(JSONUtils.JReader jb) throws JSONException {
		super.decodeJSON(jb);
		containsType = jb.readString("containsType");
		return jb;
	}
	

}
