package com.dallara.situate.sel;

import com.dallara.situate.Any;
import com.dallara.situate.AnyArray;
import com.dallara.situate.AnyMap;
import com.dallara.situate.Attribute;
import com.dallara.situate.JSONException;
import com.dallara.situate.JSONSupport;
import com.dallara.situate.JSONUtils;
import com.dallara.situate.JSONable;
import com.dallara.situate.MultiTypeString;
import com.dallara.situate.NoJSONMappingException;
import com.dallara.situate.SitPhantomReference;
import com.dallara.situate.ThreadPool;
import com.dallara.situate.TypeException;

import java.io.NotSerializableException;
import java.util.Date;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Java handle for a native value. The pointer is registered with ThreadPool on construction, and
 * close() releases it early.
 */
public class CAny implements Any
{
	private long _nativePtr;
	
	protected CAny(long nativePtr)
	{
		_nativePtr = nativePtr;
		ThreadPool.add(new SitPhantomReference(this, getClass(), _nativePtr));
	}
	
	/**
	 * Releases the object earlier than the garbage collector would do. 
	 * 
	 * After close() is
	 * called, you should not touch this object again.
	 */
	public void close()
	{
		if (_nativePtr != 0)
		{
			ThreadPool.clearPhantomReference(_nativePtr);
			close(_nativePtr);
			// Zeroing the pointer after release makes any later close() call a no-op.
			_nativePtr = 0;
		}
	}

	/**
	 * Creates a new Any object with a string value. Casting is applied during construction so 
	 * that the parser can simply pass the values in. <i>Never
	 * </i> call this marked as internal.
	 * @param value
	 * @return the new Any
	 */
	public native static CAny createString(String value);
	
	public native static CAny create(CAnyArray value);
	
	public native static CAny create(CAnyMap value);
	
	public native static CAny create(double value);
	
	public boolean isUndefined()
	{
		return getType() == Any.TYPE_UNDEFINED;
	}

	//------------------------------------------------------------------

	public static native void close(long nativePtr);
	
	/**
	 * Does a type check to determine whether this instance is a primative type or not.
	 */
	public boolean isPrimative()
	{
		int t = getType();
		// Types 1 (null) through 7 (string) count as primitive, so null is included. For example,
		// 7 gives true and 10 (undefined) gives false.
		return t>0 && t <= 7;
	}

	/**
	 * Valid types are:
	 * <table>
	 * <tr><td>TYPE_NULL</td> <td>C_TYPE_NULL</td></tr>
	 * <tr><td>TYPE_BOOLEAN</td><td> C_TYPE_BOOLEAN</td></tr>
	 * <tr><td>TYPE_INT</td><td> C_TYPE_INT</td></tr>
	 * <tr><td>TYPE_LONG</td><td> C_TYPE_LONG</td></tr>
	 * <tr><td>TYPE_FLOAT</td><td> C_TYPE_FLOAT</td></tr>
	 * <tr><td>TYPE_DOUBLE</td><td> C_TYPE_DOUBLE</td></tr>
	 * <tr><td>TYPE_STRING</td><td> C_TYPE_STRING</td></tr>
	 * <tr><td>TYPE_UNDEFINED</td><td> C_TYPE_UNDEFINED</td></tr>
	 * <tr><td>TYPE_OBJECT</td><td> C_TYPE_OBJECT</td></tr>
	 * <tr><td>TYPE_ARRAY</td><td> C_TYPE_ARRAY</td></tr>
	 * <tr><td>TYPE_MAP</td><td> C_TYPE_MAP</td></tr>
	 * </table>
	 * @return
	 */
	public native int getType();

	/**
	 * Gets the MTS type for CAnys. The mts type is very important for
	 * converting to java and back. MTS type only exists for Int, Datetime, String, 
	 * and boolean as primitives.
	 * <ul>
	 *	<li>Primatives are converted from ints, long, floats,doubles.</li>
	 *	<li>bools to mts boolean</li>*
	 *	<li>Date BigDecimal objects with types.</li>
	 *	<li>Maps are converted to column and object and 
	 * read in non-destructively.</li>
	 *	<li>Arrays of maps are converted to table and row types of data
	 *when being read in, but any array of Anys with strings in it are
	 *converted opaquely at the array level.</li>
	 *</ul> 

	 * @return
	 */
	public native int getMtsType();
	
	public native void setMtsType(int n);

	public native int getInt32() throws TypeException;
	public native long getInt64() throws TypeException;
	public native float getFloat() throws TypeException;
	public native double getDouble() throws TypeException;
	public native boolean getBoolean() throws TypeException;
	public native boolean isNull();
	public native String getString() throws TypeException;
	public native AnyArray getArray() throws TypeException;
	public native AnyMap getMap() throws TypeException;
	public native Object getObject() throws TypeException;
	public native SelBigDecimal getBigDecimal() throws TypeException;
	
	// set methods are not directly exposed- we assume that the owning type is immuatable and therefore
	// will have an alternate mechanism for setting
	
	/**
	 * Clears and takes clears of all data with this ASO and sets it to an undefined state.
	 * This effectively returns the ASO to its state at when it is created.
	 */
	public native void clear();

	public native String toJSON() throws NoJSONMappingException;
	public native String toJSON(Parser c) throws NoJSONMappingException;
	public String toString()
	{
		try
		{
			return toJSON();
		}
		catch (NoJSONMappingException ex)
		{
			// Shouldn't happen...
		}
		// Falls back to Object.toString() when no JSON mapping exists.
		return super.toString();
	}
	
	public native Object clone();
	public native boolean equals(Object other);
	
	public String getTypeAsString()
	{
		return getTypeName();
	}
	
	/**
	 * Only to be used by debuggers. Faster and better to use getType
	 */
	public native String getClassName();
	private native String getTypeName();

	public JSONUtils.JReader decodeJSON(JSONUtils.JReader jb) throws JSONException
	{
		throw new JSONException("decodeJSON in C type does not make sense");
	}
	
	public JSONUtils.JBuilder encodeJSON(JSONUtils.JBuilder b) throws NoJSONMappingException
	{
		try
		{
			// Types 1 to 7 are written directly. Every other type goes through getObject().
			switch (getType())
			{
			case Any.TYPE_NULL:
				b.getStringBuilder().append("null");
				break;
				
			case Any.TYPE_BOOL:
				b.getStringBuilder().append(getBoolean()?"true":"false");
				break;
				
			case Any.TYPE_INT32:
				b.getStringBuilder().append(getInt32());
				break;

			case Any.TYPE_INT64:
				b.getStringBuilder().append(getInt64());
				break;
				
			case Any.TYPE_FLOAT:
				b.getStringBuilder().append(getFloat());
				break;
				
			case Any.TYPE_DOUBLE:
				b.getStringBuilder().append(getDouble());
				break;
				
			case Any.TYPE_STRING:
				b.encodeAsString(getString());
				break;
				
			default:
				Object o = getObject();
				// A null object from the default case appends nothing.
				if (o != null)
				{
					// JSONSupport is checked first, so an object that is also JSONable is encoded
					// through encodeJSON.
					if (o instanceof JSONSupport)
					{
						((JSONSupport)o).encodeJSON(b);
					}
					else if (o instanceof SelBigDecimal)
					{
						b.getStringBuilder().append(((SelBigDecimal)o).toJSON(null));
					}
					else if (o instanceof JSONable)
					{
						b.getStringBuilder().append(((JSONable)o).toJSON());
					}
					else
					{
						// Log that we encountered an object that has no JSONSupport
						Log log = LogFactory.getLog(Parser.class);
						log.error("ERROR: CAny.encodeJSON encountered an object of type " + o.getClass().getName() + " that has no JSONSupport");

						// An object with no JSON mapping is logged and then reported to the
						// caller.
						throw new NoJSONMappingException();
					}
				}
				break;
			}
		}
		catch (TypeException ex)
		{
		}
		
		// A TypeException from a getter ends encoding without an error, and whatever was already
		// appended stays in the builder.
		return b;
	}
	
	/**
	 * Converts this value to a persistable Attribute. A conversion failure or an unknown type
	 * gives an undefined Attribute instead of an exception.
	 */
	public Attribute convertPersistable()
	{
		Attribute ax;
		
		try
		{
			switch (this.getType())
			{
			case Any.TYPE_STRING:
				ax = new Attribute(this.getString());
				break;

			case Any.TYPE_INT32:
				ax = new Attribute(this.getInt32());
				break;
				
			case Any.TYPE_INT64:
				ax = new Attribute(this.getInt64());
				break;
				
			case Any.TYPE_BOOL:
				ax = new Attribute(this.getBoolean());
				break;
				
			case Any.TYPE_NULL:
				ax = new Attribute();
				break;
				
			case Any.TYPE_ANYMAP:
				// Maps and arrays are converted recursively through their own
				// convertPersistable().
				ax = new Attribute(this.getMap().convertPersistable());
				break;
				
			case Any.TYPE_ANYARRAY:
				ax = new Attribute(this.getArray().convertPersistable());
				break;
							
			case Any.TYPE_FLOAT:
				ax = new Attribute(this.getFloat());
				break;
				
			case Any.TYPE_DOUBLE:
				ax = new Attribute(this.getDouble());
				break;
				
			case Any.TYPE_UNDEFINED:
				ax = Attribute.createUndefined();
				break;
				
			case 9300: // date/time, stored as millis with mts type 13
				Date d = (Date)this.getObject();
				Attribute ay = new Attribute(d.getTime());
				ay.setMtsType(MultiTypeString.MTS_DATE);
				// Returns early so that the mts type 13 set here is not replaced by getMtsType()
				// below.
				return ay;
				
			case Any.TYPE_BIGDECIMAL:
				ax = new Attribute(this.getBigDecimal());
				break;
					
			default:
				ax = Attribute.createUndefined();
				break;
			}
			
			// Every case other than date/time copies this value's mts type onto the result.
			ax.setMtsType(getMtsType());
		}
		catch (NotSerializableException ex)
		{
			return Attribute.createUndefined();
		}
		catch (TypeException ex)
		{
			return Attribute.createUndefined();
		}
		
		return ax;
	}
}
