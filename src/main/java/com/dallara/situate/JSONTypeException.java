/*
 * JSON exception whose constructors build fixed English messages for a class not found, a member
 * of the wrong type, or a class mismatch.
 */
package com.dallara.situate;

public class JSONTypeException extends JSONException {

	public static final long serialVersionUID = 4731295961535751172L;

	public JSONTypeException() {
		super();
	}

	public JSONTypeException(String cls, Throwable t) {
		super("Class " + cls + " was not found", t);
	}

	public JSONTypeException(Class cls, String member, Throwable t) {
		super("member " + member + " not of correct type in " + cls.getName(), t);
	}

	/**
	 * The message names have before expected, e.g. expected String and have Integer give "Class
	 * java.lang.Integer is not assignable from java.lang.String".
	 */
	public JSONTypeException(Class expected, Class have) {
		super("Class " + have.getName() + " is not assignable from " + expected.getName());
	}

}
