/*
 * Reports endpoint failures as a DirectoryException, with every constructor fixing the code to
 * E_ENDPOINT_EXCEPTION and adding an optional key with Attribute arguments and an optional cause.
 */
package com.dallara.situate;

public class EndpointException extends DirectoryException {

public static final long serialVersionUID = -2334489411608613061L;

public EndpointException() {
	super(DirectoryException.E_ENDPOINT_EXCEPTION);
}

public EndpointException(String key, Attribute[] args) {
	super(DirectoryException.E_ENDPOINT_EXCEPTION, key, args);
}

public EndpointException(String key, Attribute[] args, Throwable t) {
	super(DirectoryException.E_ENDPOINT_EXCEPTION, key, args, t);
}

/**
 * Key strings a caller can pass as the key argument of the constructors above.
 */
public static final String missingConfig = "missingConfig";
public static final String missingLoginPassword = "missingLoginPassword";
public static final String databaseURL = "databaseURL";
public static final String driver = "driver";
public static final String unexpectedSQL = "unexpectedSQL";

}
