/*
 * Reads and writes object graphs as XML through XStream. Each call gets a fresh stream from
 * makeStream, which may create only XStream's default types and classes under com.dallara.situate.
 * Reads from a file or an InputStream both funnel into read(Reader). Both write methods close the
 * writer they use.
 */
package com.dallara.situate.model;

import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.converters.MarshallingContext;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.Reader;
import java.io.Writer;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

public class ConfigIO {
	/**
	 * Writes each non-transient field declared directly on clazz, not inherited ones, as a "field"
	 * node named by an attribute, and hands the value to the marshalling context. An exception is
	 * printed and skips the fields after it.
	 */
	private static void emitClass(
	    HierarchicalStreamWriter writer, 
	    MarshallingContext mc,
	    Object obj,
	    Class clazz) {
	
	Field[] fields = clazz.getDeclaredFields();
	
	try {		
	    for (int i = 0; i < fields.length; i++) {
		if (Modifier.isTransient(fields[i].getModifiers()))
		    continue;
		
		synchronized (fields[i]) {
	
		    fields[i].setAccessible(true);
		    
		    String name = fields[i].getName();
		    Object value = fields[i].get(obj);
		
		    writer.startNode("field");
		    writer.addAttribute("name", name);
		    mc.convertAnother(value);	    
		    writer.endNode();
		    fields[i].setAccessible(false);
		}
	    }
	}
	catch (Exception ex) {
	    ex.printStackTrace();
	}
	
    }

    /**
     * Each call builds a new stream that creates only XStream's default types and classes under
     * com.dallara.situate.
     */
    private static XStream makeStream() {
	XStream xs = new XStream();
	XStream.setupDefaultSecurity(xs);
	xs.allowTypesByWildcard(new String[] { "com.dallara.situate.**" });
	
		
	
	return xs;
    }
    
    
    public static void write(String file, Object obj) throws FileNotFoundException {
	File target = new File(file);
	PrintWriter writer = new PrintWriter(target);
	XStream xs = makeStream();
	xs.toXML(obj, writer);
	writer.close();
	
    }

    public static void write(Writer writer, Object obj) throws IOException {
	XStream xs = makeStream();
	xs.toXML(obj, writer);
	// The caller's writer is closed here, so it cannot be written to after this call.
	writer.close();
	
    }

    
    public static Object read(String file) throws FileNotFoundException {
	File source = new File(file);
	// FileReader decodes the file with the platform default charset.
	FileReader reader = new FileReader(source);
	try {
	    return read(reader);
	}
	finally {
	    // A failure to close is swallowed so it never replaces the value returned, or an exception
	    // thrown, by read(reader).
	    try {
		reader.close();
	    }
	    catch (IOException ex) {
	    }
	}
    }

    
    public static Object read(InputStream stream) throws FileNotFoundException {
	// Uses the platform default charset and does not close the stream, so the caller keeps
	// ownership of it.
	Reader reader = new InputStreamReader(stream);
	return read(reader);
    }

    public static Object read(Reader reader)  {
	XStream x = makeStream();
	return x.fromXML(reader);
    }
    
}
