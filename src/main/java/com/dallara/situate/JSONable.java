/*
 * Types that render themselves as a JSON string, or throw NoJSONMappingException.
 */
package com.dallara.situate;

public interface JSONable {
	public String toJSON() throws NoJSONMappingException;
}
