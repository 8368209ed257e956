/*
 * Maps one of seven int codes to a lowercase primitive type name and reports itself as primitive,
 * overriding both methods of Type.
 */
package com.dallara.situate.metasel;

public class PrimativeType extends Type {
	public static final long serialVersionUID = -1094343614831075679L;

	/**
	 * These codes are package-private, so only classes in this package can name them when they
	 * build an instance.
	 */
	static final int INTEGER = 1;
	static final int LONG = 2;
	static final int CHAR = 3;
	static final int FLOAT = 4;
	static final int DOUBLE = 5;
	static final int BOOLEAN = 6;
	static final int STRING = 7;
	
	public PrimativeType(int type) {
		this.type = type;
	}
	private int type;
	
	@Override
	public String getName() {
		// Any code outside 1 to 7 matches no case and yields the empty name.
		switch (type) {
		case INTEGER:
			return "int";
		case LONG:
			return "long";
		case CHAR:
			return "char";
		case FLOAT:
			return "float";
		case DOUBLE:
			return "double";
		case BOOLEAN:
			return "boolean";
		case STRING:
			return "string";
		}
		
		// unknown type code
		return "";
	}
	

	@Override
	public boolean isPrimative() {
		return true;
	}
}
