/*
 * Wraps a natively held array of Any values. Each instance keeps one native pointer, registered
 * with ThreadPool through a SitPhantomReference when constructed and dropped again by close().
 * Reads, writes, size and JSON text go to native methods. The Java side writes the elements into a
 * JSONUtils builder and converts them to an AttributeArray, calling get(i) for each index from 0
 * to size()-1.
 */
package com.dallara.situate.sel;

import com.dallara.situate.Any;
import com.dallara.situate.AnyArray;
import com.dallara.situate.AttributeArray;
import com.dallara.situate.JSONException;
import com.dallara.situate.JSONUtils;
import com.dallara.situate.NoJSONMappingException;
import com.dallara.situate.SitPhantomReference;
import com.dallara.situate.ThreadPool;

import java.util.Iterator;

public class CAnyArray implements AnyArray
{
	private long _nativePtr = 0;
	
	public CAnyArray()
	{
		create();

		// Registration reads _nativePtr only after create() has returned, so create must run
		// first.
		ThreadPool.add(new SitPhantomReference(this, getClass(), _nativePtr));
	}
	
	protected CAnyArray(long nativePtr)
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
		// The zero check makes repeat calls harmless: the pointer is passed to close once, and
		// zeroing it afterwards turns later calls into no-ops.
		if (_nativePtr != 0)
		{
			ThreadPool.clearPhantomReference(_nativePtr);
			close(_nativePtr);
			_nativePtr = 0;
		}
	}
	
	protected native void create();
	
	public static native void close(long ptr);

	/**
	 * Returns an iterator to a collection of Any values. When the Any values are cast to Strings it is equivalent to
	 * calling toString() on the value.
	 */
	public Iterator<Any> iterator()
	{
		return new AnyArrayIterator(this);
	}
	
	public native boolean add(Any value);
	public native Any get(int index);
	public native Any set(int index, Any value);
	
	public native void add(CAnyArray a);
	public native void add(CAnyMap a);

	public native void clear();
	public native int size();
	
	public native String toJSON() throws NoJSONMappingException;
	public native Object clone();
	public native boolean equals(Object other);
	
	// --------------------------------------------------------------------------------------------------
	public JSONUtils.JReader decodeJSON(JSONUtils.JReader jb) throws JSONException
	{
		throw new JSONException("decodeJSON in C type does not make sense");
	}
	
	public JSONUtils.JBuilder encodeJSON(JSONUtils.JBuilder jb) throws NoJSONMappingException
	{
		StringBuilder b = jb.getStringBuilder();
		
		b.append(JSONUtils.SL);
		
		// FLAG_PRETTY selects multi-line output
		if ((jb.getFlags() & JSONUtils.FLAG_PRETTY) != 0)
		{
			b.append(JSONUtils.NL);
			jb.addIndent(1);
			jb.indent();
		}
		
		boolean first=true;
		
		// A separator goes before every element except the first; with elements 1 and 2 and no
		// pretty flag the output is SL, 1, CMS, 2, SR.
		for (int i=0 ; i<size() ; i++)
		{
			Any a = get(i);
			
			if (!first)
			{
				if ((jb.getFlags() & JSONUtils.FLAG_PRETTY) != 0)
				{
					b.append(JSONUtils.CM);
					b.append(JSONUtils.NL);
					jb.indent();
				}
				else b.append(JSONUtils.CMS);
			}
			
			jb.append(a);

			first = false;
		}
		
		// Pretty output undoes the earlier addIndent(1), so the closing bracket lines up with the
		// outer indentation.
		if ((jb.getFlags() & JSONUtils.FLAG_PRETTY) != 0)
		{
			b.append(JSONUtils.NL);
			jb.addIndent(-1);
			jb.indent();
			b.append(JSONUtils.SRNS);
		}
		else
		{
			b.append(JSONUtils.SR);
		}
		
		return jb;
	}
	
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
	
	public AttributeArray convertPersistable()
	{
		AttributeArray na = new AttributeArray();
		// Element order is kept and each element converts itself, so nested arrays and maps are
		// converted recursively.
		for (int i=0; i < this.size(); i++)
		{
			Any a = this.get(i);
			na.add(a.convertPersistable());
		}
		return na;
	}
}
