package com.dallara.situate.util;

import java.io.File;
import java.io.FilenameFilter;

/**
 * Accepts the files in the given directory whose names end in "jar"
 */
public class JarFilenameFilterImpl implements FilenameFilter
{

	/**
	 * Matching is case-sensitive and requires no dot, so "myjar" is accepted and "a.JAR" is not.
	 */
	public boolean accept(File dir, String filename)
	{
		if (filename.endsWith("jar"))
			return true;
		else
			return false;
	}
}
