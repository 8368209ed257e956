/*
 * Directory exception fixed to E_NOT_IMPLEMENTED; the no-argument form always uses the
 * notImplemented key.
 */
package com.dallara.situate;

public class NotImplementedException extends DirectoryException {

	public static final long serialVersionUID = -2833733901291177363L;
	
	public static final String notImplemented = "notImplemented";
	/**
	 * <p>Field directoryExecute</p>
	 */
	public static final String directoryExecute = "directoryExecute";

	public NotImplementedException() {
		// The cast types the null as Attribute[], so the key-and-attributes superclass constructor
		// is used with no attributes.
		super(DirectoryException.E_NOT_IMPLEMENTED, notImplemented, (Attribute[]) null);
	}

	public NotImplementedException(String key, Attribute[] attrs) {
		super(DirectoryException.E_NOT_IMPLEMENTED, key, attrs);
	}

}
