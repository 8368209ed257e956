/*
 * Directory exception raised with code E_LOGIN_PROVIDER_FAILURE and no message or key arguments.
 */
package com.dallara.situate;

public class LoginProviderException extends DirectoryException {

    public static final long serialVersionUID = -6472409551265181396L;

    public LoginProviderException() {
        super(DirectoryException.E_LOGIN_PROVIDER_FAILURE);
    }
}
