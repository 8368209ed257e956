/*
 * JSON exception for a malformed object; the Throwable form passes a null message, so getMessage
 * returns null rather than the cause's text.
 */
package com.dallara.situate;

public class ObjectFormatException extends JSONException {

	public static final long serialVersionUID = -4521645552931806218L;

	public ObjectFormatException() {
		super();
	}
	
	public ObjectFormatException(String c) {
		super(c);
	}
	
	public ObjectFormatException(Throwable t) {
		super(null, t);
	}


}
