/*
 * Callback that receives an auth instance name with new-session and password-reset flags.
 */
package com.dallara.situate;

public interface AuthUpdateListener
{
    public void authUpdate(String auth_inst, boolean newsession, boolean resetpassword);
 }
