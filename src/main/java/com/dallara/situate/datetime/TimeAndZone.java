/*
 * Pairs an epoch time in milliseconds with a zone id string. Equality and hashing use both fields,
 * but compareTo orders by time alone, so two objects with equal times and different zones compare
 * as 0 while equals is false. getAsDate builds a Date lazily from the time and caches it.
 */
package com.dallara.situate.datetime;

import java.util.Date;
import java.util.Objects;

/**
 * Time & Zone are flattened together (i.e. handled as a single object).
 */
public class TimeAndZone implements Comparable {
	public TimeAndZone() {
		
	}
	public TimeAndZone(long epochTime, String tzId) {
		this.time 	= epochTime;
		this.zoneId = tzId;
	}
	public long getTime() {
		return time;
	}
	public void setTime(long time) {
		this.time = time;
		// Drops the cached Date so the next getAsDate rebuilds it from the new time; setZoneId
		// needs no such step because the Date holds only the time.
		this.date = null;
	}
	public String getZoneId() {
		return zoneId;
	}
	public void setZoneId(String zoneId) {
		this.zoneId = zoneId;
	}

	@Override
	public int hashCode() {
		int hash = 3;
		hash = 29 * hash + (int) (this.time ^ (this.time >>> 32));
		hash = 29 * hash + Objects.hashCode(this.zoneId);
		return hash;
	}

	@Override
	public boolean equals(Object obj) {
		if (obj == null) {
			return false;
		}
		if (getClass() != obj.getClass()) {
			return false;
		}
		final TimeAndZone other = (TimeAndZone) obj;
		if (this.time != other.time) {
			return false;
		}

		return Objects.equals(this.zoneId, other.zoneId);
	}

	@Override
	public String toString() {
		return "{ time: " + this.time + ", zone: \"" + this.zoneId + "\" }";
	}

	/**
	 * The Date is built on the first call and kept until setTime, and all callers share the same
	 * mutable instance.
	 */
	public Date getAsDate() {
		if (date == null) {
			date = new Date(time);
		}
		return date;
	}

	private transient Date date = null;
	private long time;
	private String zoneId;

	public Object clone() {
		// The copy starts with no cached Date and builds its own on first use.
		return new TimeAndZone(time,zoneId);
	}
	@Override
	public int compareTo(Object o) {
		// Any argument that is not a TimeAndZone throws ClassCastException. The time values are
		// compared with < and > rather than subtracted, because a long difference could overflow
		// and give the wrong sign.
		TimeAndZone rhs = (TimeAndZone)o;
		if (this.time < rhs.time) {
			return -1;
		} else if (this.time > rhs.time) {
			return 1;
		} else {
			return 0;
		}
	}

}
