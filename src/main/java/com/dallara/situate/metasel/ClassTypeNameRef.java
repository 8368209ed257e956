package com.dallara.situate.metasel;

/**
 * Refers to a ClassType by its name, where a PrimativeType would name a primitive.
 */
public class ClassTypeNameRef extends Type {
	public static final long serialVersionUID = -7970226072778726336L;

	public ClassTypeNameRef(String name) {
		this.name = name;
	}

	private String name;

	@Override
	public String getName() {
		return name;
	}
}
