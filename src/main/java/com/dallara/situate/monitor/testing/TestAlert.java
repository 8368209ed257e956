package com.dallara.situate.monitor.testing;

import com.dallara.situate.Acl;
import com.dallara.situate.Attribute;
import com.dallara.situate.Attributes;
import com.dallara.situate.DirName;
import com.dallara.situate.monitor.Alert;

/**
 * In-memory Alert for tests. update() and the setters record values for later inspection, while
 * close(), setException() and setAcl() do nothing.
 */
public class TestAlert extends Alert
{
	private DirName		dn;
	private boolean		isEvent;
	private int			level;
	private int			errorCode;
	private String		id;
	private Attribute[]	args;
	
	public TestAlert(long nativePtr)
	{
		super(nativePtr);
	}

	protected TestAlert(DirName dn, boolean isEvent)
	{
		// No native object backs this alert, so the pointer is 0.
		super(0L);
		
		this.dn = dn;
		this.isEvent = isEvent;
	}
	
	public boolean isEvent()
	{
		return isEvent;
	}
	
	public DirName getDirName()
	{
		return dn;
	}
	
	/**
	 * Releases the native alert.
	 */
	public static native void close(long nativePtr);
	
	/**
	 * Overridden so that the native release is never called.
	 */
	public void close()
	{
	}
	
	/**
	 * Update the parameters of an alert. 
	 * @param level			a LEVEL_XXX constant.
	 * @param errorCode		an error code
	 * @param id			a subcode/context specific id of one or more alerts
	 * @param args			variant arg of values for each error
	 */
	public void update(int level, int errorCode, String id, Attribute[] args)
	{
		this.level = level;
		this.errorCode = errorCode;
		this.id = id;
		this.args = args;
	}
	
	/**
	 * Set the exception for this alert. The exceptions fields/namepaces/condition_ids
	 * are extracted into the alert and correlated based on those fields.
	 * @param e
	 */
	public void setException(Throwable e)
	{
	}
	
	/**
	 * Assocate an ACL with this alert.
	 * @param acl
	 */
	public void setAcl(Acl acl)
	{
	}
	
	/**
	 * Associate attributes with this alert. This method sets the attriubutes in total
	 * so all input attributes are lost and the new set is entirely represented by 
	 * the input parameter.
	 * @param attributes
	 */
	public void setAttributes(Attributes attributes)
	{
		// Keeps the caller's object itself rather than a copy, so later addAttribute() calls write
		// into it.
		this.attributes = attributes;
	}
	
	/**
	 * Starts empty so that addAttribute() works before any setAttributes() call.
	 */
	Attributes attributes = new Attributes();
	
	/**
	 * Assocate an attribute with this alert.
	 * @param name
	 * @param attr
	 */
	public void addAttribute(String name, Attribute attr)
	{
		attributes.setAttribute(name, attr);
	}

	public int getLevel()
	{
		return level;
	}

	public void setLevel(int level)
	{
		this.level = level;
	}

	public int getErrorCode()
	{
		return errorCode;
	}

	public void setErrorCode(int errorCode)
	{
		this.errorCode = errorCode;
	}

	public String getId()
	{
		return id;
	}

	public void setId(String id)
	{
		this.id = id;
	}

	public Attribute[] getArgs()
	{
		return args;
	}

	public void setArgs(Attribute[] args)
	{
		this.args = args;
	}

	public Attributes getAttributes()
	{
		return attributes;
	}
}
