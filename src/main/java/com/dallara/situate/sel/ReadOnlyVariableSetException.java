package com.dallara.situate.sel;

/**
 * This exception is thrown when an attempt to modify a variable in a variable
 * set occurs and that variable does exist in the set (but the set marks the
 * variable as being read-only or providing read-only semantics as a matter of
 * SAL-level logic).
 */
public class ReadOnlyVariableSetException extends Exception
{
	/**
	 * The serialization version ID
	 */
	public static final long serialVersionUID = -725910821893641401L;

	/**
	 * Create an exception without an initial exception message.
	 */
	public ReadOnlyVariableSetException() {
		// Declared by CVariableSet's define and set methods for a set or variable that refuses
		// changes.
		super();
	}
	
	/**
	 * Create an exception WITH an initial exception message.
	 *
	 * @param message The message to create the exception with.
	 */
	public ReadOnlyVariableSetException(String message) {
		super(message);
	}
}
