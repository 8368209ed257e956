package com.dallara.situate;

/**
 * Just details the various endpoints that are supported (and what value we use
 * to reference them).
 */
public enum EndpointType {

/**
 * Database is an SQL Database
 */
Database(0),

/**
 * Ftp is an FTP endpoint
 */
Ftp(1),

/**
 * EMail is an email endpoint.
 */
EMail(2),

/**
 * An endpoint for Situate High Availability.
 */
HA(3),

/**
 * WEBSVC is a web service endpoint
 */
WEBSVC(4),

/**
 * SSH is a secure shell (SSH) endpoint
 */
SSH(5);


// Used to hold the numeric value of this endpoint type.
private final int type;

//Set the type in the constructor
EndpointType(int type) { this.type = type; }

//Get the value of the type.
public int getType() { return type; }

/**
 * Return the human-friendly string representing the endpoint type.
 *
 * @param type The endpoint type to retrieve a friendly name for.
 *
 * @return A string with a human-friendly description of the endpoint type, null if an
 * invalid endpoint type is passed in.
 */
public static String getFriendlyName(int type) {
    // Keyed on the ints passed to the constructors, not ordinal(), so keep the cases in step with
    // them. Any other value, such as 6 or -1, returns null.
    switch(type) {
        case 0:
            return "Database";
        case 1:
            return "FTP";
        case 2:
            return "Email";
        case 3:
            return "Situate High Availability";
        case 4:
            return "Web Service";
        case 5:
            return "Secure Shell";
    }

    return null;
}
} // enum EndpointType
