/*
 * JSON exception thrown by the encode methods of JSONSupport and JSONable; the optional string
 * becomes the message.
 */
package com.dallara.situate;

public class NoJSONMappingException extends JSONException {

	public static final long serialVersionUID = 4556589264222743129L;

	public NoJSONMappingException() {
		super();
	}
	
	public NoJSONMappingException(String c) {
		super(c);
	}

}
