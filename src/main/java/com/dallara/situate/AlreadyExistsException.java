/*
 * A DirectoryException whose code is always E_EXISTS; the constructors take no detail, a plain
 * message, or a message key with attribute arguments.
 */
package com.dallara.situate;

public class AlreadyExistsException extends DirectoryException
{
	public static final long serialVersionUID = -7075695268944692255L;

	public AlreadyExistsException()
	{ super( E_EXISTS ); }

	public AlreadyExistsException( String mesg )
	{ super( E_EXISTS, mesg ); }

	public AlreadyExistsException( String key, Attribute ... args )
	{ super( E_EXISTS, key, args ); }
};
