/*
 * Directory exception carrying code E_PASSWORD_CHECKOUT, built only through its no-argument
 * constructor.
 */
package com.dallara.situate;

public class PasswordCheckoutException extends DirectoryException {

	public static final long serialVersionUID = -8655980871861770444L;

	public PasswordCheckoutException() {
		super(DirectoryException.E_PASSWORD_CHECKOUT);
	}
}
