package com.dallara.situate.calendar;

import java.util.List;

/**
 * Interface for all plug-in calendar providers. A calendar provider includes
 * the collection of calendars and the logic to get a future set of dates for 
 * any of the calendars.
 */
public interface CalendarPlugin {

	/**
	 * Get a list of calendars available from the plugin.
	 * @return
	 */
	public List<SitCalendar> getCalendars();
	
	/**
	 * Gets a list of dates in the future. The number of dates returned will
	 * be less then or equal to <i>n</i>.
	 * @param onOrAfter
	 * @param n
	 * @return
	 */
	public List<CalendarDate> get(CalendarDate onOrAfter, int n);

}
