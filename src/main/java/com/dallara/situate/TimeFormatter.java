/*
 * Declares preference code strings and shared SimpleDateFormat patterns for showing times and
 * dates, plus four getters through which an implementation picks a formatter for a given
 * TimeFormat. The 12-hour patterns pair h or hh with the a marker, so 13:05 prints as 1:05:00 PM.
 * The 24-hour patterns use kk, which counts hours 1 to 24, so midnight prints as 24:00:00.
 */
package com.dallara.situate;

import java.text.SimpleDateFormat;

public interface TimeFormatter
{
	public static final String PREF_TIME_12_HOUR = "12"; //$NON-NLS-1$
	
	public static final String PREF_DATE_AND_TIME_12_HOUR = "D12"; //$NON-NLS-1$
	
	public static final String PREF_TIME_24_HOUR = "24"; //$NON-NLS-1$
	
	public static final String PREF_DATE_AND_TIME_24_HOUR = "D24"; //$NON-NLS-1$
	
	public static final SimpleDateFormat TIME_FORMAT_12_HOUR = new SimpleDateFormat("h:mm:ss a"); //$NON-NLS-1$
	
	public static final SimpleDateFormat TIME_FORMAT_24_HOUR = new SimpleDateFormat("kk:mm:ss"); //$NON-NLS-1$

	public static final SimpleDateFormat DATE_FORMAT_SHORT =  new SimpleDateFormat("MMM dd, yyyy"); //$NON-NLS-1$

	public static final SimpleDateFormat DATE_FORMAT_MED =  new SimpleDateFormat("MMM dd, yyyy"); //$NON-NLS-1$
	
	public static final SimpleDateFormat DATE_TIME_FORMAT_12_HOUR =  new SimpleDateFormat("MMM dd, yyyy hh:mm a"); //$NON-NLS-1$
	
	public static final SimpleDateFormat DATE_TIME_FORMAT_24_HOUR =  new SimpleDateFormat("MMM dd, yyyy kk:mm"); //$NON-NLS-1$

	/**
	 * Same patterns as the two date-time constants above with seconds added, so 01:05 PM becomes
	 * 01:05:09 PM.
	 */
	public static final SimpleDateFormat DATE_TIME_SEC_FORMAT_12_HOUR =  new SimpleDateFormat("MMM dd, yyyy hh:mm:ss a"); //$NON-NLS-1$
	
	public static final SimpleDateFormat DATE_TIME_SEC_FORMAT_24_HOUR =  new SimpleDateFormat("MMM dd, yyyy kk:mm:ss"); //$NON-NLS-1$

	public SimpleDateFormat getPreferredDateFormatter(TimeFormat tf);
	
	public SimpleDateFormat getPreferredTimeFormatter(TimeFormat tf);
	
	public SimpleDateFormat getPreferredDateAndTimeFormatter(TimeFormat tf);
	
	public SimpleDateFormat getPreferredDateAndTimeAndSecondsFormatter(TimeFormat tf);
}
