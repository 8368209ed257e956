/*
 * Exposes one CI as a read-only variable set: id and typeName come from the CI itself, and every
 * other name is looked up among its properties. Every define and set call, including for subsets,
 * throws, while unsetVariable and clear do nothing, so the CI is never changed through this view.
 */
package com.dallara.situate.cmdb2;

import com.dallara.situate.Any;
import com.dallara.situate.AnyMap;
import com.dallara.situate.sel.AbstractVariableSet;
import com.dallara.situate.sel.ReadOnlyVariableSetException;
import com.dallara.situate.sel.UndefinedVariableException;

import java.util.ArrayList;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class CiVariableSet extends AbstractVariableSet
{
	private CI ci;
	/**
	 * The two fixed names are checked before the properties, so a property called id or typeName
	 * is shadowed by the CI field of that name.
	 */
	private static String[] names={"id","typeName"};
	Log log= LogFactory.getLog(CiVariableSet.class);

	public CiVariableSet(CI ci)
	{
		this.ci=ci;
	}
	public boolean isDefined(String name)
	{
		int i;
		for(i=0;i<names.length;++i)
			if(names[i].equals(name))
				return true;
		AnyMap attributes = ci.getProperties();
		if(attributes==null)
			return false;

		for (String attname : attributes.getAttributeNames())
		{
			if(attname.equals(name))
				return true;
		}
		return false;
	}

	public void defineVariable(String name, Object obj) throws ReadOnlyVariableSetException
	{
		throw new ReadOnlyVariableSetException();
	}

	public void setVariable(String name, Object obj) throws ReadOnlyVariableSetException, UndefinedVariableException
	{
		throw new ReadOnlyVariableSetException();
	}


	public Object getVariable(String name) throws UndefinedVariableException
	{
		// id and typeName are returned even when they are null. Any other name is undefined when
		// there are no properties or when the property lookup returns null.
		if(name.equals(names[0]))
			return ci.getId();
		if(name.equals(names[1]))
			return ci.getTypeName();

		AnyMap attributes = ci.getProperties();

		if(attributes==null)
			throw new UndefinedVariableException();
		Any value = attributes.getAttribute(name);
		if(value==null)
			throw new UndefinedVariableException();
			
		return value;
	}

	public void unsetVariable(String name)
	{

	}

	public AbstractVariableSet getSubSet(String key) throws UndefinedVariableException
	{
		// Nested sets are not supported, so every key is reported as undefined.
		throw new UndefinedVariableException();
	}

	public void setSubSet(String key, AbstractVariableSet vars) throws ReadOnlyVariableSetException, UndefinedVariableException
	{
		throw new ReadOnlyVariableSetException();
	}

	public void defineSubSet(String key, AbstractVariableSet vars) throws ReadOnlyVariableSetException
	{
		throw new ReadOnlyVariableSetException();
	}

	public String[] getLocalVariables()
	{
		ArrayList<String> variables = new ArrayList<String>();

		AnyMap attributes = ci.getProperties();
		if(attributes!=null) {
			for (String key: attributes.getAttributeNames())
				variables.add (key);
		}
		for(int i=0;i<names.length;++i)
			variables.add(names[i]);

		return variables.toArray(new String[0]);
	}

	public void clear()
	{

	}

}
