package com.dallara.situate.di;

/**
 * Checked exception of the plugin container; each constructor delegates unchanged to the matching
 * Exception constructor.
 */
public class SituateContainerException
extends java.lang.Exception
{
	public static final long serialVersionUID = 2716504319645263001L;

	public SituateContainerException(Throwable cause)
	{
		super(cause);
	}

	public SituateContainerException(String message, Throwable cause)
	{
		super(message, cause);
	}

	public SituateContainerException(String message)
	{
		super(message);
	}

	public SituateContainerException()
	{
		super();
	}
}
