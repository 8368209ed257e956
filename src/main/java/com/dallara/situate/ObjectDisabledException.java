/*
 * Directory exception fixed to E_OBJECT_DISABLED, created bare or with a key such as
 * triggerDisabled plus attributes.
 */
package com.dallara.situate;

public class ObjectDisabledException extends DirectoryException {

    public static final long serialVersionUID = 5234815670012444472L;
    
	public static final String triggerDisabled = "triggerDisabled";

	public ObjectDisabledException() {
		super(DirectoryException.E_OBJECT_DISABLED);
	}

	public ObjectDisabledException(String userKey, Attribute[] attrs) {
		super(DirectoryException.E_OBJECT_DISABLED, userKey, attrs);
	}
}
