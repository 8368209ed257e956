/*
 * Checked exception whose four constructors only pass an optional message and cause up to
 * Exception.
 */
package com.dallara.situate.util.exceptions;

public class JavaUtilsException extends Exception {

	public static final long serialVersionUID = 1692240477498051629L;

	public JavaUtilsException(
		Throwable cause)
	{
		super(cause);
	}
	
	public JavaUtilsException(
		String message,
		Throwable cause)
	{
		super(message, cause);
	}

	public JavaUtilsException(
		String message)
	{
		super(message);
	}

	/**
	 * Leaves both message and cause null.
	 */
	public JavaUtilsException()
	{
	}
}
