package com.dallara.situate.model.meta;

import java.io.Serializable;

/**
 * A container is a special kind of meta type that contains a single type of items.
 *
 */
public class MetaContainer extends MetaType implements Serializable {

	public static final long serialVersionUID = 8639818690458439884L;
	
	
	/**
	 * containsType names the single item type. It is set only here and has no setter.
	 */
	public MetaContainer(String id, String typeName, String containsType) {
		super(id, typeName);
		this.containsType = containsType;
	}

	private String containsType;
	
	public String getContainsType() {
		return containsType;
	}
	

}
