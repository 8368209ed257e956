/*
 * Wraps a native pointer, registering a phantom reference for this object with ThreadPool on
 * construction; it has no instance close.
 */
package com.dallara.situate.sel;

import com.dallara.situate.SitPhantomReference;
import com.dallara.situate.ThreadPool;

public class CObjRef
{
	private long _nativePtr;
	
	public CObjRef(long nativePtr)
	{
		_nativePtr = nativePtr;
		ThreadPool.add(new SitPhantomReference(this, getClass(), _nativePtr));
	}

	public static native void close(long nativePtr);
}
