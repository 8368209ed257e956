/*
 * Checked exception that adds no state beyond a message and cause, so callers must catch or
 * declare it wherever it can be thrown.
 */
package com.dallara.situate.dommgr.exceptions;

public class BootStrapConfigException
extends java.lang.Exception
{
	public static final long serialVersionUID = -6891056371365620803L;

	public BootStrapConfigException(Throwable cause)
	{
		super(cause);
	}

	public BootStrapConfigException(String message, Throwable cause)
	{
		super(message, cause);
	}

	public BootStrapConfigException(String message)
	{
		super(message);
	}

	public BootStrapConfigException()
	{
		super();
	}
}
