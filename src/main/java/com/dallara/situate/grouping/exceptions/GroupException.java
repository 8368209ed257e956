/*
 * Directory exception fixed to the group error code, carrying a user key, optional attribute
 * arguments and cause, plus an optional interpreter error. toString appends that error's text on a
 * new line when one is set.
 */
package com.dallara.situate.grouping.exceptions;

import com.dallara.situate.Attribute;
import com.dallara.situate.DirectoryException;

public class GroupException
extends DirectoryException
{
	/**
	 * serial id
	 */
	public static final long serialVersionUID = 7051639666871794664L;


	public final static String nameAlreadyExists = "nameAlreadyExists";
	public final static String invalidName = "invalidName";

	private com.dallara.situate.sel.Error error;

	@Deprecated
	public GroupException()
	{
		super(DirectoryException.E_GROUP_EXCEPTION);
	}

	public GroupException(String userKey)
	{
		// The null array is cast so the call resolves to the overload taking Attribute[].
		super(DirectoryException.E_GROUP_EXCEPTION,
				userKey,
				(Attribute[])null);
	}

	public GroupException(String userKey, Attribute[] args)
	{
		super(DirectoryException.E_GROUP_EXCEPTION,
				userKey,
				args);
	}

	public GroupException(String userKey, Attribute[] args, Throwable t)
	{
		super(DirectoryException.E_GROUP_EXCEPTION,
				userKey,
				args,
				t);
	}

	public GroupException(String userKey, Attribute[] args, com.dallara.situate.sel.Error e)
	{
		super(DirectoryException.E_GROUP_EXCEPTION,
				userKey,
				args);

		// The interpreter error is stored only after the superclass has been constructed.
		setInterpreterError(e);
	}

	/**
	 * Declared final so the constructor's call to it cannot dispatch to a subclass override.
	 */
	public final void setInterpreterError(com.dallara.situate.sel.Error e)
	{
		error = e;
	}

	@Override
	public String toString()
	{
		String s = super.toString();
		if (error != null)
		{
			// Without an interpreter error the output matches the superclass toString.
			s += "\n" + error.toString();
		}
		return s;
	}

	public com.dallara.situate.sel.Error getError()
	{
		return error;
	}
}
