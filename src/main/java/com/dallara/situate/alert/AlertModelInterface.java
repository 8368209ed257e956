package com.dallara.situate.alert;

/**
 * Describes how the alerts are long description are to be formatted based on the actual data.
 * 
 */
public interface AlertModelInterface {


	/**
	 * Alert caches the short message but requests the long message and description on every call.
	 */
	public String generateShortMessage ( Alert a );
	public String generateLongMessage ( Alert a );
	public String getDescription ( Alert a );
	
}
