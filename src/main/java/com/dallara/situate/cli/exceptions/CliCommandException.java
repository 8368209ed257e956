/*
 * Subtype of CliException with the same two constructors, so any handler for CliException also
 * catches it.
 */
package com.dallara.situate.cli.exceptions;

public class CliCommandException extends CliException {

	public static final long serialVersionUID = -3195260471692654923L;

	public CliCommandException(String message) {
		super(message);
	}

	public CliCommandException(String message, Throwable throwable) {
		super(message, throwable);
	}
}
