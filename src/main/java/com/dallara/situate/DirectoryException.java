package com.dallara.situate;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;
import java.util.ResourceBundle;

/**
 * Represents an exception thrown by the system.
 */
public class DirectoryException extends Exception
{
    public static final long serialVersionUID = 8646807335566211578L;

    public static final int E_UNMATCHED_QUOTE                   = 1;
    public static final int E_DELIM_NOT_FOUND                   = 2;
    public static final int E_BUFFER                            = 3;
    public static final int E_MISSING_COLON                     = 4;
    public static final int E_MISSING_EQUAL                     = 5;
    public static final int E_MISSING_DOMAIN                    = 6;
    public static final int E_MISSING_HOSTNAME                  = 7;
    public static final int E_UNMATCHED_GREATER                 = 8;
    public static final int E_NO_SPI                            = 9;
    public static final int E_REGEX                             = 10;
    public static final int E_NOT_CONNECTED                     = 11;
    public static final int E_ILLEGAL_ROOT_CLASSNAME            = 12;
    public static final int E_TIMEOUT                           = 13;
    public static final int E_PROTOCOL                          = 14;
    public static final int E_NOTFOUND                          = 15;
    public static final int E_TYPEMISMATCH                      = 16;
    public static final int E_JAVA_OBJECT_NO_OBJECTID           = 17;
    public static final int E_MARSHALL_ERROR                    = 18;
    public static final int E_LOGIN_TIMEOUT                     = 19;
    public static final int E_LOGIN_FAILURE                     = 20;
    public static final int E_NOT_IMPLEMENTED                   = 21;
    public static final int E_WRITE_FAILURE                     = 22;
    public static final int E_PERMISSION_DENIED                 = 23;
    public static final int E_ILLEGAL_ARGUMENT                  = 24;
    public static final int E_UNEXPECTED_JAVA_EXCEPTION         = 25;
    public static final int E_JAVA_OBJECT_NO_DEFAULT_CTOR       = 26;
    public static final int E_NO_LIST_TYPE                      = 27;
    public static final int E_IOERROR                           = 28;
    public static final int E_NO_SUCH_ASSET                     = 29;
    public static final int E_ASSET_LOOKUP_ERROR                = 30;
    public static final int E_WAITING_FUTURE_RESULT             = 31;
    public static final int E_NOT_SERVER                        = 32;
    public static final int E_EXISTS                            = 33;
    public static final int E_SYSFAILED                         = 34;
    public static final int E_NOT_EMPTY                         = 35;
    public static final int E_NOT_FILESYSTEM                    = 36;
    public static final int E_KEY_MISMATCH                      = 37;
    public static final int E_HOSTNAME                          = 38;
    public static final int E_RESOURCE                          = 39;
    public static final int E_CONREFUSED                        = 40;
    public static final int E_CONNECT_TIMEOUT                   = 41;
    public static final int E_AUTH                              = 42;
    public static final int E_MUST_RESTART                      = 43;
    public static final int E_INVALID_OBJECT                    = 44;
    public static final int E_EXPECTED_MEMBER                   = 45;
    public static final int E_UNDEFINED_VARIABLE                = 46;
    public static final int E_ILLEGAL_ARRAY_OP                  = 47;
    public static final int E_MISSING_ARGS                      = 48;
    public static final int E_CONVERT                           = 49;
    public static final int E_NO_SUCH_FIELD                     = 50;
    public static final int E_CLASS_NOT_FOUND                   = 51;
    public static final int E_NO_MATCHING_CONSTRUCTOR           = 52;
    public static final int E_NO_MATCHING_MEMBER_FUNCTION       = 53;
    public static final int E_UNEXPECTED_EXCEPTION              = 54;
    public static final int E_UNSUPPORTED_ARRAY_OP              = 55;
    public static final int E_ARRAY_INDEX_OUT_OF_BOUNDS         = 56;
    public static final int E_LICENSE_VIOLATION                 = 57;
    public static final int E_NOT_MANUAL_TRIGGER                = 58;
    public static final int E_OBJECT_DISABLED                   = 59;
    public static final int E_HOSTROUTE                         = 60;
    public static final int E_NETROUTE                          = 61;
    public static final int E_WAITING_FUTURE_ASSET              = 62;
    public static final int E_LOCK                              = 63;
    public static final int E_LOCK_TIMEOUT                      = 64;
    public static final int E_MISSING_CONTROL_INFO              = 65;
    public static final int E_NO_SSH_HOSTKEY                    = 66;
    public static final int E_NO_PASSWD_ENTRY                   = 67;
    public static final int E_BAD_RSA_KEY                       = 68;
    public static final int E_AUTH_METHOD                       = 69;
    public static final int E_UNABLE_TO_CONFIRM                 = 70;
    public static final int E_BUSY                              = 71;
    public static final int E_INTEGRITY                         = 72;
    public static final int E_INTEGRITY_VIOLATION               = 73;
    public static final int E_NO_SUCH_ENDPOINT                  = 74;
    public static final int E_SECURITY_OBJECT_DECRYPT           = 75;
    public static final int E_MODULE_FAILURE                    = 76;
    public static final int E_QUOTA                             = 77;
    public static final int E_TOO_BIG                           = 78;
    public static final int E_IS_DIRECTORY                      = 79;
    public static final int E_LOOP                              = 80;
    public static final int E_NAME_TOO_LONG                     = 81;
    public static final int E_BAD_LINK                          = 82;
    public static final int E_OUT_OF_SPACE                      = 83;
    public static final int E_NOT_DIRECTORY                     = 84;
    public static final int E_READ_ONLY                         = 85;
    public static final int E_UNDEFINED                         = 86;
    public static final int E_TOO_MANY_REDIRECTS                = 87;
    public static final int E_BAD_CERTIFICATE                   = 88;
    public static final int E_CIPHER                            = 89;
    public static final int E_BAD_CA                            = 90;
    public static final int E_BAD_CONTENT_ENCODING              = 91;
    public static final int E_BAD_CRL                           = 92;
    public static final int E_ISSUER                            = 93;
    public static final int E_PEER_VERIFY                       = 94;
    public static final int E_MAXIMUM_FILESIZE_EXCEEDED         = 95;
    public static final int E_NO_LOGIN                          = 96;
    public static final int E_EXPECTED_BOOLEAN                  = 97;
    public static final int E_EXPECTED_ASSIGNABLE               = 98;
    public static final int E_ILLEGAL_FOR_MATHOP                = 99;
    public static final int E_CANNOT_DEREFERENCE_LHS            = 100;
    public static final int E_ILLEGAL_FOR_BINOP                 = 101;
    public static final int E_WORKFLOW_EXCEPTION                = 102;
    public static final int E_ENDPOINT_EXCEPTION                = 103;
    public static final int E_NOT_VALID_FOR_PROXY               = 104;
    public static final int E_SYNTAX_ERROR                      = 105;
    public static final int E_UNMATCHED_END_STRING_EXPAND       = 106;
    public static final int E_FUNCTION_ON_NULL_OBJECT           = 107;
    public static final int E_FUNCTION_FAILED                   = 108;
    public static final int E_PROTOTYPE_NAME_EXPECTED           = 109;
    public static final int E_DEREF_NULL_OBJECT                 = 110;
    public static final int E_NO_SUCH_FUNCTION                  = 111;
    public static final int E_GROUP_EXCEPTION                   = 112;
    public static final int E_NO_PROPER_STACKFRAME              = 113;
    public static final int E_NO_NATIVELOGIN                    = 114;
    public static final int E_PASSWORD_CHECKOUT                 = 115;
    public static final int E_PASSWORD_DECRYPT                  = 116;
    public static final int E_INCOMPAT_VERSION                  = 117;
    public static final int E_LOGIN_INVALID_ACCOUNT_STATE       = 118;
    public static final int E_LOGIN_PROVIDER_FAILURE            = 119;
    public static final int E_CMDB_EXCEPTION                    = 120;
    public static final int E_PERSISTENCE                       = 121;
    public static final int E_DEPRECATED                        = 122;
    public static final int E_CANNOT_READ_UNDEFINED             = 123;

    /**
     * Constructs an exception object with an error code and message.
     *
     * @param code the error code (see E_XXX top of this file)
     * @param mesg the detail message
     */
    public DirectoryException(int code, String mesg)
    {
        super(mesg);
        errorCode = code;
    }

    /**
     * Constructs an exception object with an error code and message,
     * and an encapsulated exception object.
     *
     * @param code the error code (see E_XXX top of this file)
     * @param mesg the detail message
     * @param t another exception object to encapsulate
     */
    protected DirectoryException(int code, String mesg, Throwable t)
    {
        super(mesg, t);
        errorCode = code;
    }

    /**
     * Constructs an exception object with an error code and an encapsulated
     * exception object.
     *
     * @param code the error code (see E_XXX top of this file)
     * @param t another exception object to encapsulate
     */
    protected DirectoryException(int code, Throwable t)
    {
        super(t);
        errorCode = code;
    }

    /**
     * Constructs an exception object with just an error code.
     *
     * @param code the error code (see E_XXX top of this file)
     */
    protected DirectoryException(int code)
    {
        errorCode = code;
    }

    /**
     * Constructs an exception object with an error code and message,
     * but swapping in by an attributes for each argument in the message object.
     *
     * @param code the error code (see E_XXX top of this file)
     * @param key the bundle lookup key for the exception message
     * @param objs the array of arguments to the message
     */
    protected DirectoryException(int code,String key,Attribute objs[])
    {
        errorCode = code;
        setUserMessageKey(key);
        userObjects = objs;
    }

    /**
     * Constructs an exception object with an error code and message,
     * but swapping in by an attributes for each argument in the message object.
     *
     * @param code the error code (see E_XXX top of this file)
     * @param key the bundle lookup key for the exception message
     * @param objs the array of arguments to the message
     * @param t another exception object to encapsulate
     */
    protected DirectoryException(int code,String key,Attribute objs[], Throwable t)
    {
        super(t);
        errorCode = code;
        setUserMessageKey(key);
        userObjects = objs;
    }

    /**
     * Returns an error code that represents this exception.
     *
     * @return the error code (see E_XXX at top of this file)
     */
    public int getErrorCode()
    {
        return errorCode;
    }

    /**
     * Returns the key that represents the resource bundle searched for messages
     * about this exception.
     *
     * @return the key
     */
    public String getUserMessageKey()
    {
        return userMessageKey;
    }

    /**
     * Sets the key that represents the resource bundle searched for messages
     * about this exception.
     *
     * @param userMessageKey the new userMessageKey
     */
    public final void setUserMessageKey(String userMessageKey)
    {
        if (userMessageKey.contains(".")) {
            this.userMessageKey = userMessageKey;
        } else {
            this.userMessageKey = getClass().getName();
            int ix = this.userMessageKey.lastIndexOf('.');
            this.userMessageKey = this.userMessageKey.substring(ix+1);
            this.userMessageKey+= '.' + userMessageKey;
        }
    }

    /**
     * Returns the attribute array that represents the format agruments
     * in the message associated with this exception key.
     *
     * @return the objs
     */
    public Attribute[] getUserObjects()
    {
        return userObjects;
    }


    /**
     * Sets the attribute array that represents the format agruments
     * in the message associated with this exception key.
     *
     * @param userObjects the new userObjects
     */
    public void setUserObjects(Attribute userObjects[])
    {
        this.userObjects = userObjects;
    }


    /**
     * Gets a localized message for this exception message using the
     * current default system Locale.
     * <p>
     * @return the localized message for the default system locale.
     */
    @Override
    public String getLocalizedMessage()
    {
        return getLocalizedMessage(null);
    }

    /**
     * Gets a localized message for this exception message using the
     * Locale requested.
     * <p>
     * @param l the requested Locale for localization.
     * <p>
     * @return the localized message for the requested locale.
     */
    public String getLocalizedMessage(Locale l)
    {
        if (userMessageKey==null) {
        	userMessageKey = getClass().getName();
            int ix = userMessageKey.lastIndexOf('.');
            userMessageKey = userMessageKey.substring(ix+1);
        }

        String s = buildLocalizedMessage(l,userMessageKey,userObjects);

        if (s==null) {
            return(super.getMessage());
        } else {
            return s;
        }
    }
    
    @Override
    public String getMessage() {
        return getLocalizedMessage();
    }

    /**
     * Gets a localized message for this exception message using the
     * Locale requested.
     * <p>
     * @param l the requested Locale for localization.
     * @param messageKey the name of the key in the bundles to use
     * @param objs the array of substitution arguments to use in the bundle
     * <p>
     * @return the localized message for the requested locale.
     */
    public static String buildLocalizedMessage(Locale l,String messageKey,
        Attribute objs[])
    {
        String rk=null;

        synchronized(resourceBundles) {
            // search for messageKey in all resource bundles in the order they
            // were added
            for (int i=0;rk==null && i<resourceBundles.size();i++) {
                try {
                    ResourceBundle rb;
                    if (l==null) {
                        rb = ResourceBundle.getBundle(resourceBundles.get(i));
                    } else {
                        rb = ResourceBundle.getBundle(resourceBundles.get(i),l);
                    }
                    rk      = rb.getString(messageKey);
                } catch (Throwable t) {
                    // one potential problem is that the resource bundle is not
                    // present
                }
            }
        }

        // no message found...just use old style
        if (rk==null || rk.length()==0) {
            return(null);
        }

        MessageFormat mf = new MessageFormat("");
        mf.applyPattern(rk);
        return(mf.format(getUserObjectsAsArray(objs)));
    }


    /**
     * 
     * Converts an array of Attribute objects for MessageFormat.format to use.
     * <p>
     * @param objs the object list of attributes
     * <p>
     * @return an Object[] that contains translated (converted) attributes
     */
    public static Object[] getUserObjectsAsArray(Attribute[] objs)
    {
        if (objs==null) {
            return(null);
        }

        Object o[] = new Object[objs.length];
        for (int i=0;i<objs.length;i++) {
            Attribute attr = objs[i];
            Object obj = attr.objectFromAttribute();
            o[i] = obj;
        }
        return(o);
    }

    /**
     * Priority-ordered search by localized message bundle resource
     * name - default is "com.dallara.situate.i18n.DirectoryException".
     *
     * Adds a resource name.
     *
     * @param rbName i18n bundle name to search
     *
     */
    public static void addResourceBundle(String rbName)
    {
        synchronized (resourceBundles) {
            resourceBundles.add(rbName);
        }
    }


    private static final ArrayList<String> resourceBundles=new ArrayList<String>(
        Arrays.asList("com.dallara.situate.i18n.DirectoryException"));

    private final int errorCode;
    private String userMessageKey; // USER-DEFINED MESSAGES
    private Attribute userObjects[]; // USER-DEFINED MESSAGES
}
