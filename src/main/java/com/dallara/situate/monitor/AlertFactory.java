package com.dallara.situate.monitor;

import com.dallara.situate.DirName;

/**
 * Native factories. The DN is the reporting entry for events and the affected entry for alerts.
 * TestAlertFactory offers the same two methods.
 */
public class AlertFactory
{
	/**
	 * Create an event being reported by this dn.
	 * @param created_by
	 * @return an Alert.
	 */
	public native static Alert createEvent(DirName created_by);
	
	/**
	 * Create an alert which affects the dn.
	 * @param created_about
	 * @return an Alert.
	 */
	public native static Alert createAlert(DirName created_about);
}
