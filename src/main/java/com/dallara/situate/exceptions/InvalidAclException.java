/*
 * Checked exception offering the four standard Exception constructors; it carries nothing beyond
 * message and cause, so callers must handle or declare it.
 */
package com.dallara.situate.exceptions;

public class InvalidAclException extends java.lang.Exception
{
	public static final long serialVersionUID = 2541535750379281780L;

	public InvalidAclException(Throwable cause)
	{
		super(cause);
	}

	public InvalidAclException(String message, Throwable cause)
	{
		super(message, cause);
	}

	public InvalidAclException(String message)
	{
		super(message);
	}

	public InvalidAclException()
	{
		super();
	}
}
