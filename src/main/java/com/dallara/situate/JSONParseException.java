package com.dallara.situate;

public class JSONParseException extends JSONException {

	public static final long serialVersionUID = -5201136288034705957L;
	
	public JSONParseException(com.dallara.situate.sel.Error error) {
		super("Parse error in input object: " + error.toString());
		this.error = error;
	}

	/**
	 * Package-private; gives code in com.dallara.situate the parser error behind the message.
	 */
	com.dallara.situate.sel.Error getError() {
		return error;
	}

	com.dallara.situate.sel.Error error;
}
