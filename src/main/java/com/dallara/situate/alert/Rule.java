package com.dallara.situate.alert;

import com.dallara.situate.Any;
import com.dallara.situate.Attributes;

import java.io.Serializable;

/**
 * A rule.
 */
public class Rule implements Serializable
{

	public static final long serialVersionUID = -2736339943553208107L;

	public Rule()
	{
	}

	/**
	 * Attributes start as a fresh Attributes instance.
	 */
	public Rule( String id, String cls, String name, String description)
	{
                this.id = id;
		this.cls = cls;
		this.name = name;
		this.description = description;
	}

	/**
	 * Returns the fully qualified classname of the task to run.
	 *
	 * @return The name of the class to load.
	 */
	public String getCls()
	{
		return cls;
	}


	/**
	 * Sets the fully qualified classname of the task to run.
	 */
	public void setCls( String cls ) {
		this.cls = cls;
	}


	/**
	 * Returns the description of the rule.
	 *
	 * @return Rule description.
	 */
	public String getDescription()
	{
		return description;
	}

	/**
	 * Sets the description of the rule.
	 */
	public void setDescription( String description )
	{
		this.description = description;
	}
	

	/**
	 * Returns the longer name of the rule.
	 * @return Rule name.
	 */
	public String getName()	{
		return name;
	}

	/**
	 * Sets the longer name of the rule.
	 */
	public void setName(String s) {
		name=s;
	}

	
	/**
	 * Returns the id of the rule.
	 *
	 * @return Rule id
	 */
	public String getId()	{
			return id;
    }
	
	/**
	 * Reads and writes go to the shared attributes object, which getParams also returns.
	 */
	public Any get(String name) {
		return attributes.getAttribute(name);
	}
	
	public void set(String key, Any value) {
		attributes.setAttribute(key, value);
	}

	public Attributes getParams()	{
		return attributes;
    }

	/**
	 * Copies each string with new String, so a null id, name, class or description throws
	 * NullPointerException. Attributes are copied with Attributes.clone. trans is not copied and
	 * starts false.
	 */
	public Object clone() {
		Rule r = new Rule();
		r.id = new String(this.id);
		r.name = new String(this.name);
		r.cls = new String(this.cls);
		r.description = new String(this.description);
		if (this.attributes != null) {
			r.attributes = (Attributes) this.attributes.clone();
		} else {
			r.attributes = null;
		}
		return r;
		
	}

	public boolean isTrans() {
		return trans;
	}

	public void setTrans(boolean trans) {
		this.trans = trans;
	}


	public Attributes attributes = new Attributes();
    public static int objectID = 2602;
	public String id;
	public String name;
	public String cls;
	public String description;
	public boolean trans;

}
