package com.dallara.situate;

/**
 * Security to login or authenticate to this endpoint.
 */
public enum EndpointSecurityType {

/**
 * The endpoint requires a login and password.
 */
LOGIN_PASSWORD(0x1),

/**
 * The endpoint requires an API key.
 */
API_KEY(0x2),

/**
 * The endpoint requires an API and secret key combination.
 */
API_KEY_AND_SECRET_KEY(0x4),

/**
 * The endpoint requires a public and private key pair.
 */
PUBLIC_PRIVATE_KEY_PAIR(0x10),

/**
 * The endpoint requires the user to specify a private key that they'd like to
 * use to access the endpoint.
 */
PRIVATE_KEY(0x20);

// Used to hold the numeric value of this security type.
private final int type;

//Set the type in the constructor
EndpointSecurityType(int type) { this.type = type; }

//Get the value of the type.
public int getType() { return type; }

/**
 * Return the friendly name to display for the security type associated
 * with the given id.
 *
 * @param type The type to get the name for.
 * @return the string containing the friendly name of the security type, or null if
 * the security type was not found.
 */
public static String getFriendlyName(int type) {
    // Takes one flag value, not a combination: LOGIN_PASSWORD | API_KEY is 0x3 and returns null.
    // Keep the cases in step with the constants' values.
    switch(type) {
        case 0x1:
            return "Login and Password";
        case 0x2:
            return "API Key";
        case 0x4:
            return "API Key and Secret Key";
        case 0x8:
            return "Certificate and Private Key";
        case 0x10:
            return "Public and Private Key Pair";
        case 0x20:
            return "Private Key";
    }
    return null;
}

}
