package com.dallara.situate.monitor;

import com.dallara.situate.Acl;
import com.dallara.situate.Attribute;
import com.dallara.situate.Attributes;
import com.dallara.situate.SitPhantomReference;
import com.dallara.situate.ThreadPool;

/**
 * Java handle for a native alert. The pointer is registered with ThreadPool on construction, and
 * close() releases it early.
 */
public class Alert
{
	public final static int LEVEL_INFO =		0;
	public final static int LEVEL_WARNING =		1;
	public final static int LEVEL_REQUIRED =	2;
	
	public long nativePtr;
	
	public Alert(long nativePtr)
	{
		this.nativePtr = nativePtr;
		ThreadPool.add(new SitPhantomReference(this, getClass(), nativePtr));
	}
	
	/** 
	 * Releases the native alert.
	 */
	public static native void close(long nativePtr);
	
	public void close()
	{
		// A zero pointer means the alert is already closed or has no native object, so the native
		// release is skipped.
		if (nativePtr != 0)
		{
			// The ThreadPool registration for this pointer is cleared before the native alert is
			// released.
			ThreadPool.clearPhantomReference(nativePtr);
			close(nativePtr);
		}
		// Zeroing the pointer makes any later close() call a no-op.
		nativePtr = 0;
	}
	
	/**
	 * Update the parameters of an alert. 
	 * @param level			a LEVEL_XXX constant.
	 * @param error			an error code
	 * @param id			a subcode/context specific id of one or more alerts
	 * @param args			variant arg of values for each error
	 */
	public native void update(int level, int error, String id, Attribute[] args);
	
	/**
	 * Set the exception for this alert. The exceptions fields/namepaces/condition_ids
	 * are extracted into the alert and correlated based on those fields.
	 * @param e
	 */
	public native void setException(Throwable e);
	
	/**
	 * Assocate an ACL with this alert.
	 * @param acl
	 */
	public native void setAcl(Acl acl);
	
	/**
	 * Associate attributes with this alert. This method sets the attriubutes in total
	 * so all input attributes are lost and the new set is entirely represented by 
	 * the input parameter.
	 * @param attributes
	 */
	public native void setAttributes(Attributes attributes);
	
	/**
	 * Assocate an attribute with this alert.
	 * @param name
	 * @param attr
	 */
	public native void addAttribute(String name, Attribute attr);
}
