package com.dallara.situate.datetime.exceptions;

/**
 * Checked exception thrown when an OffsetDateTime is given an invalid scale, offset or date.
 */
public class BadOffsetDateTimeException extends java.lang.Exception
{
	public static final long serialVersionUID = -2748361950281736519L;

	public BadOffsetDateTimeException(String message)
	{
		super(message);
	}
}
