/*
 * Wraps a native CSV reader held through _nativePtr. Each constructor calls a native create and
 * then registers a SitPhantomReference with ThreadPool for the pointer, so the native object is
 * tied to this object's lifetime even if close is never called. Rows to process are passed in with
 * addRow. Results come back one at a time from getNext, and each one must be closed by the caller.
 * Progress, statistics, errors and warnings are read through native accessors.
 */
package com.dallara.situate.csv.hyper;

import com.dallara.situate.AnyMap;
import com.dallara.situate.DirName;
import com.dallara.situate.Directory;
import com.dallara.situate.Principal;
import com.dallara.situate.SitPhantomReference;
import com.dallara.situate.ThreadPool;
import com.dallara.situate.sel.AbstractVariableSet;

/**
 * Hyper CSV File reader
 */
public class HyperCSV {
	/**
	 * Native pointer is the pointer to the hyper-csv object, not the
	 * JNIWrapper object.
	 */
	private long _nativePtr = 0;

	public HyperCSV(Principal caller,
			String src,
			String log_category,
			int logLevel,
			String encoding,
			String rowSeperator,
			String colSeperator,
			int skipRows,
			AbstractVariableSet avs) {
		// The Java code only ever writes 0 to _nativePtr, so the registration below records
		// whatever value this native create stored there.
		create(caller,src,log_category,logLevel,
				encoding,rowSeperator,colSeperator,skipRows,avs);
		ThreadPool.add(new SitPhantomReference(this, 
				getClass(), _nativePtr));
	}
	public HyperCSV(Directory src_dir,
			DirName src_dir_name,
			String src,
			String log_category,
			int logLevel,
			String encoding,
			String rowSeperator,
			String colSeperator,
			int skipRows,
			AbstractVariableSet avs) {
		create(src_dir,src_dir_name,src,log_category,logLevel,
				encoding,rowSeperator,colSeperator,skipRows,avs);
		ThreadPool.add(new SitPhantomReference(this, 
				getClass(), _nativePtr));
	}

	/**
	 * Unregisters the pointer before freeing it, so the phantom entry no longer refers to memory
	 * that close has released.
	 */
	public void close() {
		if (_nativePtr !=0) {
			ThreadPool.clearPhantomReference(_nativePtr);
			close(_nativePtr);
		}
		// Zeroing the pointer makes a second close skip both steps above.
		_nativePtr = 0;
	}

	public static native void close(long nativePtr);
	private native void create(Principal caller,String fname,
			String log_file,int log_level,String encoding,
			String rowSeperator,String colSeperator,
			int skipRows,AbstractVariableSet avs) ;
	private native void create(Directory dir,DirName dirName,
			String fname,String log_file,int log_level,String encoding,
			String rowSeperator,String colSeperator,
			int skipRows,AbstractVariableSet avs);
	public native void addRow(CSVRow row);
	public native void cancel();
	public native boolean isComplete();
	public native AnyMap getStats();
	public native com.dallara.situate.sel.Error[] getErrors();
	public native com.dallara.situate.sel.Error[] getWarnings();
	/**
	 * Returns the next CSVResultRow. It is necessary to call
	 * <I>close</I> on each result received.
	 */
	public native CSVResultRow getNext();
	/**
	 * No Java logic here; the reader's behaviour is entirely in the native library.
	 */
	public native void start();
}
