/*
 * Holds one argument of a ClassMember, fixed at construction: its Type, name and description.
 */
package com.dallara.situate.metasel;

import java.io.Serializable;

/**
 * One argument of a ClassMember: its type, name and description.
 */
public class ClassMemberArg implements Serializable {
	public static final long serialVersionUID = 8508298362780949133L;

	/**
	 * Keeps the given Type object itself, and getType returns it unchanged.
	 */
	public ClassMemberArg(Type type, String name, String description) {
		this.type = type;
		this.name = name;
		this.description = description;
	}

	private Type type;
	private String name;
	private String description;

	public Type getType() {
		return type;
	}
	public String getName() {
		return name;
	}
}
