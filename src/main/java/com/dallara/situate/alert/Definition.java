package com.dallara.situate.alert;

/**
 * An alert definition. Alert definitions are loaded from the alert definition
 * catalog. Alerts do not have externally defined names. They are indexed by an
 * ID. The short and long names are defined in the catalog. The catalog is
 * located in the situate home directory.
 */
public interface Definition {
	
	/**
	 * Dot-separated id such as 2.2.9; each dot adds one tree level.
	 */
	public String getId();
	
	/**
	 * @return The name of the key
	 */
	public String getKeyName();
	
}
