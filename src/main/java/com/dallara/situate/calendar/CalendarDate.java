package com.dallara.situate.calendar;

import com.dallara.situate.JSONException;
import com.dallara.situate.JSONSupport;
import com.dallara.situate.JSONUtils;
import com.dallara.situate.NoJSONMappingException;

import java.io.Serializable;

/**
 * One date of a calendar: a day (month counted from 1) with an optional time of day, a duration
 * in seconds (-1 for none) and a name. An all-day date leaves the time at 0, so it sorts as the
 * start of its day.
 */
public class CalendarDate implements Serializable, JSONSupport, Comparable<CalendarDate> {

	public CalendarDate() {
		
	}
	
	public int getYear() {
		return year;
	}

	public void setYear(int year) {
		this.year = year;
	}

	public int getMonth() {
		return month;
	}

	public void setMonth(int month) {
		this.month = month;
	}

	public int getDay() {
		return day;
	}

	public void setDay(int day) {
		this.day = day;
	}

	public int getHour() {
		return hour;
	}

	public void setHour(int hour) {
		this.hour = hour;
	}

	public int getMinute() {
		return minute;
	}

	public void setMinute(int minute) {
		this.minute = minute;
	}

	public int getSecond() {
		return second;
	}

	public void setSecond(int second) {
		this.second = second;
	}

	public long getDuration() {
		return duration;
	}

	public void setDuration(long duration) {
		this.duration = duration;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * Chronological order of the day and time fields; duration and name play no part.
	 */
	@Override
	public int compareTo(CalendarDate o) {
		return Long.compare(seconds(), o.seconds());
	}
	
	private long seconds() {
		return (((((year * 13L + month) * 32 + day) * 24 + hour) * 60) + minute) * 60 + second;
	}

	@Override
	public JSONUtils.JBuilder encodeJSON(JSONUtils.JBuilder b) throws NoJSONMappingException {
		return b.startObject().
				append("year", year).
				append("month", month).
				append("day", day).
				append("hour", hour).
				append("minute", minute).
				append("second", second).
				append("duration", duration).
				append("name", name).
				endObject();
	}

	@Override
	public JSONUtils.JReader decodeJSON(JSONUtils.JReader jb) throws JSONException {
		year = jb.readInt("year");
		month = jb.readInt("month");
		day = jb.readInt("day");
		hour = jb.readInt("hour");
		minute = jb.readInt("minute");
		second = jb.readInt("second");
		duration = jb.readLong("duration");
		name = jb.readString("name");
		return jb;
	}
	
	private int year;
	private int month;
	private int day;
	private int hour;
	private int minute;
	private int second;
	private long duration = -1;
	private String name;
	
	static final long serialVersionUID = -3910419203679481443L;
}
