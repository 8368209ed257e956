package com.dallara.situate.dashboard;

import java.io.Serializable;

/**
 * This class is used to contain the configuration data for the gadget as a
 * single blob. The gadget implements it's own version and any gadget
 * implementation should extend from this class.
 */
public class GadgetConfig implements Serializable,Cloneable {
	public static final long serialVersionUID = 3605929585014648618L;
	
	/**
	 * Constructs a default clone. This method must be overwritten by any subclass,
	 * otherwise a generic GadgetConfig object will be generated.
	 */
	
	public Object clone() {
		// Does not call super.clone, so the copy is always exactly a GadgetConfig, whatever the
		// runtime class of this object.
		return new GadgetConfig();
	}
}
