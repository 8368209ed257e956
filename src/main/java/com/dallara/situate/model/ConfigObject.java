/*
 * Stores named values for a config object of a given type string. get and set first look for a
 * field of that name declared on the runtime class and use reflection on it. When no such field
 * exists they fall back to a private HashMap. set writes the map even after it has written a
 * declared field, so getFieldCount, getKeys and undefineField see those names too.
 */
package com.dallara.situate.model;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Set;

/**
 * Used to represent generic key->value associations.  Objects must
 * be serializable.
 */
public class ConfigObject implements Serializable {

	private static final long serialVersionUID = -680627792654960964L;

	public ConfigObject(String type) {
		super();
		this.type = type;
	}
	
	/**
	 * Returns the value of the specified field
	 * @param name
	 * @return
	 */
	public Object get(String name) {
		// Only fields declared on the exact runtime class are found. For example, on a plain
		// ConfigObject, get("type") reads the type field, not a map entry named "type".
		Object value = null;
		// sanity
		Class cls = getClass();
		if (cls != null) {
			try {
				Field field = cls.getDeclaredField(name);
				boolean accessible = field.isAccessible();
				
				if (!accessible) field.setAccessible(true);
				value = field.get(this);
				if (!accessible) field.setAccessible(false);
				
				return value;
			}
			catch (NoSuchFieldException ex) {
				// ignore
			}
			catch (IllegalAccessException ex) {
				// ignore
			}
		}
		
		// Reached when no declared field matched. A name never set returns null.
		return map.get(name);
	}


	public String getString(String name) {
		Object o = get(name);
		if (o instanceof String) {
			return (String)o;
		}
		return null;
	}
	
	public boolean getBoolean(String name) {
		Object o = get(name);
		if (o instanceof Boolean) {
			return ((Boolean)o).booleanValue();
		}
		// A missing value or one that is not a Boolean reads as false.
		return false;
	}
	

	public int getInt(String name) {
		Object o = get(name);
		if (o instanceof Integer) {
			return ((Integer)o).intValue();
		}
		// A missing value or one that is not an Integer reads as -1, so it cannot be told apart
		// from a stored -1.
		return -1;
	}
	
	/**
	 * Sets the value of the specified field
	 * @param name
	 * @param value
	 */	
	public void set(String name, Object value) {
		
		// sanity
		Class cls = getClass();
		if (cls != null) {
			try {
				Field field = cls.getDeclaredField(name);

				boolean accessible = field.isAccessible();
				if (!accessible) field.setAccessible(true);
				field.set(this, value);
				if (!accessible) field.setAccessible(false);				
			}
			catch (NoSuchFieldException ex) {
				// ignore
			} 
			catch (IllegalAccessException ex) {
				// ignore
			}
		}
		
		// A value that set into a declared field is also kept here under the same name.
		map.put(name, value);
	}

	public String getType() {
		return type;
	}
	
	/**
	 * Returns the number of defined fields
	 * @return
	 */
	public int getFieldCount() {
		// Counts map entries, including names whose values also live in declared fields.
		return map.size();
	}
    
    
    public Set<String> getKeys() {
    	return map.keySet();
    }

    public GraphInfo getGraphInfo() {
        return graphInfo;
    }

    public void setGraphInfo(GraphInfo graphInfo) {
        this.graphInfo = graphInfo;
    }
    
    /**
     * Undefines a field
     * @param name
     */
    public void undefineField(String name) {
    	// Removes only the map entry. A declared field with this name keeps its value, and get
    	// still returns it.
    	map.remove(name);
    }
    
   	private HashMap<String,Object> map = new HashMap<String, Object>();
   	private String type;
	private GraphInfo graphInfo;
   	
   	
}
