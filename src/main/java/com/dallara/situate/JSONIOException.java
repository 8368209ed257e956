/*
 * JSON exception whose two-argument form keeps both a message and the underlying cause.
 */
package com.dallara.situate;

public class JSONIOException extends JSONException {

    public static final long serialVersionUID = 3576005056907663729L;

    public JSONIOException() {
        super();
    }

    public JSONIOException(String msg, Throwable t) {
        super(msg, t);
    }
}
