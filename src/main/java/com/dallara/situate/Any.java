package com.dallara.situate;

import com.dallara.situate.sel.Parser;
import com.dallara.situate.sel.SelBigDecimal;

/**
 * Java version of an abstract type that can hold any kind of primative.
 * this is similar to Java's object, only some primitive types (like boolean,
 * int, String, etc.) are native
 *
 * @see Attribute
 * @see SelAny
 */
public interface Any extends JSONable, JSONSupport {
    /**
     * Type codes returned by getType() and compared by value in AnyConverter. They are not one
     * contiguous range: codes 1 to 10 are sequential, and the rest are scattered.
     */
    public final static int TYPE_NULL = 1;
    public final static int TYPE_BOOL = 2;
    public final static int TYPE_INT32 = 3;
    public final static int TYPE_INT64 = 4;
    public final static int TYPE_FLOAT = 5;
    public final static int TYPE_DOUBLE = 6;
    public final static int TYPE_STRING = 7;
    public final static int TYPE_OBJREF = 8;
    public final static int TYPE_CHAR = 9;
    public final static int TYPE_UNDEFINED = 10;
    public final static int TYPE_BIGDECIMAL = 30000;
    public final static int TYPE_ANYARRAY = 1030;
    public final static int TYPE_ANYMAP = 1001;
    public final static int TYPE_ATTRIBUTES = 123;

    public int getType();
    public boolean isPrimative();
    public boolean isUndefined();
    public String getTypeAsString();
    public String getClassName();
    /**
     * Returns the MTS type (see the documentation for Attribute)
     * @return the MTS type
     */
    public int getMtsType();
    /**
     * Sets the MTS type (see the documentation for Attribute)
     * @param mtsType the MTS type
     */
    public void setMtsType(int mtsType);
    /**
     * Typed getters throw TypeException when the held value cannot be read as that type.
     * AnyConverter checks getType() first and reports a TypeException as noAvailConversion.
     */
    public int getInt32() throws TypeException;
    public long getInt64() throws TypeException;
    public float getFloat() throws TypeException;
    public double getDouble() throws TypeException;
    public boolean getBoolean() throws TypeException;
    public SelBigDecimal getBigDecimal() throws TypeException;
    /**
     * isNull() declares no exception, so it can be called on any value before a typed getter.
     */
    public boolean isNull();
    public String getString() throws TypeException;
    public AnyArray getArray() throws TypeException;
    public AnyMap getMap() throws TypeException;
    public Object getObject() throws TypeException;
    /**
     * Clears the value.
     */
    public void clear();
    public String toString();
    public String toJSON() throws NoJSONMappingException;
    public String toJSON(Parser p) throws NoJSONMappingException;
    public boolean equals(Object obj);
    public Object clone();
    /**
     * For caches, signal that this should be removed from caches.
     */
    public void close();
    /**
     * Convert to a persistable object, so it can be serialized.
     * @return a persistable version of the object
     */
    public Attribute convertPersistable();
}
