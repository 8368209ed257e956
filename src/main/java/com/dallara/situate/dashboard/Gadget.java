package com.dallara.situate.dashboard;

import java.io.Serializable;

/**
 * A gadget object represents the various attributes associated with a
 * single gadget on the dashboard. Attributes include the gadget metadata
 * (gadget factory class, name), it location in the current
 * dashboard layout and optionally the gadgets own private configuration
 * settings.
 */
public class Gadget implements Serializable,Cloneable {
	/**
	 * Changing this value stops previously serialized gadgets from being read back.
	 */
	public static final long serialVersionUID = -2342291270991527759L;
	/**
	 * Returns the x-axis grid position of the gadget.
	 */
	public int getXPosition() {
		return curxPosition;
	}
	/**
	 * Sets the x-axis grid position of the gadget.
	 */
	public void setXPosition(int xPosition) {
		curxPosition = xPosition;
	}
	/**
	 * Returns the y-axis grid position of the gadget.
	 */
	public int getYPosition() {
		return curyPosition;
	}
	/**
	 * Sets the y-axis grid position of the gadget.
	 */
	public void setYPosition(int yPosition) {
		curyPosition = yPosition;
	}
	/**
	 * Returns the number of horizontal columns the gadget currently employs.
	 */
	public int getXCols() {
		return curxCols;
	}
	/**
	 * Sets the number of x-axis grids positions the gadget employs
	 */
	public void setXCols(int xCols) {
		curxCols = xCols;
	}	
	/**
	 * Returns the number of y-axis grid positions the gadget employs.
	 */
	public int getYRows() {
		return curyRows;
	}
	/**
	 * Sets the number of y-axis grids positions the gadget employs
	 */
	public void setYRows(int yRows) {
		curyRows = yRows;
	}
	/**
	 * Returns the gadget factory class to instantiate the gadget
	 * with. This is the full class name as a string.
	 */
	public String getFactoryClass() {
		return factoryClass;
	}
	/**
	 * Sets the gadget factory class
	 */
	public void setFactoryClass(String factoryClass) {
		this.factoryClass = factoryClass;
	}
	/**
	 * Gets the user defined name of the gadget
	 */
	public String getName() {
		return name;
	}
	/**
	* Sets the user defined name of this gadget
	*/
	public void setName(String name) {
		this.name = name;
	}
	/**
	 * Gets the GadgetConfig object containing the gadget's specific
	 * configuration details.
	 */
	public GadgetConfig getGadgetConfig() {
		return gadgetConfig;
	}
	/**
	 * Sets the gadget's specific configuration details. These details
	 * are specific only to this particular gadget implementation and
	 * are not used or interpreted by the framework.
	 */
	public void setGadgetConfig(GadgetConfig gadgetConfig) {
		this.gadgetConfig = gadgetConfig;
	}
	
	/**
	 * Constructs a deep clone of this object.
	 */
	public Object clone() {
		// name is shared because Strings are immutable, and factoryClass gets an equal new String.
		// The config is copied by its own class's clone, which GadgetConfig requires every
		// subclass to override.
		Gadget g = new Gadget();
		g.curxCols = this.curxCols;
		g.curxPosition = this.curxPosition;
		g.curyPosition = this.curyPosition;
		g.curyRows = this.curyRows;
		g.name = this.name;
		g.factoryClass = this.factoryClass != null ? new String(this.factoryClass) : null;
		if (this.gadgetConfig != null) {
			g.gadgetConfig = (GadgetConfig)gadgetConfig.clone();
		} else {
			g.gadgetConfig = null;
		}
		return g;
	}
	
	/**
	 * Uses the same seven fields as equals, so equal gadgets hash alike.
	 */
	public int hashCode() {
		int hash = 7;
		hash = 97 * hash + this.curxCols;
		hash = 97 * hash + this.curyRows;
		hash = 97 * hash + this.curxPosition;
		hash = 97 * hash + this.curyPosition;
		hash = 97 * hash + (this.name != null ? this.name.hashCode() : 0);
		hash = 97 * hash + (this.factoryClass != null ? this.factoryClass.hashCode() : 0);
		hash = 97 * hash + (this.gadgetConfig != null ? this.gadgetConfig.hashCode() : 0);
		return hash;
	}

	public boolean equals(Object obj) {
		if (obj == null) {
			return false;
		}
		// Comparing classes rather than using instanceof means an instance of a subclass never
		// equals a plain Gadget.
		if (getClass() != obj.getClass()) {
			return false;
		}
		final Gadget other = (Gadget) obj;
		if (this.curxCols != other.curxCols) {
			return false;
		}
		if (this.curyRows != other.curyRows) {
			return false;
		}
		if (this.curxPosition != other.curxPosition) {
			return false;
		}
		if (this.curyPosition != other.curyPosition) {
			return false;
		}
		if ((this.name == null) ? (other.name != null) : !this.name.equals(other.name)) {
			return false;
		}
		if ((this.factoryClass == null) ? (other.factoryClass != null) : !this.factoryClass.equals(other.factoryClass)) {
			return false;
		}
		// Configs match when both are the same reference or equals says so. GadgetConfig and
		// AlertGadgetConfig do not override equals, so a cloned config compares unequal to its
		// source.
		if (this.gadgetConfig != other.gadgetConfig && (this.gadgetConfig == null || !this.gadgetConfig.equals(other.gadgetConfig))) {
			return false;
		}
		return true;
	}
	
	/**
	 * A new gadget spans one column and one row at grid position 0,0.
	 */
	private int 		curxCols 		= 1;
	private int 		curyRows 		= 1;
	private int 		curxPosition	= 0;
	private int 		curyPosition	= 0;
	private String  	name;
	private String 		factoryClass;
	private GadgetConfig 	gadgetConfig;
}
