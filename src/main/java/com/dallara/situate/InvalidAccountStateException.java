/*
 * Directory exception whose only constructor sets code E_LOGIN_INVALID_ACCOUNT_STATE, with no
 * message.
 */
package com.dallara.situate;

public class InvalidAccountStateException extends DirectoryException {

    public static final long serialVersionUID = 4159691990255199556L;

    public InvalidAccountStateException() {
        super(DirectoryException.E_LOGIN_INVALID_ACCOUNT_STATE);
    }

}
