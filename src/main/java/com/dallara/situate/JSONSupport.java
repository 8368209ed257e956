/*
 * Contract for types that encode into a JSONUtils.JBuilder and decode from a JSONUtils.JReader.
 */
package com.dallara.situate;

public interface JSONSupport {
	public JSONUtils.JBuilder encodeJSON(JSONUtils.JBuilder b) throws NoJSONMappingException;	
	public JSONUtils.JReader decodeJSON(JSONUtils.JReader r) throws JSONException;
}
