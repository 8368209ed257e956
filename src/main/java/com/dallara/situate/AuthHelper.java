/*
 * Declares logins by name and password, by existing credentials, and for a service API.
 */
package com.dallara.situate;

/** Performs some simple authentication tasks.
 */
public interface AuthHelper
{
    public String loginUser(String user, String password, String instance);
    public String relogin(Principal creds);
    public String loginService(Principal creds, String api) throws DirectoryException;
}
