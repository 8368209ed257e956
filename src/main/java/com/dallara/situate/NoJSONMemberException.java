/*
 * JSON exception naming a member absent from a class, e.g. "Member x missing in class
 * java.lang.Object".
 */
package com.dallara.situate;

public class NoJSONMemberException extends JSONException {

	public static final long serialVersionUID = 5168678725752117447L;

	public NoJSONMemberException() {
		super();
	}

	public NoJSONMemberException(Class cls, String member) {
		super("Member " + member + " missing in class " + cls.getName());
	}

}
