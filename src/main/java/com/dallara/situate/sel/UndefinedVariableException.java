package com.dallara.situate.sel;

/**
 * This exception is thrown when gets and sets are performed on an undefined
 * variable in a variable set.
 */
public class UndefinedVariableException extends Exception
{
	/**
	 * The serialization version ID.
	 */
	public static final long serialVersionUID = -1264152028457277396L;

	/**
	 * Create an exception without an initial exception message.
	 */
	public UndefinedVariableException() {
		// Declared by CVariableSet's setVariable, getSubSet and setSubSet when the named variable
		// is not defined.
		super();
	}
	
	/**
	 * Create an exception WITH an initial exception message.
	 *
	 * @param message The message to create the exception with.
	 */
	public UndefinedVariableException(String message) {
		super(message);
	}
}
