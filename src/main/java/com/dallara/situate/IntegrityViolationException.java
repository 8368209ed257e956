/*
 * Directory exception that always uses error code 72, either bare, with a plain message, or with a
 * key plus attributes.
 */
package com.dallara.situate;

public class IntegrityViolationException extends DirectoryException {

    public static final long serialVersionUID = -7871698897173786776L;
    /**
     * Key value for the key-and-attributes constructor.
     */
    public static final String ObjectsExistUsingSchema = "objectsExistUsingSchema";

    public IntegrityViolationException() {
        super(72);
    }

    public IntegrityViolationException(String key, Attribute[] attrs) {
        super(72, key, attrs);
    }

    public IntegrityViolationException(String mesg) {
        super(72, mesg);
    }
}
