package com.dallara.situate.calendar;

import com.dallara.situate.JSONException;
import com.dallara.situate.JSONUtils;
import com.dallara.situate.NoJSONMappingException;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * TraditionalCalendars have the same set of attributes as the SitCalendar. But they
 * have a collection of CalendarDate entries.
 */
public class TraditionalCalendar extends SitCalendar {

	public TraditionalCalendar() {
		super.setType(SitCalendar.TYPE_TRADITIONAL_SITUATE);
	}
	
	/**
	 * Returns the live list, which getDates(Date, int) scans in list order.
	 */
	public ArrayList<CalendarDate> getDates() {
		return dates;
	}

	public void setDates(ArrayList<CalendarDate> dates) {
		// The given list is kept and sorted in place, so the caller's list is reordered too.
		this.dates = dates;
		Collections.sort(dates);
	}
	
	@Override
	public Object clone() throws CloneNotSupportedException {
		TraditionalCalendar c = (TraditionalCalendar)super.clone();
		c.setDates(new ArrayList<CalendarDate>(getDates()));
		return c;
	}
	
	@Override
	public JSONUtils.JBuilder encodeJSON(JSONUtils.JBuilder b) throws NoJSONMappingException {
		b.startObject();
		super.encodeJSON(b);
		return b.append("dates", dates).endObject();
	}

	@Override
	public JSONUtils.JReader decodeJSON(JSONUtils.JReader jb) throws JSONException {
		super.decodeJSON(jb);
		// Dates read from JSON are sorted, as setDates sorts them, since getDates(Date, int) scans
		// them in list order.
		dates = jb.readArrayList(CalendarDate.class, "dates");
		if (dates != null) {
			Collections.sort(dates);
		}
		return jb;
	}
	
	/**
	 * Find all dates that fall on-or-after the numeric datetime specified by the
	 * onOrAfter parameter. A list of at least <i>n</i> dates is returned (if that
	 * many remaining exist in the calendar). 
	 */
	@Override
	public List<CalendarDate> getDates(Date onOrAfter, int n) {
		// The lower bound is built in the calendar's zone. Calendar.MONTH is zero-based, hence the
		// +1.
		Calendar c = Calendar.getInstance(getZone());
		c.setTime(onOrAfter);
		CalendarDate cd = new CalendarDate();
		cd.setYear(c.get(Calendar.YEAR));
		cd.setMonth(c.get(Calendar.MONTH) + 1);
		cd.setDay(c.get(Calendar.DAY_OF_MONTH));
		cd.setHour(c.get(Calendar.HOUR_OF_DAY));
		cd.setMinute(c.get(Calendar.MINUTE));
		cd.setSecond(c.get(Calendar.SECOND));
		
		ArrayList<CalendarDate> a = new ArrayList<CalendarDate>();
		for (CalendarDate d : dates) {
			if (d.compareTo(cd) >= 0) {
				a.add(d);
				if (n-- == 0) {
					return a;
				}
			}
		}
		return a;
	}
	
	private ArrayList<CalendarDate> dates = new ArrayList<CalendarDate>();
	
	static final long serialVersionUID = -2810319203479481441L;
	
}
