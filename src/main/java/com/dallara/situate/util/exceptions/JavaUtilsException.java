package com.dallara.situate.util.exceptions;

/**
 * Checked exception. Each constructor passes its arguments straight to Exception.
 */
public class JavaUtilsException extends Exception {

	public static final long serialVersionUID = 1692240477498051629L;

	public JavaUtilsException(
		Throwable arg0)
	{
		super(arg0);
	}
	
	public JavaUtilsException(
		String arg0,
		Throwable arg1)
	{
		super(arg0, arg1);
	}

	public JavaUtilsException(
		String arg0)
	{
		super(arg0);
	}

	public JavaUtilsException()
	{
	}
}
