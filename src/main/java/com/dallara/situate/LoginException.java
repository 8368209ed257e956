/*
 * Directory exception always coded E_LOGIN_FAILURE, built bare, from a plain message, or from a
 * key with attributes.
 */
package com.dallara.situate;

public class LoginException extends DirectoryException {

    /**
     * <p>Field serialVersionUID</p>
     */
    public static final long serialVersionUID = -1891691849484309579L;
   
    /**
     * Key values for the key-and-arguments constructor; each string equals its field name.
     */
    public static final String triggerLoginNoOwners = "triggerLoginNoOwners";
    public static final String triggerLogin = "triggerLogin";
    public static final String loginError = "loginError";
    public static final String triggerNoUser = "triggerNoUser";
    public static final String endpoint = "endpoint";
    
    public LoginException(String mesg) {
            super(DirectoryException.E_LOGIN_FAILURE, mesg);
    }

    public LoginException() {
            super(DirectoryException.E_LOGIN_FAILURE);
    }
    
    public LoginException(String key, Attribute[] args) {
    	super(DirectoryException.E_LOGIN_FAILURE, key, args);
    }
}
