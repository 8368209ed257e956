/*
 * Wraps a natively held map from string keys to Any values, using the same pointer and
 * phantom-reference registration as the array type. Typed setAttribute overloads without an
 * override funnel into native three-argument versions with override 0, and dates become
 * millisecond longs. encodeJSON writes each key and value and adds a key_mts entry when a value
 * carries a non-default MTS type. convertPersistable turns the map into Attributes.
 */
package com.dallara.situate.sel;

import com.dallara.situate.Any;
import com.dallara.situate.AnyMap;
import com.dallara.situate.Attribute;
import com.dallara.situate.Attributes;
import com.dallara.situate.JSONException;
import com.dallara.situate.JSONUtils;
import com.dallara.situate.MultiTypeString;
import com.dallara.situate.NoJSONMappingException;
import com.dallara.situate.SitPhantomReference;
import com.dallara.situate.ThreadPool;
import com.dallara.situate.alert.Alert;

import java.util.Date;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class CAnyMap implements AnyMap
{
	public long _nativePtr;
	
	protected CAnyMap(long nativePtr)
	{
		_nativePtr = nativePtr;
		ThreadPool.add(new SitPhantomReference(this, getClass(), _nativePtr));
	}

	public CAnyMap()
	{
		create();
		ThreadPool.add(new SitPhantomReference(this, getClass(), _nativePtr));
	}
	
	public native Location getLocation();
	public int getLine()
	{
		Location l = getLocation();
		if (l != null)
			return l.getLine();
		return 0;
	}
	
	protected native void create();
	
	public static native void close(long ptr);
	
	/**
	 * Each single-value overload here forwards to its native three-argument twin with override 0.
	 */
	public void setAttribute(String key, int a)
	{
		setAttribute(key, a, 0);
	}
	public void setAttribute(String key, long a)
	{
		setAttribute(key, a, 0);
	}
	public void setAttribute(String key, float a)
	{
		setAttribute(key, a, 0);
	}
	public void setAttribute(String key, double a)
	{
		setAttribute(key, a, 0);
	}
	public native void setAttribute(String key, boolean a);
	public void setAttribute(String key, String a)
	{
		setAttribute(key, a, 0);
	}
	public void setAttribute(String key, Any a)
	{
		setAttribute(key, a, 0);
	}
	/**
	 * The override argument plays no part: a Date of 1000 ms becomes setAttribute(key, 1000L,
	 * MTS_DATE) whatever override is given.
	 */
	public void setAttribute(String key, Date date, int override_mts_type)
	{
		// dates are stored as millis with mts type 13
		setAttribute(key, date.getTime(), MultiTypeString.MTS_DATE);
	}
	
	/**
	 * Goes through the Date overload above, so it too ends up in the long setter with MTS_DATE.
	 */
	public void setAttribute(String key, Date a)
	{
		setAttribute(key, a, 0);
	}
	
	public native void setAttribute(String key, CAnyMap m);
	public native void setAttribute(String key, int a, int override_mts_type);
	public native void setAttribute(String key, long a, int override_mts_type);
	public native void setAttribute(String key, float a, int override_mts_type);
	public native void setAttribute(String key, double a, int override_mts_type);
	public native void setAttribute(String key, String a, int override_mts_type);
	public native void setAttribute(String key, Any a, int override_mts_type);
	public native void addOrSetAttribute(String key, Any a, int override_mts_type);
	public native void setAttribute(String key, Object a, int override_mts_type);
	

	public native Any getAttribute(String key);
	public native int getDisplayHint(String key);
	public native String[]  getAttributeNames();
	
	public native void setAttribute(String key, CAnyArray a);
	public native void setAlertAttribute(String key, Alert a);

	public native String toJSON() throws NoJSONMappingException;
	public native String toJSON(Parser c) throws NoJSONMappingException;
	public String toString()
	{
		try
		{
			return toJSON();
		}
		catch (Exception ex)
		{
			
		}
		return super.toString();
	}

	public native void clear();
	public native Object clone();
	public native int size();
	public native String toHTTPQuery();
	public native boolean equals(Object other);
	
	public JSONUtils.JReader decodeJSON(JSONUtils.JReader jb) throws JSONException
	{
		throw new JSONException("decodeJSON in C type does not make sense");
	}

	public JSONUtils.JBuilder encodeJSON(JSONUtils.JBuilder jb) throws NoJSONMappingException
	{
		// Entries appear in the order getAttributeNames returns them.
		jb.startObject();
		
		for (String s : this.getAttributeNames())
		{
			Any a = getAttribute(s);
			// A missing value is written by passing the text null rather than an Any.
			if (a != null) jb.append(s, a);
			else jb.append(s, "null");
			
			// strings (type 7) with mts type 1 need no explicit mts entry
			if (a != null && a.getMtsType() != 0 &&
				!(a.getType() == Any.TYPE_STRING && a.getMtsType() == MultiTypeString.MTS_STRING))
			{
				// For key speed with MTS type 3 this adds speed_mts: 3 beside the value.
				jb.append(s + "_mts", a.getMtsType());
			}
		}
		
		jb.endObject();
		
		return jb;
	}
	
	Log log = LogFactory.getLog(Parser.class);
	
	public Attributes convertPersistable()
	{
		Attributes at = new Attributes();
		// Keys stay the same and each value converts itself, so nested maps and arrays are
		// converted recursively.
		for (String a : this.getAttributeNames())
		{
			Any any = getAttribute(a);
			Attribute ax = any.convertPersistable();
			at.setAttribute(a,ax);
		}
		
		return at;
	}
}
