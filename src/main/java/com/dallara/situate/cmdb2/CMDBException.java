/*
 * Error type for the configuration store: a DirectoryException whose every constructor passes the
 * E_CMDB_EXCEPTION code, with an optional message, Attribute array and wrapped cause. The public
 * string constants name specific failure reasons.
 */
package com.dallara.situate.cmdb2;

import com.dallara.situate.Attribute;
import com.dallara.situate.DirectoryException;

public class CMDBException extends DirectoryException
{
	public static final long serialVersionUID = -9057834760060878892L;
	/**
	 * Each constant's value matches its field name except missingKeyProperty, whose value is
	 * "missingKeyField".
	 */
	public static final String noSuchClass="noSuchClass";
	public static final String notFound="notFound";
	public static final String parameter="parameter";
	public static final String classInUse="classInUse";

	public static final String missingTypeName="missingTypeName";
	public static final String missingProperties="missingProperties";
	public static final String missingId="missingId";
	public static final String classAlreadyExists="classAlreadyExists";

	public static final String keyViolation="keyViolation";
	public static final String missingKeyProperty="missingKeyField";
	public static final String missingRequiredProperty="missingRequiredProperty";
	public static final String badQuery="badQuery";
	public static final String badId="badId";
	public static final String badPropertyType="badPropertyType";
	public static final String notRelationship="notRelationship";
	public static final String undefinedProperty="undefinedProperty";
	public static final String internalFailure="internalFailure";
	public static final String noSuchPeerClass="noSuchPeerClass";
	public static final String notCurrentVersion="notCurrentVersion";
	public static final String invalidId="invalidId";

	  /**
	   * Carries only the code, with no message.
	   */
	  public CMDBException()
		{
			super(E_CMDB_EXCEPTION);
		}

		public CMDBException(String msg)
		{
			// The cast fixes which DirectoryException constructor a null third argument selects.
			super(E_CMDB_EXCEPTION, msg, (Attribute[]) null);
		}

	    public CMDBException(String msg, Attribute[] attribute)
		{
			super(E_CMDB_EXCEPTION, msg, attribute);
		}

	    public CMDBException(String msg, Attribute[] attribute, Throwable wrapped)
		{
			super(E_CMDB_EXCEPTION, msg, attribute, wrapped);
		}
}
