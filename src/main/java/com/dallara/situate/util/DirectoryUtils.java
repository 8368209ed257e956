package com.dallara.situate.util;

import com.dallara.situate.Attribute;
import com.dallara.situate.NotImplementedException;

public class DirectoryUtils
{
	/**
	 * throws a NotImplementedException
	 * @throws NotImplementedException
	 */
	private static void genException(String methodName, Object[] arguments, Class[] requiredArgs)
		throws NotImplementedException
	{
		String actual = "";
		int i;

		for (i=0; i<arguments.length; ++i)
		{
			if (actual.length() > 0)
				actual += ", ";
			actual += arguments[i].getClass().getName();
		}
		String required = "";
		for (i=0; i<requiredArgs.length; ++i)
		{
			if (required.length() > 0)
				required += ", ";
			required += requiredArgs[i].getName();
		}
		throw new NotImplementedException("directoryExecute",
			new Attribute[]
			   {
				new Attribute(methodName), new Attribute(actual),
				new Attribute(required)
			   });
	}

	/**
	 * verifies the arguments in the argument array against the
	 * requiredArgs array using Class.isAssignableFrom.
	 * @param methodName name of the method that's being called (for
	 * errors only)
	 * @throws NotImplementedException
	 */
	public static void verifyArgs(String methodName, Object[] arguments, Class[] requiredArgs)
		throws NotImplementedException
	{
		// The length check runs first, so the loop below never indexes past the end of
		// requiredArgs.
		if (arguments.length != requiredArgs.length)
		{
			genException(methodName, arguments, requiredArgs);
		}

		for (int i=0; i<arguments.length; ++i)
		{
			// isAssignableFrom accepts subclasses and implementations of the required type. A null
			// argument throws NullPointerException, not NotImplementedException.
			if (!requiredArgs[i].isAssignableFrom(arguments[i].getClass()))
			{
				genException(methodName, arguments, requiredArgs);
			}
		}
	}
}
