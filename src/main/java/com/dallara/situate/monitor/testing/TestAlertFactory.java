package com.dallara.situate.monitor.testing;

import com.dallara.situate.DirName;
import com.dallara.situate.monitor.Alert;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Test version of AlertFactory that keeps every alert it creates in a static list.
 */
public class TestAlertFactory
{
	/**
	 * Create an event being reported by this dn.
	 * @param created_by
	 * @return an Alert.
	 */
	public static Alert createEvent(DirName created_by)
	{
		TestAlert a = new TestAlert(created_by, true);
		alerts.add(a);
		return a;
	}
	
	/**
	 * Create an alert which affects the dn.
	 * @param created_about
	 * @return an Alert.
	 */
	public static Alert createAlert(DirName created_about)
	{
		TestAlert a = new TestAlert(created_about, false);
		alerts.add(a);
		return a;
	}
	
	/**
	 * Never cleared, so alerts accumulate for the life of the class.
	 */
	private static ArrayList<TestAlert> alerts = new ArrayList<TestAlert>();
	
	/**
	 * Gets the given alert by DN
	 */
	public static Alert getAlert(DirName dn)
	{
		// Returns the earliest created alert with an equal DN, or null when none matches.
		for(Iterator<TestAlert> i = alerts.iterator(); i.hasNext();)
		{
			TestAlert a = i.next();
			if (a.getDirName().toString().equals(dn.toString())) return a;
		}
		
		return null;
	}
}
