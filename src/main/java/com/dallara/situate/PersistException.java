package com.dallara.situate;

/**
 * Both constructors report error code 121 through DirectoryException.
 */
public class PersistException extends DirectoryException {
	public static final String nonPrimativeType = "nonPrimativeType";
	public PersistException()
	{
		super(121);
	}
	public PersistException(String userReadableString,Attribute a[])
	{
		super(121,userReadableString,a);
	}
        
        public static final long serialVersionUID = -5717365577685395963L;
}
