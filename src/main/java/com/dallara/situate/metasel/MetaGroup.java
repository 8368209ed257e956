package com.dallara.situate.metasel;

import java.util.ArrayList;

/**
 * The root that MetaHelper writes to and reads from each file: the types of one catalogue.
 */
public class MetaGroup {

	public MetaGroup(ArrayList<Type> types) {
		this.types = types;
	}

	private ArrayList<Type> types;

	public ArrayList<Type> getTypes() {
		return types;
	}
}
