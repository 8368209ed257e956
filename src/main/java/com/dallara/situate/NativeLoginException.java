/*
 * Directory exception carrying code E_NO_NATIVELOGIN, built only through its no-argument
 * constructor.
 */
package com.dallara.situate;

public class NativeLoginException extends DirectoryException {

    public static final long serialVersionUID = 7746965079618776813L;

    public NativeLoginException() {
        super(DirectoryException.E_NO_NATIVELOGIN);
    }
}
