/*
 * Checked exception for lock operations that holds a key and, from the four-argument constructor,
 * the name of whoever tried the lock, the time and an Acl. Its message is always built through
 * I18NUtils.buildLocalizedMessage from the key, with by and when as the two arguments.
 */
package com.dallara.situate;

import com.dallara.situate.i18n.I18NUtils;

import java.util.Locale;

public class LockException extends Exception
{
    /**
     * <p>Field serialVersionUID</p>
     */
    private static final long serialVersionUID = 5426292547974184327L;
    
    public static final String alreadyLocked = "alreadyLocked";
    public static final String notFound = "notFound";
    public static final String lockBroken = "lockBroken";
    public static final String serverError = "serverError";

/**
 * Construct and exception based on a conflict
 *
 */
    public LockException(String why, String byName, long when, Acl acl) {
       super();
        key = why;
        by = byName;
        this.when = when;
        this.acl = acl;
    }

    public LockException(String key) {
        this.key = key;
    }
    
    public LockException(String key, Throwable t) {
        super(t);
        this.key = key;
    }
    
/**
 * Return who tried to lock the object
 *
 */
    public String getBy() {
        return by;
        }

/**
 * return the date and time of the lock try
 *
 */
    public long getWhen() { 
        return when; 
    }
    
    /**
     * Both this and getMessage pass a null locale, so every message path goes through
     * buildLocalizedMessage.
     */
    public String getLocalizedMessage() {
       return getLocalizedMessage(null);
    }

    public String getMessage() {
       return getLocalizedMessage();
    }

    /**
     * For the one- and two-argument constructors by is still null and when is 0, and these are
     * passed as the arguments anyway.
     */
    public String getLocalizedMessage(Locale locale) {
    	return I18NUtils.buildLocalizedMessage(locale, LockException.class, key, new Attribute[] {
    		    new Attribute(by),
    		    new Attribute(when)
    	});
    }
    
    public Acl getAcl() { 
        return acl; 
    }
    
private String by = null;
private long when;
private Acl acl;

private String key;
}
