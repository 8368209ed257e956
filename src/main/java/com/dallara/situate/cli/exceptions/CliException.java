/*
 * Checked exception with a message and an optional cause; it is the base type of
 * CliCommandException.
 */
package com.dallara.situate.cli.exceptions;

public class CliException extends Exception {

	public static final long serialVersionUID = -6546685186821748623L;

	public CliException(String message) {
		super(message);
	}

	public CliException(String message, Throwable throwable) {
		super(message, throwable);
	}
}
