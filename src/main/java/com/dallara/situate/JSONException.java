/*
 * Checked base for the JSON exceptions in this package; the constructors only forward a message
 * and an optional cause.
 */
package com.dallara.situate;

public class JSONException extends Exception {

	public static final long serialVersionUID = -7195207488763959316L;

	public JSONException() {
		super();
	}
	
	public JSONException(String c) {
		super(c);
	}

	public JSONException(String c, Throwable t) {
		super(c, t);
	}

}
