package com.dallara.situate.calendar;

import com.dallara.situate.JSONException;
import com.dallara.situate.JSONUtils;
import com.dallara.situate.NoJSONMappingException;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.time.temporal.ChronoUnit;
import java.time.temporal.TemporalAmount;
import java.time.temporal.TemporalUnit;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import net.fortuna.ical4j.data.CalendarBuilder;
import net.fortuna.ical4j.data.ParserException;
import net.fortuna.ical4j.model.Calendar;
import net.fortuna.ical4j.model.Component;
import net.fortuna.ical4j.model.DateTime;
import net.fortuna.ical4j.model.Period;
import net.fortuna.ical4j.model.PeriodList;
import net.fortuna.ical4j.model.Property;
import net.fortuna.ical4j.util.MapTimeZoneCache;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * The ICSCalendar is an information blob representing one calendar (based upon an
 * ICS file). We are using the ICal4j library. Please see the notes at 
 * http://ical4j.github.io for negotiating optimal performance with the parser.
 */
public class ICSCalendar extends SitCalendar {
	private static final Log log = LogFactory.getLog(ICSCalendar.class);
	
	/**
	 * Leaves path and the parsed calendar unset. The stream overload of load must succeed before
	 * getDates is called.
	 */
	public ICSCalendar() {
		super.setType(SitCalendar.TYPE_ICS);
	}
	
	/**
	 * Create an ICS Calendar with the given id and the local file system
	 * path to its ics file.
	 * @param id
	 * @param path
	 */
	public ICSCalendar(String id, String path) {
		super.setType(SitCalendar.TYPE_ICS);
		super.setId(id);
		// The id also serves as the display name.
		super.setName(id);
		super.setDescription("Integrated .ics calendar from data/calendars/ical");
		this.path = path;
	}
	
	public boolean load() {
		FileInputStream fin = null;
		try {
			// path is transient, so an instance that was deserialized or decoded from JSON has no
			// path until one is set again.
			fin = new FileInputStream(this.path);
			return load(fin);
		}
		catch (FileNotFoundException ex) {
			log.error("Unable to load ical calendar", ex);
		} 
		catch (IOException ex) {
			log.error("Unable to load ical calendar", ex);
		}
		finally {
			// The file stream is closed even when parsing fails. A failure to close is ignored.
			if (fin != null) {
				try {
					fin.close();
				} 
				catch (IOException ex) {
				}
			}
		}
		return false;
	}
	
	/**
	 * The caller owns the stream, and this method does not close it. Returns false and keeps any
	 * earlier parsed calendar if reading or parsing fails.
	 */
	public boolean load(InputStream fin) {
		// These are JVM-wide system properties, so they affect every ical4j parse in the process.
		// They are set before the builder is created so that parsing tolerates files that do not
		// strictly conform.
		System.setProperty("net.fortuna.ical4j.unfolding.relaxed", "true");
		System.setProperty("net.fortuna.ical4j.parsing.relaxed", "true");
		System.setProperty("net.fortuna.ical4j.compatibility.outlook", "true");
		System.setProperty("net.fortuna.ical4j.compatibility.notes", "true");
		System.setProperty("net.fortuna.ical4j.timezone.cache.impl", MapTimeZoneCache.class.getName());		

		try {
			CalendarBuilder builder = new CalendarBuilder();
			calendar = builder.build(fin);
		}
		catch (IOException ex) {
			log.error("Unable to load ical calendar", ex);
			return false;
		} 
		catch (ParserException ex) {
			log.error("Unable to load ical calendar", ex);
			return false;
		}
		
		// Only a successful load sets the zone, and it always uses the JVM default. Any zone
		// decoded from JSON is overwritten.
		super.setTimeZone(TimeZone.getDefault().getID());
		return true;
	}
	
	@Override
	public boolean hasEvents() {
		return true;
	}
	

	@Override
	public Object clone() throws CloneNotSupportedException {
		// Fields are copied by reference, so the copy shares the parsed calendar with this one.
		return super.clone();
	}

	@Override
	public JSONUtils.JBuilder encodeJSON(JSONUtils.JBuilder b) throws NoJSONMappingException {
		b.startObject();
		super.encodeJSON(b);
		return b.endObject();
	}

	@Override
	public JSONUtils.JReader decodeJSON(JSONUtils.JReader jb) throws JSONException {
		// The parsed calendar and the path are transient and not in the JSON, so a decoded
		// instance must load again before getDates.
		super.decodeJSON(jb);
		return jb;
	}

	/**
	 * Find all dates that fall on-or-after the numeric datetime specified by the
	 * onOrAfter parameter. A list of at least <i>n</i> dates is returned (if that
	 * many remaining exist in the calendar).
	 */
	@Override
	public List<CalendarDate> getDates(Date onOrAfter, int n) {
		// The lower bound is taken in the calendar's zone. Calendar.MONTH is zero-based, hence the
		// +1.
		java.util.Calendar calTz = java.util.Calendar.getInstance(getZone());
		calTz.setTime(onOrAfter);
		CalendarDate cd = new CalendarDate();
		cd.setHour(calTz.get(java.util.Calendar.HOUR_OF_DAY));
		cd.setMinute(calTz.get(java.util.Calendar.MINUTE));
		cd.setSecond(calTz.get(java.util.Calendar.SECOND));
		cd.setMonth(calTz.get(java.util.Calendar.MONTH) + 1);
		cd.setDay(calTz.get(java.util.Calendar.DAY_OF_MONTH));
		cd.setYear(calTz.get(java.util.Calendar.YEAR));
		
		java.util.Calendar endTz = java.util.Calendar.getInstance(getZone());
		endTz.setTime(onOrAfter);
		endTz.add(java.util.Calendar.DATE, 60);
		
		ArrayList<CalendarDate> a = new ArrayList<CalendarDate>();
		java.util.Calendar wc = java.util.Calendar.getInstance(getZone());		
		int tries = 0;
		// The search starts with a 60-day window. After a pass that finds dates, the end moves out
		// another 60 days. After a pass that finds none, it moves out a year. There are at most
		// six passes.
		do {
			a.clear();
			getDates(a, wc, calTz.getTime(), endTz.getTime(), cd);
			if (a.size() > 0) {
				endTz.add(java.util.Calendar.DATE, 60);
			}
			else {
				endTz.add(java.util.Calendar.YEAR, 1);
			}
			
		}
		while (a.size() < n && tries++ < 5);
		Collections.sort(a);
		return a;
	}
	
	/**
	 * Modify the given array list <i>a</i> so that it includes the set of
	 * calendar dates in the period from <i>s</i> to <i>e</i> that lie at or
	 * after <i>min</i>.
	 * @param a
	 * @param wc
	 * @param s
	 * @param e
	 * @param min
	 */
	private void getDates(ArrayList<CalendarDate> a, java.util.Calendar wc, Date s, Date e, CalendarDate min) {
		DateTime from = new DateTime(s);
		DateTime to = new DateTime(e);
		Period period = new Period(from, to);
	
		for (Component c : calendar.getComponents("VEVENT")) {
			PeriodList list = c.calculateRecurrenceSet(period);
			for (Period po : list) {
				DateTime d = po.getStart();
				// The duration is in seconds, or -1 when the period has none or only units other
				// than those below. A java.time Duration of 1h30m reports SECONDS and gives 5400.
				// A java.time Period of 2 days gives 2 * 86400 = 172800.
				long duration = -1;
				TemporalAmount amount = po.getDuration();
				
				if (amount != null) {
					List<TemporalUnit> l = amount.getUnits();
					if (l.contains(ChronoUnit.SECONDS)) {
						duration = amount.get(ChronoUnit.SECONDS);
					}
					else if (l.contains(ChronoUnit.MINUTES)) {
						duration = amount.get(ChronoUnit.MINUTES) * 60L;
					}
					else if (l.contains(ChronoUnit.HOURS)) {
						duration = amount.get(ChronoUnit.HOURS) * 60L * 60L;
					}
					else if (l.contains(ChronoUnit.DAYS)) {
						duration = amount.get(ChronoUnit.DAYS) * 60L * 60L * 24L;
					}
				}
				
				// wc is in the calendar's zone, so the fields read from it below are local to that
				// zone.
				wc.setTime(d);	
				
				// If there was a DTSTART component as a DATE not a DATE-TIME 
				// then we will use the occurrence's own day verbatim (ical4j gives it at midnight
				// UTC), not the day in the calendar's zone.
				CalendarDate cd = null;
				Property start = c.getProperty("DTSTART");
				if (start != null) {
					String v = start.getValue();	
					// A DTSTART of the form YYYYMMDD, with no time part and no TZID, is read as
					// year, month and day only. The time fields are left unset.
					if (!v.contains("T") && start.getParameter("TZID") == null) {
						v = d.toString();
						cd = new CalendarDate();
						cd.setYear(Integer.parseInt(v.substring(0, 4)));
						cd.setMonth(Integer.parseInt(v.substring(4, 6)));
						cd.setDay(Integer.parseInt(v.substring(6, 8)));
					}
				}
				
				if (cd == null) {
					cd = new CalendarDate();
					cd.setHour(wc.get(java.util.Calendar.HOUR_OF_DAY));
					cd.setMinute(wc.get(java.util.Calendar.MINUTE));
					cd.setSecond(wc.get(java.util.Calendar.SECOND));
					cd.setMonth(wc.get(java.util.Calendar.MONTH) + 1);
					cd.setDay(wc.get(java.util.Calendar.DAY_OF_MONTH));
					cd.setYear(wc.get(java.util.Calendar.YEAR));
				}
				
				cd.setDuration(duration);
				
				Property sum = c.getProperty("SUMMARY");
				if (sum != null) {
					cd.setName(sum.getValue());
				}
								
				// Occurrences before the requested start are dropped. The search window begins on
				// that same instant, but it is compared here at field level.
				if (cd.compareTo(min) >= 0) {
					a.add(cd);
				}
			}				
		}
	}
	
	/**
	 * The parsed version of the path
	 */
	private transient Calendar calendar;
	
	/**
	 * The path to the ics file on the file system from which this
	 * calendar was loaded.
	 */
	private transient String path;
	
	public static final long serialVersionUID = 2391802627336141742L;

}
