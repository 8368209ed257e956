/*
 * Holds one shared constant, a fixed string of ten X characters.
 */
package com.dallara.situate;

public class SecurityObject {

    public static final String PWDEFAULT = "XXXXXXXXXX";
}
