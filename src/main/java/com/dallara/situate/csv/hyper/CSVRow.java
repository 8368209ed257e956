package com.dallara.situate.csv.hyper;

import com.dallara.situate.SitPhantomReference;
import com.dallara.situate.ThreadPool;

/**
 * Hyper CSV Row (input).
 */
public class CSVRow {
	/*
	 * Native pointer is the pointer to the row object, not the
	 * JNIWrapper object.
	 */
	private long _nativePtr = 0;

	/**
	 * Creates a HyperCSV row definition ready to be submitted
	 * to the hyper CSV queue.
	 *
	 * @param min_col 0-based min column number
	 * @param max_col 0-based max column number
	 * @param result_type sit_row_no_result, sit_row_single_result,
	 * or sit_row_multiple_result.
	 * @param script Situate language script for processing a row of data
	 */
	public CSVRow(int min_col, int max_col, int result_type, 
			String script) {
		// Registration must follow create so the reference is given the pointer value present
		// after the native call, not the initial 0.
		create(min_col, max_col, result_type, script);
		ThreadPool.add(new SitPhantomReference(this, 
				getClass(), _nativePtr));
	}
	protected final native void create(int min_col, int max_col,
			int result_type, String script);
	/**
	 * Takes the raw pointer, not an instance.
	 */
	public static native void close(long nativePtr);

}
