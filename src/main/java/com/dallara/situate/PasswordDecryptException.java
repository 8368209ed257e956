/*
 * Directory exception carrying code E_PASSWORD_DECRYPT, with no message, key or arguments.
 */
package com.dallara.situate;

public class PasswordDecryptException extends DirectoryException {

	public static final long serialVersionUID = 3763059751829574635L;

	public PasswordDecryptException() {
		super(DirectoryException.E_PASSWORD_DECRYPT);
	}
}
