package com.dallara.situate.sel;

import com.dallara.situate.JSONException;
import com.dallara.situate.JSONSupport;
import com.dallara.situate.JSONUtils;
import com.dallara.situate.NoJSONMappingException;

import java.io.Serializable;

/**
 * One entry of an error's traceback: the source name and the line and column
 * in that source at which the error was raised.
 */
public class Location implements JSONSupport, Serializable, Cloneable {
	/**
	 * The serialization ID for Location objects.
	 */
	private static final long serialVersionUID = -4473150923307546581L;

	/**
	 * The constructor for a blank location.
	 */
	public Location() {
	}

	/**
	 * The constructor for getting values directly from the JNI.
	 *
	 * @param name The name of the source, such as the script's name.
	 * @param line The line in the source, counted from 1.
	 * @param column The column in the line, counted from 1.
	 */
	public Location(String name, int line, int column) {
		this.name = name;
		this.line = line;
		this.column = column;
	}

	/**
	 * Get the name of the source this location points into.
	 *
	 * @return The source name.
	 */
	public String getName() {
		return name;
	}

	/**
	 * Get the line in the source, counted from 1.
	 *
	 * @return The line.
	 */
	public int getLine() {
		return line;
	}

	/**
	 * Get the column in the line, counted from 1.
	 *
	 * @return The column.
	 */
	public int getColumn() {
		return column;
	}

	private String name;
	private int line;
	private int column;

	/**
	 * Get the location as "name:line:column", as printed in a traceback.
	 *
	 * @return The location as a string.
	 */
	@Override
	public String toString() {
		return name + ":" + line + ":" + column;
	}

	// JSONSupport

	@Override
	public JSONUtils.JBuilder encodeJSON(JSONUtils.JBuilder b)
	    throws NoJSONMappingException {
		b.startObject();
		return b.append("name", name)
		    .append("line", Integer.valueOf(line))
		    .append("column", Integer.valueOf(column))
		    .endObject();
	}

	@Override
	public JSONUtils.JReader decodeJSON(JSONUtils.JReader jb)
	    throws JSONException {
		name = jb.readString("name");
		line = jb.readInt("line");
		column = jb.readInt("column");
		return jb;
	}

	/**
	 * Creates and returns a copy of this Location object.
	 *
	 * @return The cloned object.
	 */
	@Override
	public Object clone()
	    throws CloneNotSupportedException {
		return super.clone();
	}
}
