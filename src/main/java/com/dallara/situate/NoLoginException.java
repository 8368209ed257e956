/*
 * Directory exception with code E_NO_LOGIN and no message, key or arguments.
 */
package com.dallara.situate;

public class NoLoginException extends DirectoryException {

	public static final long serialVersionUID = 3004737999006114015L;

	public NoLoginException() {
		super(DirectoryException.E_NO_LOGIN);
	}

}
