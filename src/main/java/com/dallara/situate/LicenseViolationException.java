/*
 * Directory exception with fixed code 57; expired and maxWorkflows are key values for the
 * key-and-arguments constructor.
 */
package com.dallara.situate;

public class LicenseViolationException extends DirectoryException {

    public static final long serialVersionUID = -7486638328856219233L;

    public static final String expired = "expired";
    public static final String maxWorkflows = "maxWorkflows";

    public LicenseViolationException() {
        super(57);
    }

    public LicenseViolationException(String key, Attribute[] args) {
        super(57, key, args);
    }
}
