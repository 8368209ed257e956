package com.dallara.situate.regex;

import com.dallara.situate.SitPhantomReference;
import com.dallara.situate.ThreadPool;

public class XonaPattern
{
	/**
	 * Bit flags that are combined with OR. For example, IGNORE_CASE | GLOBAL = 5.
	 */
	public final static int IGNORE_CASE = 1;
	public final static int MULTI_LINE = 2;
	public final static int GLOBAL = 4;
	public final static int PARTIAL = 8;
	
	private long _nativePtr;

	public native String getErrorMessage();
	public native boolean isError();
	public native boolean matches(String input);
	
	public static XonaPattern compile(String pattern)
	{
		return compile(pattern, 0);
	}
	
	public static XonaPattern compile(String pattern, int flags)
	{
		return createPattern(pattern, flags);
	}

	/**
	 * Takes an input string in ECMAScript regular expression perl style
	 * syntax and returns a compiled pattern for it. This means that the 
	 * flags are embedded into the pattern such as /i i.e. ignore case
	 * @param patternAndFlags
	 * @return the compiled pattern
	 */
	public static XonaPattern compilePatternAndFlags(String patternAndFlags)
	{
		int flags = 0;
		// Only a trailing "/i" is recognised. For example, "ab+c/i" compiles "ab+c" with
		// IGNORE_CASE, and a leading "/" is kept as it is.
		if (patternAndFlags.endsWith("/i"))
		{
			flags = IGNORE_CASE;
			patternAndFlags = patternAndFlags.substring(0, patternAndFlags.length() - 2);
		}
		
		return compile(patternAndFlags, flags);
	}
	
	// prevent instantiation
	private XonaPattern(long nativePtr)
	{
		// Instances come only from the native createPattern, and each pointer is registered with
		// ThreadPool.
		_nativePtr = nativePtr;
		ThreadPool.add(new SitPhantomReference(this, getClass(), _nativePtr));
	}
	
	private static native XonaPattern createPattern(String pattern, int flags);
	public static native void close(long nativePtr);
}
