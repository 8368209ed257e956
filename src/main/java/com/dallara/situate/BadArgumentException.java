/*
 * Directory error raised for illegal arguments; each constructor fixes the code to
 * E_ILLEGAL_ARGUMENT.
 */
package com.dallara.situate;

public class BadArgumentException extends DirectoryException
{
    public static final long serialVersionUID = -6241540875218371973L;
    public static final String invalidObjectName = "invalidObjectName";
    public static final String invalidOrMissingArg = "invalidOrMissingArg";
    public static final String duplicateName = "duplicateName";
    public static final String customMessage = "customMessage";

    public BadArgumentException()
    {
        super(E_ILLEGAL_ARGUMENT);
    }
    /**
     * Passes a message key, such as one of the constants above, and its args to
     * DirectoryException.
     */
    public BadArgumentException(String key, Attribute[] args)
    {
        super(E_ILLEGAL_ARGUMENT, key, args);
    }
    /**
     * Same, also passing throwable t along.
     */
    public BadArgumentException(String key, Attribute[] args, Throwable t)
    {
        super(E_ILLEGAL_ARGUMENT, key, args, t);
    }
};
