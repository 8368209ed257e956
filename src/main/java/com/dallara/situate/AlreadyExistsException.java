package com.dallara.situate;

public class AlreadyExistsException extends DirectoryException
{
	public static final long serialVersionUID = -7075695268944692255L;

	/**
	 * Every constructor passes code 33 to DirectoryException.
	 */
	public AlreadyExistsException()
	{ super( 33 ); }

	public AlreadyExistsException( String mesg )
	{ super( 33, mesg ); }

	public AlreadyExistsException( String key, Attribute ... args )
	{ super( 33, key, args ); }
};
