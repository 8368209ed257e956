/*
 * Directory exception fixed to E_NO_MATCHING_MEMBER_FUNCTION; the varargs form takes a key plus
 * any number of Attribute arguments.
 */
package com.dallara.situate;

public class NoMethodException extends DirectoryException {

	public static final long serialVersionUID = 1460480984684340219L;

	public NoMethodException() {
		super(DirectoryException.E_NO_MATCHING_MEMBER_FUNCTION);
	}
	
	public NoMethodException(String key, Attribute ... args) {
		super(DirectoryException.E_NO_MATCHING_MEMBER_FUNCTION, key, args);
	}
	
}
