package com.dallara.situate.csv.hyper;

import com.dallara.situate.AnyArray;
import com.dallara.situate.SitPhantomReference;
import com.dallara.situate.ThreadPool;

/**
 * Hyper CSV result row.
 */
public class CSVResultRow {
	/* 
	 * Native pointer is the pointer to the result object, not the
	 * JNIWrapper object. 
	 */
	private long _nativePtr;

	/**
	 * Hidden constructor for use by the native library.
	 */
	protected CSVResultRow(long nativePtr) {
		// Registered only after the pointer field is set, so the reference is given the native
		// result pointer.
		_nativePtr = nativePtr;
		ThreadPool.add(new SitPhantomReference(this, 
				getClass(), _nativePtr));
	}

	/**
	 * Clears the registered reference before releasing the native object, then zeroes the pointer
	 * so repeated calls do nothing.
	 */
	public void close() {
		if (_nativePtr != 0) {
			ThreadPool.clearPhantomReference(_nativePtr);
			close(_nativePtr);
			_nativePtr = 0;
		}
	}

	public static native void close(long nativePtr);

	/**
	 * Returns an AnyArray object representing the results for this
	 * row.
	 */
	public native AnyArray getResults();

	/**
	 * Returns the errors associated with this row.
	 */
	public native com.dallara.situate.sel.Error[] getErrors();
}
