/*
 * Extends Map<String,Object> with a second store of typed attributes kept apart from the map
 * entries. Attributes are written through setAttribute overloads, one per value type, each with an
 * optional display hint. They are read back through typed getters that declare NotFoundException,
 * and listed through getAttributeNames.
 */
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
     * These values are meant for the displayHint argument of the three-argument setAttribute
     * overloads, and getDisplayHint reports them back.
     */
    public final static int DISPLAY_HINT_TIME = 1;
    public final static int DISPLAY_HINT_BYTES = 2;
    public final static int DISPLAY_HINT_PERCENTAGE = 3;
    public final static int DISPLAY_HINT_USERNAME = 4;

    int size();
    boolean isEmpty();
    boolean containsKey(Object key);
    boolean containsValue(Object value);
    Object get(Object key);
    Object put(String key, Object value);
    Object remove(Object key);
    /**
     * Raw Map, Set and Collection types here override the generic Map methods by erasure, so
     * callers get unchecked element types.
     */
    void putAll(Map m);
    void clear();
    Set keySet();
    Collection values();
    Set entrySet();

    void setAttribute(String key, boolean value);
    /**
     * Each typed getter declares NotFoundException, so a caller must handle a missing attribute
     * key rather than receive a default value.
     */
    boolean getBooleanAttribute(String key)
	throws NotFoundException;
    int getIntAttribute(String key)
	throws NotFoundException;
    long getLongAttribute(String key)
	throws NotFoundException;
    float getFloatAttribute(String key)
	throws NotFoundException;
    double getDoubleAttribute(String key)
	throws NotFoundException;
    String getStringAttribute(String key)
	throws NotFoundException;
    AnyArray getAnyArrayAttribute(String key)
	throws NotFoundException;
    Object getObjectAttribute(String key)
	throws NotFoundException;

    void setAttribute(String key, int value);
    void setAttribute(String key, long value);
    void setAttribute(String key, float value);
    void setAttribute(String key, double value);
    void setAttribute(String key, String value);

    void setAttribute(String key, int value, int displayHint);
    void setAttribute(String key, long value, int displayHint);
    void setAttribute(String key, float value, int displayHint);
    void setAttribute(String key, double value, int displayHint);
    void setAttribute(String key, String value, int displayHint);
    /**
     * This is the only setter declaring NotSerializableException, so implementations may reject
     * arbitrary objects that cannot be serialized.
     */
    void setAttribute(String key, Object value, int displayHint)
	throws NotSerializableException;

    int getDisplayHint(String key);
   
    String[] getAttributeNames();

    String toString();

    /**
     * Cloneable declares no methods, so this public clone is what makes copying callable through
     * the interface type.
     */
    Object clone();
}
