/*
 * Holds one member of a ClassType, fixed at construction with no setters: its name, return Type,
 * argument list and description.
 */
package com.dallara.situate.metasel;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A member of a ClassType: its name, return type, arguments and description.
 */
public class ClassMember implements Serializable {
	public static final long serialVersionUID = 3962747222430155889L;

	public ClassMember(String name, Type returnType, ArrayList<ClassMemberArg> args, String description) {
		this.name = name;
		this.returnType = returnType;
		this.args = args;
		this.description = description;
	}

	private String name;
	private Type returnType;
	private ArrayList<ClassMemberArg> args;
	private String description;

	public String getName() {
		return name;
	}
	public Type getReturnType() {
		return returnType;
	}
	/**
	 * Returns the list that was passed to the constructor itself, so any change made to it shows
	 * through this member.
	 */
	public ArrayList<ClassMemberArg> getArgs() {
		return args;
	}
	public String getDescription() {
		return description;
	}
}
