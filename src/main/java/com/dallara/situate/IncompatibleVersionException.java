/*
 * Directory exception raised with fixed error code 114 and no message or arguments.
 */
package com.dallara.situate;

public class IncompatibleVersionException extends DirectoryException {

    public static final long serialVersionUID = 5441192574406683929L;

    public IncompatibleVersionException() {
        super(114);
    }
}
