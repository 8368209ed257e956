package com.dallara.situate;

/**
 * Error raised for deprecated functionality.
 **/
public class DeprecatedException extends DirectoryException {
	public static final long serialVersionUID = 2964480982984340119L;

	final static String deprecated = "deprecated";

	/**
	 * Construct an exception. This exercise is a bit of a formality
	 **/

	public DeprecatedException() {
		// Code 122 with no message arguments. The cast picks the Attribute[] constructor.
		super(E_DEPRECATED, deprecated, (Attribute[]) null);
	}
}
