package com.dallara.situate;

import java.util.EnumSet;

/**
 * Static class to get a list of information about the various supported
 * endpoint security types.
 */
public class EndpointSecurity {

/**
 * Returns a list of the default security types for a particular
 * endpoint type.
 *
 * @param endpointType The endpoint type to get the default security types for.
 *
 * @return A list of the default EndpointSecurityTypes for the endpoint type.
 */
static public EnumSet<EndpointSecurityType> getDefaultSecurityTypes(EndpointType endpointType) {
    // Returns null for an EndpointType not listed here, and a null endpointType throws
    // NullPointerException at the switch. Every default set lies within the matching supported
    // set, so adding a type means updating both methods.
    EnumSet<EndpointSecurityType> securityTypes=null;
    switch(endpointType) {
        case Database:
        case Ftp:
        case EMail:
            securityTypes = EnumSet.of(EndpointSecurityType.LOGIN_PASSWORD);
            break;
        // HA gets an empty set, not null, so callers can iterate it.
        case HA:
            securityTypes = EnumSet.noneOf(EndpointSecurityType.class);
            break;
        case WEBSVC:
            securityTypes = EnumSet.of(EndpointSecurityType.API_KEY);
            break;
        case SSH:
            securityTypes = EnumSet.of(EndpointSecurityType.LOGIN_PASSWORD);
            break;
    }

    return securityTypes;
}

/**
 * Returns a list of all supported security types for a particular endpoint type.
 *
 * @param endpointType The endpoint type to get the supported security types for.
 *
 * @return A list of the supported EndpointSecurityTypes for the endpoint type.
 */
static public EnumSet<EndpointSecurityType> getSupportedSecurityTypes(EndpointType endpointType) {
    // A new EnumSet is built on each call, so callers may change it freely.
    EnumSet<EndpointSecurityType> securityTypes=null;
    switch(endpointType) {
        case Database:
            securityTypes = EnumSet.of(EndpointSecurityType.LOGIN_PASSWORD);
            break;
        case Ftp:
            securityTypes = EnumSet.of(EndpointSecurityType.LOGIN_PASSWORD, EndpointSecurityType.PRIVATE_KEY);
            break;
        case EMail:
            securityTypes = EnumSet.of(EndpointSecurityType.LOGIN_PASSWORD);
            break;
        case HA:
            securityTypes = EnumSet.noneOf(EndpointSecurityType.class);
            break;
        case WEBSVC:
            securityTypes = EnumSet.of(EndpointSecurityType.LOGIN_PASSWORD, EndpointSecurityType.API_KEY, EndpointSecurityType.API_KEY_AND_SECRET_KEY);
            break;
        case SSH:
            securityTypes = EnumSet.of(EndpointSecurityType.LOGIN_PASSWORD, EndpointSecurityType.PUBLIC_PRIVATE_KEY_PAIR);
            break;
    }

    return securityTypes;
}
}// public class EndpointSecurity
