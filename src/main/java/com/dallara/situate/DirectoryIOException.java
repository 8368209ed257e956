package com.dallara.situate;

/**
 * Represents an IO exception calling into the system.
 *
 */
public class DirectoryIOException extends DirectoryException
{
    public static final long serialVersionUID = 3032056324477492506L;

    /**
     * Constructs an exception object with an error code and message.
     *
     * @param mesg the detail message
     */
    public DirectoryIOException(String mesg)
    {
        super(DirectoryException.E_IOERROR,ioError,new Attribute[]{new Attribute(mesg)});
    }

    /**
     * Constructs an exception object with an error code and message,
     * and an encapsulated exception object.
     *
     * @param mesg the detail message
     * @param t the encapsulated exception
     */
    public DirectoryIOException(String mesg, Throwable t)
    {
        super(DirectoryException.E_IOERROR,ioError,new Attribute[]{new Attribute(mesg)},t);
    }
    
    /**
     * Constructs an exception object with an error code and message.
     *
     * @param code the error code (DirectoryException.E_IOERROR...)
     * @param mesg the detail message
     */
    public DirectoryIOException(int code, String mesg)
    {
        super(code, ioError, new Attribute[]{new Attribute(mesg)});
    }

    /**
     * Constructs an exception object with an error code and message,
     * and an encapsulated exception object.
     *
     * @param key the resource lookup name
     * @param attr attributes to substitute into the message
     * @param t the encapsulated exception
     */
    public DirectoryIOException(String key, Attribute[] attr, Throwable t)
    {
        super(DirectoryException.E_IOERROR,key,attr,t);
    }

    /**
     * Constructs an exception object with an error code and message.
     *
     * @param key the resource lookup name
     * @param attr attributes to substitute into the message
     */
    public DirectoryIOException(String key, Attribute[] attr)
    {
        super(DirectoryException.E_IOERROR,key,attr);
    }

    /**
     * Constructs an exception object with an error code.
     */
    public DirectoryIOException()
    {
        super(DirectoryException.E_IOERROR);
    }

    /**
     * Constructs an exception object with an error code and an encapsulated
     * exception object.
     *
     * @param t another exception object to encapsulate
     */
    public DirectoryIOException(Throwable t)
    {
        super(DirectoryException.E_IOERROR,t);
    }

    public final static String ioError = "ioError";
}
