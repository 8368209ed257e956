package com.dallara.situate.sel;

import org.apache.velocity.context.Context;

/**
 * Encapsulates a set of variables for the expression evaluator.
 * This provides anyone who wishes to impelment an object which can
 * be evaluated with the ability to easily and consistently provide
 * the metadata.
 */
public abstract class AbstractVariableSet
{
	static final long serialVersionUID = -7543469792609055109L;

	
	/**
	 * Value stored for variables defined without one, since defineVariable() does not permit null.
	 */
	public static Object nullObject = new Object();

	/**
	 * Velocity Context view of this set. Read-only failures are ignored, and lookups that find
	 * nothing give null instead of an exception.
	 */
	protected class VariableSetContext implements Context
	{
		public Object put(String key, Object value)
		{
			// An existing variable is updated, and an undefined one is defined instead.
			try
			{
				setVariable(key, value);
			}
			catch (UndefinedVariableException ex)
			{
				try
				{
					defineVariable(key, value);
				}
				catch (ReadOnlyVariableSetException ex2)
				{
				}
			}
			catch (ReadOnlyVariableSetException ex2)
			{
			}
			
			// The input value is returned even when the set is read only and nothing was stored.
			return value;
		}
		
		public Object get(String key)
		{
			Object o;
			
			try
			{
				// A plain variable takes precedence over a subset with the same key.
				o = getVariable(key);
			}
			catch (UndefinedVariableException ex)
			{
				try
				{
					AbstractVariableSet s = getSubSet(key);
					if (s != null)
					{
						// A subset is exposed as its own Context.
						o = s.getContext();
					}
					else
					{
						throw new UndefinedVariableException();
					}
				}
				catch (UndefinedVariableException ex2)
				{
					// A key that is neither a variable nor a subset reads as null.
					o = null;
				}
			}
			
			return o;
		}
		
		public boolean containsKey(Object key)
		{
			try
			{
				getVariable((String)key);
				return true;
			}
			catch (UndefinedVariableException ex)
			{
				try
				{
					// Subset keys also count as present.
					return getSubSet((String)key) != null;
				}
				catch (UndefinedVariableException subEx)
				{
					return false;
				}
			}
		}
		
		public Object[] getKeys()
		{
			// Includes parent variables, so a key may appear more than once.
			return getVariables();
		}
		
		public Object remove(Object key)
		{
			Object o;
			
			try
			{
				o = getVariable((String)key);
			}
			catch (UndefinedVariableException ex)
			{
				// An undefined key is left alone and gives null.
				return null;
			}
			
			// The value is read before unsetting so that it can be returned.
			unsetVariable((String)key);
			return o;
		}
	};
	
	public AbstractVariableSet()
	{
		context = null;
	}

	public AbstractVariableSet(AbstractVariableSet parent)
	{
		this.parent = parent;
	}
	
	/**
	 * Determines whether the varaible or sub set is defined in this variable set.
	 * You must additionally call isDefinedSubset() to determine if it is a subset or a 
	 * simple variable value- this call only determines if it is defined.
	 * @param key
	 * @return
	 */
	abstract public boolean isDefined(String key);
	
	public void defineVariable(String key) throws ReadOnlyVariableSetException
	{
		// Defines the key with nullObject as its value.
		defineVariable(key, nullObject);
	}
	
	/**
	 * Defines a variable and sets its value for this object. If the variable set is
	 * intended to be read only this can be used to essentially define the variable
	 * as a read only variable.
	 * @param key			the name of the variable to define
	 * @param o				the initial value of the variable, null is not permitted.
	 * @exception ReadOnlyVariableSetException
	 */
	abstract public void defineVariable(String key, Object o)
		throws ReadOnlyVariableSetException;

	/**
	 * Sets the value of an existing variable for this object.
	 * @param key
	 * @param o
	 * @exception ReadOnlyVariableSetException
	 * @exception UndefinedVariableException
	 */
	abstract public void setVariable(String key, Object o)
		throws ReadOnlyVariableSetException, UndefinedVariableException;
	
	/**
	 * Gets the value of an existing variable for th object.
	 * @param key
	 * @return
	 * @exception UndefinedVariableException
	 */
	abstract public Object getVariable(String key) throws UndefinedVariableException;
	
	/**
	 * Removes a variable from the set of variables. 
	 * @param key
	 */
	abstract public void unsetVariable(String key);
	
	abstract public AbstractVariableSet getSubSet(String key)
		throws UndefinedVariableException;
	
	/**
	 * Assign an AbstractVariableSet to a variable
	 * @param key
	 * @param subSet
	 * @throws ReadOnlyVariableSetException 
	 * @throws UndefinedVariableException 
	 */
	abstract public void setSubSet(String key, AbstractVariableSet subSet)
		throws ReadOnlyVariableSetException, UndefinedVariableException;

	/**
	 * Defines a subset for the object.
	 * @param key
	 * @param subSet
	 * @throws ReadOnlyVariableSetException
	 */
	abstract public void defineSubSet(String key, AbstractVariableSet subSet)
		throws ReadOnlyVariableSetException;

	/**
	 * Adds a "this" variable in a way which masks and previous "this" so that
	 * it can be replaced. This is used to visit component objects and is used
	 * for automatically chaining objects together to find the method when the 
	 * visiting is done.
	 * @param value
	 */
	public void setThis(CAnyMap value) {};

	/**
	 * Clears the "this" variable on the stack for the anymap visitor.
	 */
	
	public void clearThis() {}
	
	/**
	 * Returns the "this" variable from the previous visit. If there is no "this"
	 * variable this returns null.
	 * @return
	 */
	public CAnyMap getThis() { return null; }
	
	/**
	 * Checks for the definition of a subset.
	 * 
	 * @param key
	 * @return true if the key parameter refers to a defined subset, and false if it refers to an undefind or program variable or subset.
	 */
	public boolean isDefinedSubSet(String key)
	{
		return false;
	}
	
	/**
	 * Gets the parent variable set or null if there is none.
	 * @return
	 */
	public AbstractVariableSet getParent() { return parent; }
	
	/**
	 * Gets a velocity context object which returns the values for operating
	 * on parameters.
	 * @return
	 */
	public Context getContext()
	{
		// Created on first use and then reused for the life of the set.
		if (context == null)
		{
			context = new VariableSetContext();
		}
		
		return context;
	}
	
	/**
	 * Gets the set of variables defined in this set excluding any parents.
	 * @return
	 */
	abstract public String[] getLocalVariables();
	
	/**
	 * Iterates through this set and the parents to return all of the 
	 * variables defined.
	 */
	public String[] getVariables()
	{
		// Local names come first, then those of the parent chain, and duplicates are kept. For
		// example, local {a} with parent {b, c} gives {a, b, c}.
		String[] names = getLocalVariables();
		if (parent != null)
		{
			String[] parentNames = parent.getVariables();
			String[] all = new String[names.length + parentNames.length];
			System.arraycopy(names, 0, all, 0, names.length);
			System.arraycopy(parentNames, 0, all, names.length, parentNames.length);
			return all;
		}
		
		return names;
	}
	
	abstract public void clear();
	
	public String toString()
	{
		StringBuilder b = new StringBuilder();
		
		b.append("{");

		for (String s : this.getLocalVariables())
		{
			// A length above 1 means an entry already follows the opening brace, so a separator is
			// needed.
			if (b.length() > 1)
			{
				b.append(", ");
			}
			
			b.append("\"");
			b.append(s);
			b.append("\": ");
			try
			{
				Object o = getVariable(s);
				// Only String values are printed. Other values appear as "<javaObject>", for
				// example {"name": "x", "map": "<javaObject>"}.
				if (o instanceof String)
				{
					b.append("\"");
					b.append(o);
					b.append("\"");
				}
				else
				{
					b.append("\"");
					b.append("<javaObject>");
					b.append("\"");
				}
			}
			catch (Exception e)
			{
			}
		}
		
		b.append("}");

		return b.toString();
	}
	
	/**
	 * Excluded from serialization. The context is rebuilt on demand by getContext().
	 */
	protected transient AbstractVariableSet parent;
	
	transient private Context context;
}
