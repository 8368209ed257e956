package com.dallara.situate;

import com.dallara.situate.sel.Parser;

import java.io.NotSerializableException;
import java.util.Date;

/**
 * A Map of Any Value types, used for attributes and other mapping
 * (similar to Java's Map class, but for only for Any values)
 *
 * @see Attributes
 */
public interface AnyMap extends Cloneable,
                                JSONable,
                                JSONSupport       /* id=memberInfoAnyMap, mtsType=MtsTypes.TAnyMap */ {
    /**
     * Values for the displayHint argument of setAttribute, stored per key and read back with
     * getDisplayHint.
     */
    public static final int DISPLAY_HINT_TIME = 1;
    public static final int DISPLAY_HINT_BYTES = 2;
    public static final int DISPLAY_HINT_PERCENTAGE = 3;
    public static final int DISPLAY_HINT_USERNAME = 4;


    /**
     * Sets an object in the map.
     * @param key key
     * @param value value
     */
    void setAttribute(String key, int value);
    void setAttribute(String key, long value);
    void setAttribute(String key, float value);
    void setAttribute(String key, double value);
    void setAttribute(String key, boolean value);
    void setAttribute(String key, String value);
    void setAttribute(String key, int value, int displayHint);
    void setAttribute(String key, long value, int displayHint);
    void setAttribute(String key, float value, int displayHint);
    void setAttribute(String key, double value, int displayHint);
    void setAttribute(String key, String value, int displayHint);
    void setAttribute(String key, Any value);
    void setAttribute(String key, Any value, int displayHint);
    /**
     * The only setter that declares an exception: an arbitrary Object can fail with
     * NotSerializableException, while the typed overloads cannot.
     */
    void setAttribute(String key, Object value, int displayHint)
        throws java.io.NotSerializableException;
    void setAttribute(String key, java.util.Date value, int displayHint);
    void setAttribute(String key, java.util.Date value);

    /**
     * Gets an object in the map.
     * @param key key
     * @return value
     */
    Any getAttribute(String key);
    /**
     * Takes the same key passed to setAttribute. Compare the result with the DISPLAY_HINT_
     * constants.
     */
    int getDisplayHint(String key);
    String[] getAttributeNames();
    /**
     * Converts the data to JSON data
     * @return String of JSON data
     */
    String toJSON() throws NoJSONMappingException;
    String toJSON(Parser p) throws NoJSONMappingException;
    /**
     * Unlike Any and AnyArray, AnyMap extends Cloneable. clone() returns Object, so callers cast
     * the result.
     */
    Object clone();
    void clear();
    String toString();
    int size();

    String toHTTPQuery();
    public boolean equals(Object obj);

    /**
     * Convert to a persistable object, so it can be serialized.
     * @return a persistable version of the object.
     */
    Attributes convertPersistable();
}
