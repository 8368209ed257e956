/*
 * Conversion error that AnnotatedString parsing throws; every constructor sets the E_CONVERT code.
 */
package com.dallara.situate;

public class AnnotatedStringException extends DirectoryException
{
    public static final long serialVersionUID = 7444309333063060676L;

	/**
	 * missingColon is used when a ticked hint segment has no colon, and hintNumber when the text
	 * before its colon is not an integer.
	 */
	public static final String missingColon = "missingColon";
	public static final String hintNumber	= "hintNumber";

	public AnnotatedStringException()
	{
		super( E_CONVERT );
	}

	public AnnotatedStringException( String key, Attribute [] args )
	{
		super( E_CONVERT, key, args );
	}

	public AnnotatedStringException( String key, Attribute [] args, Throwable cause )
	{
		super( E_CONVERT, key, args, cause );
	}
}
