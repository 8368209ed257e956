/*
 * Exception for persistence failures; both constructors pass DirectoryException.E_PERSISTENCE as
 * the code, and one also passes a readable message and attributes.
 */
package com.dallara.situate;

public class PersistException extends DirectoryException {
	public static final String nonPrimativeType = "nonPrimativeType";
	public PersistException()
	{
		super(DirectoryException.E_PERSISTENCE);
	}
	public PersistException(String userReadableString,Attribute a[])
	{
		super(DirectoryException.E_PERSISTENCE,userReadableString,a);
	}
        
        public static final long serialVersionUID = -5717365577685395963L;
}
