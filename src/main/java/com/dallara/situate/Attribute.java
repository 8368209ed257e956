/*
 * Holds one tagged value for an index. The type code in _type selects which primitive field, or
 * the _any reference, carries the value, and a separate mts code marks variants such as int64
 * milliseconds that stand for a date. Values enter through the typed constructors or through
 * createFromObject. That method maps boxed Java values, BigDecimal and Date onto those
 * constructors and hands anything else to the Object constructor. The typed getters throw
 * TypeException unless _type matches. toString, toJSON, encodeJSON, equals, hashCode, clone and
 * objectFromAttribute each switch on _type, so a new type code falls to their default branches
 * unless each of them gets a case.
 */
package com.dallara.situate;

import com.dallara.situate.sel.Parser;
import com.dallara.situate.sel.SelBigDecimal;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.NotSerializableException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.util.Date;
import java.util.Objects;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Value objects that contain an index attribute. The class can either contain a
 * basic data type such as int32,int64,bool,string,double,float,big decimal or it
 * can contain an object.
 *
 * Type codes: 1 null, 2 bool, 3 int32, 4 int64, 5 float, 6 double, 7 string,
 * 10 undefined, 123 Attributes, 1030 AttributeArray, 30000 big decimal.
 */
public class Attribute implements Any, Serializable 
{
	
    /**
     * Fixed so serialized instances stay readable after the class is recompiled.
     */
    static final long serialVersionUID = 7228919201224936882L;

    /**
     * Only the field that matches _type holds the value and the others stay at their defaults,
     * which is why equals, hashCode and clone read just the matching field.
     */
    private int _int32;
    private long _int64;
    private float _float;
    private double _double;
    private String _string;
    private int _type;
    private boolean _bool;
    /**
     * Carries a SelBigDecimal, an Attributes, an AttributeArray, or any object accepted through
     * its public objectID field.
     */
    private Object _any;

    /**
     * An empty Attribute is null-typed with mts code 0; createUndefined and clone start from it
     * and then overwrite the type.
     */
    public Attribute()
    {
    	_type = TYPE_NULL;
    }

    /**
     * Create an Attribute with a value of int32.
     *
     * @param v
     */
    public Attribute(int v)
    {
    	_type = TYPE_INT32;
        _mtsType = 0;
    	_int32 = v;
    }

    public Attribute(long v)
    {
    	_type = TYPE_INT64;
        _mtsType = 0;
    	_int64 = v;
    }

    /**
     * Create an Attribute with a value of float.
     *
     * @param v
     */
    public Attribute(float v)
    {
    	_type = TYPE_FLOAT;
        _mtsType = 0;
    	_float = v;
    }

    /**
     * Create an Attribute with a value of double.
     *
     * @param v
     */
    public Attribute(double v)
    {
    	_type = TYPE_DOUBLE;
        _mtsType = 0;
    	_double = v;
    }

    /**
     * Create an Attribute with a value of SelBigDecimal.
     * @param v
     */
    public Attribute(SelBigDecimal v)
    {
    	_type = TYPE_BIGDECIMAL;
        _mtsType = 0;
    	_any = v;
    }

    /**
     * Create an Attribute with a value of string.
     *
     * @param v
     */
    public Attribute(String v)
    {
    	// Plain strings get MTS_STRING, while every other constructor except the two-argument
    	// string one leaves the mts code at 0, so new Attribute("x") and new Attribute("x", 0) are
    	// not equal.
    	_type = TYPE_STRING;
        _mtsType = MultiTypeString.MTS_STRING;
    	_string = v;
    }

    /**
     * Create an Attribute with a value of string and the given mts type.
     *
     * @param v
     */
    public Attribute(String v, int mtsType)
    {
    	_type = TYPE_STRING;
        _mtsType = mtsType;
    	_string = v;
    }

    /**
     * Create an Attribute with a value of bool.
     *
     * @param v
     */
    public Attribute(boolean v)
    {
    	_type = TYPE_BOOL;
    	_bool = v;
        _mtsType = 0;
    }

    /**
     * Per the type codes, 1 to 7 cover null, bool, int32, int64, float, double and string;
     * undefined (10), big decimal, maps and arrays fall outside.
     */
    public boolean isPrimative()
    {
        int t = getType();
        return (t>0 && t<=7);
    }

    /**
     * Create an Attribute with a value of obj.
	 *
     * The object must be an Attributes, an AttributeArray or have a public
     * integer field named objectID that holds its type.
     * @param v
     */
    public Attribute(Object v) throws NotSerializableException
    {
        // A null argument yields a null Attribute rather than an exception.
        if (v==null) {
            _type = TYPE_NULL;
            _mtsType=0;
            return;
        }

        // Attributes and AttributeArray are tested by instanceof before the reflective lookup, so
        // their subclasses also land here.
        if (v instanceof Attributes)
        {
            _type = TYPE_ATTRIBUTES;
            _any = v;
            _mtsType = 0;
            return;
        }

        if (v instanceof AttributeArray)
        {
            _type = TYPE_ANYARRAY;
            _any = v;
            _mtsType = 0;
            return;
        }

        // It supports objectID
        try {
			Field f;
			f = v.getClass().getField("objectID");
			Object fv = f.get(v);
			_type = (Integer)fv;
            _mtsType = 0;
			_any = v;
			return;
        } catch (NoSuchFieldException ex)
        {
        } catch (SecurityException ex)
        {
        } catch (IllegalArgumentException ex)
        {
        } catch (IllegalAccessException ex)
        {
        }

        // Reached only when no branch above returned; the error is logged as fatal and rethrown,
        // so the caller gets the class name.
        NotSerializableException ex2 = new NotSerializableException(v.getClass().getName());

        Log log = LogFactory.getLog(Attribute.class);
        log.fatal("Only objects that serialize to 'C/C++' may be an attribute.  Invalid class: " + v.getClass().getName(),
        ex2);

        throw ex2;
    }

    public boolean isUndefined()
    {
        return (getType() == TYPE_UNDEFINED);
    }

    /**
     * Returns the type of the Attribute.
     *
     * @return int
     */
    public int getType()
    {
    	return _type;
    }

    /**
     * The mts code refines the type. In the shown code only MTS_DATE changes output: for int32 in
     * the type names, and for int64 in the type names, toString and both JSON forms. equals and
     * hashCode also include the mts code.
     */
    public int getMtsType() {
        return _mtsType;
    }

    public void setMtsType(int mtsType) {
        this._mtsType = mtsType;
    }

    /**
     * Returns the int32 value of the Attribute.
     *
     * @return int
     * @throws TypeException.
     */
    public int getInt32() throws TypeException
    {
    	// Getters never convert: an int64 Attribute holding 5 still throws on getInt32.
    	if (_type != TYPE_INT32)
    		throw new TypeException();
    	return _int32;
    }

    public long getInt64() throws TypeException
    {
    	if (_type != TYPE_INT64)
    		throw new TypeException();
    	return _int64;
    }

    /**
     * Returns the float value of the Attribute.
     *
     * @return float
     * @throws TypeException.
     */
    public float getFloat() throws TypeException
    {
    	if (_type != TYPE_FLOAT)
    		throw new TypeException();
    	return _float;
    }

    /**
     * Returns the double value of the Attribute.
     *
     * @return double
     * @throws TypeException.
     */
    public double getDouble() throws TypeException
    {
    	if (_type != TYPE_DOUBLE)
    		throw new TypeException();
    	return _double;
    }

    /**
     * Returns a SelBigDecimal value of the Attribute.
     *
     * @throws TypeException
     * @return SelBigDecimal
     */
    public SelBigDecimal getBigDecimal() throws TypeException
    {
    	if (_type != TYPE_BIGDECIMAL)
    		throw new TypeException();
    	return (SelBigDecimal)_any;
    }

    /**
     * Return BigDecimalValue as a String.
     */
    public String getBigDecimalString() throws TypeException
    {
        // Throws TypeException through getBigDecimal when the type is not big decimal.
        SelBigDecimal b = getBigDecimal();
        return b.toString();
    }

    /**
     * Returns the boolean value of the Attribute.
     *
     * @return boolean
     * @throws TypeException.
     */
    public boolean getBoolean() throws TypeException
    {
    	if (_type != TYPE_BOOL)
    		throw new TypeException();
    	return _bool;
    }

    /**
     * Is the value of this attribute null?
     */
    @Override
    public boolean isNull()
    {
    	return (_type == TYPE_NULL);
    }

    /**
     * Returns the String value of the Attribute.
     *
     * @return String
     * @throws TypeException.
     */
    public String getString() throws TypeException
    {
    	if (_type != TYPE_STRING)
    		throw new TypeException();
    	return _string;
    }

    @Override
    public AnyArray getArray() throws TypeException
    {
    	if (_type != TYPE_ANYARRAY)
    		throw new TypeException();
    	return (AnyArray)_any;
    }

    /**
     * Returns a Attributes value of the Attribute, or null if it holds none.
     *
     * @return Attributes
     */
    public AnyMap getMap() throws TypeException
    {
    	// Unlike the other getters, this one returns null instead of throwing when the type
    	// differs.
    	if (_type == TYPE_ATTRIBUTES)
        {
    		return (Attributes)_any;
    	}
    	else
    		return null;
    }

    public Object getObject()
    {
    	return _any;
    }


    /**
     * Undefined, Number (integer, float, double), Boolean, String, date,
     * bigDecimal or object
     */
    @Override
    public String getTypeAsString()
    {
        // A null Attribute reports "object", and an int32 or int64 marked MTS_DATE reports "date";
        // unknown codes leave the switch and report "object".
        switch (_type) {
            case TYPE_NULL:
            case TYPE_ATTRIBUTES:
            case TYPE_ANYARRAY:
                return "object";

            case TYPE_INT32:
                if (getMtsType()==MultiTypeString.MTS_DATE) {
                    return "date";
                } else {
                    return "number";
                }

            case TYPE_BIGDECIMAL:
                return "bigDecimal";

            case TYPE_INT64:
                if (getMtsType()==MultiTypeString.MTS_DATE) {
                    return "date";
                } else {
                    return "number";
                }

            case TYPE_FLOAT:
            case TYPE_DOUBLE:
                return "number";

            case TYPE_BOOL:
                return "boolean";

            case TYPE_STRING:
                return "string";
            case TYPE_UNDEFINED:
                return "undefined";
            default:
        }
        return "object";
    }


    public String getClassName()
    {
        // Unlike getTypeAsString, null reports "null" and arrays report "array". Any other code
        // reports the Java class name of _any, which the objectID constructor always sets.
        switch (_type) {
            case TYPE_NULL:
                return "null";
            case TYPE_INT32:
                if (getMtsType() == MultiTypeString.MTS_DATE) {
                    return "date";
                } else {
                    return "int32";
                }
            case TYPE_BIGDECIMAL:
                return "bigDecimal";
            case TYPE_INT64:
                if (getMtsType() == MultiTypeString.MTS_DATE) {
                    return "date";
                } else {
                    return "int64";
                }
            case TYPE_FLOAT:
                return "float";
            case TYPE_DOUBLE:
                return "double";
            case TYPE_BOOL:
                return "boolean";
            case TYPE_STRING:
                return "string";
            case TYPE_UNDEFINED:
                return "undefined";
            case TYPE_ANYARRAY:
                return "array";
            case TYPE_ATTRIBUTES:
                return "object";
            default:
                return _any.getClass().getName();
        }
    }

    /**
     * Empties the held value in place without changing _type. A string becomes null, so a later
     * toJSON gives null. Maps and arrays are cleared in place, so anyone else holding the same
     * collection sees it empty. Other types are left as they are.
     */
    public void clear()
    {
        if (_type==TYPE_STRING) {
            _string = null;
        } else
        if (_type==TYPE_ANYARRAY && _any instanceof AttributeArray) {
            AttributeArray a = (AttributeArray)_any;
            if (a!=null) {
                a.clear();
            }
        } else if (_type==TYPE_ATTRIBUTES) {
            Attributes a = (Attributes)_any;
            if (a!=null) {
                a.clear();
            }
        }
    }

    @Override
    public String toString()
    {
        // Only int64 dates are formatted through JSONUtils.dateToString; an int32 with MTS_DATE
        // prints as a plain number, and undefined or any type with no _any prints as an empty
        // string.
        switch (_type) {
            case TYPE_NULL:
                return "null";
            case TYPE_BOOL:
                return "" + _bool;
            case TYPE_INT32:
                return "" + _int32;
            case TYPE_INT64:
                if (getMtsType()==MultiTypeString.MTS_DATE)
                    return JSONUtils.dateToString(_int64);
                else
                    return "" + _int64;
            case TYPE_FLOAT:
                return "" + _float;
            case TYPE_DOUBLE:
                return "" + _double;
            case TYPE_BIGDECIMAL:
                return "" + _any;
            case TYPE_STRING:
                return _string;
            default:
                return (_any==null)?"":_any.toString();
        }
    }

    /**
     * The parser argument is not used; output matches toJSON().
     */
    public String toJSON(Parser p) throws NoJSONMappingException
    {
        return toJSON();
    }

    @Override
    public String toJSON() throws NoJSONMappingException
    {
        // Big decimals and int64 dates are written as quoted strings, and a string whose value was
        // cleared prints null. Undefined has no _any and so throws NoJSONMappingException here, as
        // does any object that is not JSONable.
        switch (_type) {
            case TYPE_NULL:
                return "null";
            case TYPE_BOOL:
                return "" + _bool;
            case TYPE_INT32:
                return "" + _int32;
            case TYPE_INT64:
                if (getMtsType()==MultiTypeString.MTS_DATE)
                    return "\"" + JSONUtils.dateToString(_int64) + "\"";
                else
                    return "" + _int64;
            case TYPE_FLOAT:
                return "" + _float;
            case TYPE_DOUBLE:
                return "" + _double;
            case TYPE_BIGDECIMAL:
                return "\"" + _any.toString() + "\"";
            case TYPE_STRING:
                if (_string==null)
                    return "null";
                return "\"" + JSONUtils.toJSONString(_string) + "\"";
            default:
                if (_any!=null) {
                    if (_any instanceof JSONable) {
                        return ((JSONable)_any).toJSON();
                    } else {
                        throw new NoJSONMappingException();
                    }
                } else {
                    throw new NoJSONMappingException();
                }
        }
    }

    @Override
    public boolean equals(Object obj)
    {
        // Both the type and mts codes must match before values are compared. An int32 5 never
        // equals an int64 5, and a date never equals the same count of milliseconds without
        // MTS_DATE.
        if (!(obj instanceof Attribute)) {
            return false;
        }

        Attribute rhs = (Attribute)obj;

        if (_type != rhs._type) {
            return false;
        }

        if (_mtsType != rhs._mtsType) {
            return false;
        }

        switch (_type) {
            case TYPE_NULL:
                return true;
            case TYPE_BOOL:
                return (_bool==rhs._bool);
            case TYPE_INT32:
                return (_int32 == rhs._int32);
            case TYPE_INT64:
                return (_int64 == rhs._int64);
            case TYPE_FLOAT:
                return (_float == rhs._float);
            case TYPE_DOUBLE:
                return (_double == rhs._double);
            case TYPE_STRING:
                return Objects.equals(_string, rhs._string);
            case TYPE_BIGDECIMAL:
                // Big decimal equality is delegated to SelBigDecimal.equals.
                return _any.equals(rhs._any);
            default:
                return Objects.equals(_any, rhs._any);
        }
    }

    @Override
    public int hashCode()
    {
        // Each step shifts kv left by 3 plus a component, and Java uses only the low five bits of
        // an int shift count. Example: an int32 0 with mts 0 gives 31<<6 = 1984, then <<3 = 15872,
        // then <<3 = 126976.
        int kv = 31;

        kv <<= 3 + _type;
        kv <<= 3 + _mtsType;

        switch (_type) {
            case TYPE_NULL:
                break;
            case TYPE_BOOL:
                kv <<= 3 + Boolean.valueOf(_bool).hashCode();
                break;
            case TYPE_INT32:
                kv <<= 3 + _int32;
                break;
            case TYPE_INT64:
                kv <<= 3 + (int)(_int64);
                break;
            case TYPE_FLOAT:
                kv <<= 3 + Float.valueOf(_float).hashCode();
                break;
            case TYPE_DOUBLE:
                kv <<= 3 + Double.valueOf(_double).hashCode();
                break;
            case TYPE_STRING:
                kv <<= 3 + Objects.hashCode(_string);
                break;
            case TYPE_BIGDECIMAL:
                kv <<= 3 + ((SelBigDecimal)_any).getBigDecimal().hashCode();
                break;
            default:
                kv <<= 3 + Objects.hashCode(_any);
        }

        return kv;
    }

    /**
     * Primitive and string values are copied field by field; big decimals are shared.
     */
    public Object clone()
    {
        Attribute a = new Attribute();
        a._type = _type;
        a._mtsType = _mtsType;
        switch (_type) {
            case TYPE_NULL:
                a._type = TYPE_NULL;
                break;
            case TYPE_BOOL:
                a._bool = _bool;
                break;
            case TYPE_INT32:
                a._int32 = _int32;
                break;
            case TYPE_INT64:
                a._int64 = _int64;
                break;
            case TYPE_FLOAT:
                a._float = _float;
                break;
            case TYPE_DOUBLE:
                a._double = _double;
                break;
            case TYPE_STRING:
                a._string = _string;
                break;
            case TYPE_BIGDECIMAL:
                a._any = _any; // Objects are immutable
                break;
            default:
                // Other objects are deep-copied by writing them to a byte buffer with Java
                // serialization and reading them back. They and everything they reference must be
                // Serializable for a real copy. Otherwise the catch branches leave the clone
                // sharing the original.
                try
                {
	                // Deep copy through serialization
			    	ByteArrayOutputStream bos = new ByteArrayOutputStream();
			    	ObjectOutputStream os = new ObjectOutputStream(bos);
			    	os.writeObject(_any);

			    	// Unmarshal
                    byte[] bytes = bos.toByteArray();
			        ObjectInputStream ois = new ObjectInputStream(new ByteArrayInputStream(bytes));
			        a._any = ois.readObject();
				}
                catch (IOException e1)
                {
                    a._any = _any; // Cannot be copied, so shared as in case 30000
				}
                catch (ClassNotFoundException e1)
                {
                    a._any = _any; // Cannot be copied, so shared as in case 30000
	            }
        }
    	return a;
    }

    /**
     * Only exact classes match: a subclass of Date or BigDecimal skips these checks and goes to
     * the Object constructor, which then needs an objectID field.
     */
    public static Attribute createFromObject(Object obj) throws NotSerializableException
    {
        if (obj == null) {
        	return new Attribute();
        }

        Class c = obj.getClass();

        if ((c.equals(Integer.class)) || (c.equals(int.class)))
    	{
            return new Attribute(((Integer)obj).intValue());
    	}

    	if ((c.equals(Long.class)) || (c.equals(long.class)))
    	{
            return new Attribute(((Long)obj).longValue());
    	}

    	if ((c.equals(Float.class)) || (c.equals(float.class)))
    	{
            return new Attribute(((Float)obj).floatValue());
    	}

    	if ((c.equals(Double.class)) || (c.equals(double.class)))
    	{
            return new Attribute(((Double)obj).doubleValue());
    	}

    	if ((c.equals(Boolean.class)) || (c.equals(boolean.class)))
    	{
            return new Attribute(((Boolean)obj).booleanValue());
    	}

    	if ((c.equals(String.class)))
    	{
            return new Attribute((String)obj);
    	}

    	if ((c.equals(BigDecimal.class)))
    	{
    		return new Attribute(new SelBigDecimal((BigDecimal)obj));
    	}

    	// Dates are stored as int64 milliseconds from getTime with the mts code MTS_DATE, which
    	// the JSON writers and toString format through JSONUtils.dateToString.
    	if ((c.equals(Date.class)))
    	{
    		Date  d = (Date)obj;
    		Attribute a = new Attribute(d.getTime());
                a.setMtsType(MultiTypeString.MTS_DATE);
    		return a;
    	}

    	// no built-in java object mapping

    	return new Attribute(obj);
    }

    /**
     * Return the value of this attribute as a plain Java object.
     */
    public Object objectFromAttribute()
    {
        // Primitives come back boxed. A date made by createFromObject comes back as a Long of
        // milliseconds, not a Date, and big decimals come back as SelBigDecimal, not BigDecimal.
        switch (_type) {
            case TYPE_NULL:
                return null;
            case TYPE_BOOL:
                return _bool;
            case TYPE_INT32:
                return _int32;
            case TYPE_INT64:
                return _int64;
            case TYPE_FLOAT:
                return _float;
            case TYPE_DOUBLE:
                return _double;
            case TYPE_STRING:
                return _string;
            case TYPE_BIGDECIMAL:
                return _any;
            default:
                return _any;
        }
        
    }

    /**
     * Undefined has no value, so toString gives an empty string and toJSON throws, while
     * getTypeAsString reports "undefined".
     */
    public static Attribute createUndefined()
    {
        Attribute a = new Attribute();
        a._type = TYPE_UNDEFINED;
        return a;
    }

    /**
     * Declared after the constructors but still initialized before any constructor body runs, so
     * their assignments take effect.
     */
    private int _mtsType = 0;

    @Override
    public JSONUtils.JReader decodeJSON(JSONUtils.JReader jb) throws JSONException {
        // An Attribute cannot be filled from JSON; decoding always throws.
        throw new JSONException("Decode to any makes no sense");
    }

    @Override
    public JSONUtils.JBuilder encodeJSON(JSONUtils.JBuilder b) throws NoJSONMappingException
    {
        // Writes straight into the builder's StringBuilder and matches toJSON case by case except
        // in the default branch.
        switch (_type) {
            case TYPE_NULL:
                b.getStringBuilder().append("null");
                break;
            case TYPE_BOOL:
                b.getStringBuilder().append(_bool?"true":"false");
                break;
            case TYPE_INT32:
                b.getStringBuilder().append(_int32);
                break;
            case TYPE_INT64:
                // As in toJSON, dates are quoted.
                if (getMtsType()==MultiTypeString.MTS_DATE) {
                    StringBuilder x = b.getStringBuilder();
                    x.append("\"").append(JSONUtils.dateToString(_int64)).append("\"");
                } else {
                    b.getStringBuilder().append(_int64);
                }
                break;
            case TYPE_FLOAT:
                b.getStringBuilder().append(_float);
                break;
            case TYPE_DOUBLE:
                b.getStringBuilder().append(_double);
                break;
            case TYPE_STRING:
                if (_string==null)
                    b.getStringBuilder().append("null");
                else {
                    b.getStringBuilder().append("\"");
                    JSONUtils.toJSONString(b.getStringBuilder(),_string);
                    b.getStringBuilder().append("\"");
                }
                break;
            case TYPE_BIGDECIMAL:
                b.getStringBuilder().append("\"");
                b.getStringBuilder().append(_any.toString());
                b.getStringBuilder().append("\"");
                break;
            default:
                // A null _any writes nothing here, whereas toJSON throws. JSONSupport is checked
                // first, so an object implementing both streams into the builder instead of
                // building its own string.
                if (_any!=null) {
                    // Is it a JSONSupport?
                    if (_any instanceof JSONSupport) {
                        ((JSONSupport)_any).encodeJSON(b);
                    } else if (_any instanceof JSONable) {
                        b.getStringBuilder().append(((JSONable)_any).toJSON());
                    } else {
                        throw new NoJSONMappingException();
                    }
                }
        }
        return b;
    }

    @Override
    public void close() {

    }

    /**
     * Returns the same instance, not a copy.
     */
    @Override
    public Attribute convertPersistable()
    {
        return this;

    }
}
