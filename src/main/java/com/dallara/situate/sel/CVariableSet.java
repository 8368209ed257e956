/*
 * Exposes a natively held variable set through the AbstractVariableSet API. Each constructor
 * either adopts a given native pointer or calls the native open, and then registers a
 * SitPhantomReference carrying the class and pointer with ThreadPool. Every variable, sub-set and
 * this-map operation is a native method.
 */
package com.dallara.situate.sel;

import com.dallara.situate.SitPhantomReference;
import com.dallara.situate.ThreadPool;

/**
 * This class provides a proxy for an actual SAL defined variable set class.
 */
public class CVariableSet extends AbstractVariableSet
{
	protected native void open(CVariableSet p);
	/**
	 * Handle given to the phantom reference; the long constructor assigns it directly, while the
	 * other constructors read it only after open has returned.
	 */
	private long _nativePtr;

	/**
	 * Static and taking the raw pointer, so it can be called with a handle alone, without an
	 * instance.
	 */
	public static native void close(long nativePtr);

	public CVariableSet(long p)
	{
		_nativePtr = p;
		// Registration follows the assignment so that the phantom reference captures the adopted
		// pointer rather than 0.
		SitPhantomReference ph = new
		    SitPhantomReference(this, getClass(), _nativePtr);
		ThreadPool.add(ph);
	}
		
	public CVariableSet()
	{
		open(null);

		// The phantom reference reads _nativePtr as it stands after open, so this must stay after
		// the open call.
		SitPhantomReference ph = new
		    SitPhantomReference(this, getClass(), _nativePtr);
		ThreadPool.add(ph);
	}

	public CVariableSet(AbstractVariableSet parent) 
	{
		// A null parent is allowed and reaches open as null, just like the no-argument
		// constructor. Any other type is rejected here, before open is called.
		if ((parent != null) && !(parent instanceof CVariableSet))
			throw new IllegalArgumentException("CVariable set parent"+
							   " must be a"+
							   " CVariable set!");

		open((CVariableSet)parent);

		SitPhantomReference ph = new
		    SitPhantomReference(this, getClass(), _nativePtr);
		ThreadPool.add(ph);
	}

	public native boolean isDefined(String name);
	public native void defineVariable(String name)
	    throws ReadOnlyVariableSetException;
	public native void defineVariable(String name, Object value)
	    throws ReadOnlyVariableSetException;
	public native void setVariable(String name, Object value)
	    throws ReadOnlyVariableSetException,UndefinedVariableException;
	public native Object getVariable(String name);
	public native void unsetVariable(String name);
	public native AbstractVariableSet getSubSet(String name)
	    throws UndefinedVariableException;
	public native void setSubSet(String name,
				     AbstractVariableSet subSet)
	    throws ReadOnlyVariableSetException,UndefinedVariableException;
	public native void defineSubSet(String name,
					AbstractVariableSet subSet)
	    throws ReadOnlyVariableSetException;
	public native void clear();
	public native void setThis(CAnyMap thisMap);
	public native void clearThis();
	public native CAnyMap getThis();
	public native String[] getLocalVariables();
}
