/*
 * Directory exception fixed to E_NOTFOUND that can be built bare, from a plain message, or from a
 * key with attributes. getMessage substitutes a default text when the superclass has no message.
 */
package com.dallara.situate;

/**
 * This exception is thrown when the directory cannot find an object
 * that it needs.
 */
public class NotFoundException extends DirectoryException {

	/**
	 * Key values for the key-and-attributes constructor; each string equals its field name.
	 */
	public static final String missingWorkflow = "missingWorkflow";
	public static final String noParentGroup = "noParentGroup";
	public static final String noQueue = "noQueue";
	public static final String noGroupOnUpdate = "noGroupOnUpdate";
	public static final String builtin = "builtin";
	public static final String trigger = "trigger";
	public static final String workflowNoId = "workflowNoId";
	public static final String sourceNotFound = "sourceNotFound";
	public static final String sourceGroupNotFound = "sourceGroupNotFound";
	/**
	 * Cannot duplicate in same group.
	 */
	public static final String cannotDuplicate = "cannotDuplicate";
	/**
	 * No workflow name supplied.
	 */
	public static final String workflowNoName = "workflowNoName";
	public static final String missingLicense = "missingLicense";

	/**
	 * <p>Field serialVersionUID</p>
	 */
	public static final long serialVersionUID = -3105850061495536549L;

	public NotFoundException() {
		super(DirectoryException.E_NOTFOUND);
	}

	public NotFoundException(String mesg) {
		super(DirectoryException.E_NOTFOUND, mesg);
	}
	
	/**
	 * The key and attribute array go to the superclass unchanged.
	 */
	public NotFoundException(String key, Attribute[] s) {
		super(DirectoryException.E_NOTFOUND, key, s);
	}
	
	/**
	 * Only a null superclass message is replaced, for example after the no-argument constructor if
	 * the superclass sets none; any other message is returned as is.
	 */
	public String getMessage() {
		String s = super.getMessage();
		if(s == null)
			return "Object not found";
		
		return s;
	}

}
