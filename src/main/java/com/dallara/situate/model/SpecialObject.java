/*
 * Provides two shared marker instances, INHERIT and NULL, told apart by an int code. equal
 * compares those codes, while equals and hashCode keep Object's identity behavior.
 */
package com.dallara.situate.model;

public class SpecialObject {
	public SpecialObject(int type) {
		super();
		this.type = type;
	}
	
	public static final SpecialObject INHERIT = new SpecialObject(1);
	public static final SpecialObject NULL    = new SpecialObject(2);
	
	protected int type;
	
	public boolean equal(Object obj) {
		if (obj instanceof SpecialObject) {
			return (((SpecialObject)obj).type == this.type);
		}
		return false;
	}
		
}
