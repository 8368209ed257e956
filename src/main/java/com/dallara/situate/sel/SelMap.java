package com.dallara.situate.sel;

import com.dallara.situate.AnyArray;
import com.dallara.situate.NotFoundException;

import java.io.NotSerializableException;
import java.util.Collection;
import java.util.Map;
import java.util.Set;

/**
 * SAL supports several types of object at the SAL level.  These are
 * represented by the Map object here, extended with typed attributes and
 * display hints.
 */
public interface SelMap extends Cloneable, java.util.Map<String,Object> {
    /**
     * Values for the displayHint argument of the three-argument setAttribute overloads.
     */
    public final static int DISPLAY_HINT_TIME = 1;
    public final static int DISPLAY_HINT_BYTES = 2;
    public final static int DISPLAY_HINT_PERCENTAGE = 3;
    public final static int DISPLAY_HINT_USERNAME = 4;

    /**
     * These redeclare Map methods, partly with raw types, so an implementation must satisfy both
     * these and Map<String,Object>.
     */
    int size();
    boolean isEmpty();
    boolean containsKey(Object key);
    boolean containsValue(Object value);
    Object get(Object key);
    Object put(String key, Object value);
    Object remove(Object key);
    void putAll(Map m);
    void clear();
    Set keySet();
    Collection values();
    Set entrySet();

    void setAttribute(String x, boolean y);
    /**
     * The typed getters declare NotFoundException for a missing attribute.
     */
    boolean getBooleanAttribute(String x)
	throws NotFoundException;
    int getIntAttribute(String x)
	throws NotFoundException;
    long getLongAttribute(String x)
	throws NotFoundException;
    float getFloatAttribute(String x)
	throws NotFoundException;
    double getDoubleAttribute(String x)
	throws NotFoundException;
    String getStringAttribute(String x)
	throws NotFoundException;
    AnyArray getAnyArrayAttribute(String x)
	throws NotFoundException;
    Object getObjectAttribute(String x)
	throws NotFoundException;

    void setAttribute(String x, int y);
    void setAttribute(String x, long y);
    void setAttribute(String x, float y);
    void setAttribute(String x, double y);
    void setAttribute(String x, String y);

    void setAttribute(String x, int y, int displayHint);
    void setAttribute(String x, long y, int displayHint);
    void setAttribute(String x, float y, int displayHint);
    void setAttribute(String x, double y, int displayHint);
    void setAttribute(String x, String y, int displayHint);
    /**
     * Only the Object overload declares NotSerializableException, for values that cannot be
     * serialized.
     */
    void setAttribute(String x, Object y, int displayHint)
	throws NotSerializableException;

    int getDisplayHint(String x);
   
    String[] getAttributeNames();

    String toString();

    /**
     * Redeclared as public so that callers can clone through the interface without casting to the
     * implementation.
     */
    Object clone();
}
