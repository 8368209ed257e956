/*
 * Directory error whose code is always E_BUSY; the varargs constructor forwards a key and
 * arguments.
 */
package com.dallara.situate;

public class BusyException extends DirectoryException
{
    public static final long serialVersionUID = 2336480984684340219L;

    public BusyException()
    {
        super(E_BUSY);
    }
    public BusyException(String key, Attribute... args)
    {
        super(E_BUSY, key, args);
    }
};
