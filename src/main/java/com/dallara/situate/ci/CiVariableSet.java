package com.dallara.situate.ci;

import com.dallara.situate.Any;
import com.dallara.situate.AnyMap;
import com.dallara.situate.sel.AbstractVariableSet;
import com.dallara.situate.sel.ReadOnlyVariableSetException;
import com.dallara.situate.sel.UndefinedVariableException;

import java.util.ArrayList;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * A read-only variable set that wraps around a CI.
 */
public class CiVariableSet extends  AbstractVariableSet {
	/**
	 * Constructor
	 * 
	 * @param ci CI to map into a variable set
	 */
	public CiVariableSet(Ci ci) {
		this.ci = ci;
	}
    
	/**
	 * Test if the named variable is defined for this object.
	 * 
	 * @param name The name of the variable.
	 * @return <b>true</b> if the value is defined, false otherwise.
	 */
	public boolean isDefined(String name) {
		for (int i = 0;i<names.length;i++) {
			if (names[i].equals(name)) {
				return true;
			}
		}
		
		AnyMap at = ci.getAnyMap();
		
		if (at == null) {
			return false;
		}
		
		String[] list = at.getAttributeNames();
		
		for (String s : list) {
			if (s.equals(name)) {
				return true;
			}
		}
		
		return false;
	}
	
	public void defineVariable(String name, Object value) throws ReadOnlyVariableSetException {
		throw new ReadOnlyVariableSetException();
	}
	
	public void setVariable(String name, Object value) throws ReadOnlyVariableSetException, UndefinedVariableException {
		throw new ReadOnlyVariableSetException();
	}
	
	public Object getVariable(String name) throws UndefinedVariableException {
		if (name.equals(names[0])) {
			return ci.getId();
		}
		if (name.equals(names[1])) {
			return ci.getDisplayName();
		}
		if (name.equals(names[2])) {
			return ci.getClassId();
		}
		
		AnyMap at = ci.getAnyMap();
		
		if (at == null) {
			throw new UndefinedVariableException();
		}
		
		Any a = at.getAttribute(name);
		
		if (a == null) {
			throw new UndefinedVariableException();			
		}
		
		return a;
	}
	
	public void unsetVariable(String name) {}
	public AbstractVariableSet getSubSet(String key) throws UndefinedVariableException {
		throw new UndefinedVariableException();
	}
	
	public void setSubSet(String key, AbstractVariableSet value) throws ReadOnlyVariableSetException, UndefinedVariableException {
		throw new ReadOnlyVariableSetException();
	}
	
	public void defineSubSet(String key, AbstractVariableSet subset) throws ReadOnlyVariableSetException {
		throw new ReadOnlyVariableSetException();
	}
	
	/**
	 * Get all the LOCAL variables defined in the variableset.  That is, don't
	 * find the recursive parent's variables, just those defined in this
	 * object.
	 * 
	 * @return an array of all the variables defined in this object.
	 */
	public String[] getLocalVariables() {		
		ArrayList<String> a = new ArrayList<String>();
		
		AnyMap at = ci.getAnyMap();
		
		if (at != null) {
			String[] list = at.getAttributeNames();
			
			for (String k : list) {
				a.add(k);
			}
		}
		
		for (int i = 0; i < names.length; i++) {
			a.add(names[i]);
		}
		
		return a.toArray(new String[0]);
	}
	
	public void clear() {}
	
	private Ci ci;
	private static String[] names = new String[] { "id", "name", "classId" };
	Log                         log           = LogFactory.getLog(CiVariableSet.class);
	
	
}
