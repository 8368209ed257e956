/*
 * Checked exception with only the standard message and cause constructors; code that throws it
 * must declare it or handle it at the call site.
 */
package com.dallara.situate.dommgr.exceptions;

public class DomMgrException
extends java.lang.Exception
{
	public static final long serialVersionUID = 3848478607468809123L;

	public DomMgrException(Throwable cause)
	{
		super(cause);
	}

	public DomMgrException(String message, Throwable cause)
	{
		super(message, cause);
	}

	public DomMgrException(String message)
	{
		super(message);
	}

	public DomMgrException()
	{
		super();
	}
}
