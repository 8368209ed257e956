/*
 * Holds a named class type as a mutable list of members plus an optional description, and finds a
 * member by name. The constructor keeps the list reference it is given, so later changes to that
 * list show up through getMembers and getMember.
 */
package com.dallara.situate.metasel;

import java.util.ArrayList;

public class ClassType extends Type {

	public static final long serialVersionUID = 7331063418084593710L;

	public ClassType(String name, ArrayList<ClassMember> members) {
		super();
		this.name = name;
		this.members = members;
	}

	private ArrayList<ClassMember> members;
	
	private String name;
    private String description;
	
	public ArrayList<ClassMember> getMembers() {
		return members;
	}
	public void setMembers(ArrayList<ClassMember> members) {
		this.members = members;
	}
	
	@Override
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	
	
	/**
	 * Scans in list order and returns the first member whose name equals the argument. It returns
	 * null when the list is null or nothing matches. A member whose name is null throws
	 * NullPointerException.
	 */
	public ClassMember getMember(String name) {
		if (members == null) return null;
		
		for (ClassMember m : members) {
			if (m.getName().equals(name)) {
				return m;
			}
		}
		return null;
	}
	
}
