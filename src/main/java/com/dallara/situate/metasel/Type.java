/*
 * Base for the metadata types: by default it has an empty name and is not primitive, and
 * subclasses override either one.
 */
package com.dallara.situate.metasel;

import java.io.Serializable;

public class Type implements Serializable {
	public static final long serialVersionUID = 6009565931020089969L;

	public String getName() {
		return "";
	}
	
	public boolean isPrimative() {
		return false;
	}
}
