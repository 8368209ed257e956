package com.dallara.situate.datetime;

import java.util.Objects;

/**
 * Time & Zone are flattened together (i.e. handled as a single object). 
 * When a work queue generates a new job (instantiates) to run 
 * at a specific time we need to transfer the time/zone/trigger to it.
 * 
 * {@link TimeAndZoneAndTrigger} holds the trigger, the time and the
 * timebase.
 */
public class TimeAndZoneAndTrigger implements Comparable {
	public TimeAndZoneAndTrigger() {
		
	}
	/**
	 * Holds the given TimeAndZone reference itself, so later changes to it show through here.
	 */
	public TimeAndZoneAndTrigger(TimeAndZone timeAndZone, String trigger) {
		this.timeAndZone 	= timeAndZone;
		this.trigger 		= trigger;
	}
	public TimeAndZone getTimeAndZone() {
		return timeAndZone;
	}
	public void setTimeAndZone(TimeAndZone timeAndZone) {
		this.timeAndZone = timeAndZone;
	}
	public String getTrigger() {
		return trigger;
	}
	public void setTrigger(String trigger) {
		this.trigger = trigger;
	}
	/**
	 * Throws NullPointerException when timeAndZone is null, as it is after the empty constructor.
	 */
	@Override
	public String toString() {
		return "{ timeAndZone: " + this.timeAndZone.toString() + ", trigger: \"" + this.trigger + "\" }";
	}	
	/**
	 * Objects.hashCode and Objects.equals let either field be null here.
	 */
	@Override
	public int hashCode() {
		int hash = 7;
		hash = 61 * hash + Objects.hashCode(this.timeAndZone);
		hash = 61 * hash + Objects.hashCode(this.trigger);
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
		final TimeAndZoneAndTrigger other = (TimeAndZoneAndTrigger) obj;
		if (!Objects.equals(this.timeAndZone, other.timeAndZone)) {
			return false;
		}
		return Objects.equals(this.trigger, other.trigger);
	}
	
	private TimeAndZone timeAndZone;
	private String trigger;
	
	/**
	 * Orders by time alone through TimeAndZone, so trigger and zone are ignored. Both objects need
	 * a non-null timeAndZone.
	 */
	@Override
	public int compareTo(Object o) {
		TimeAndZoneAndTrigger t = (TimeAndZoneAndTrigger)o;
		return this.timeAndZone.compareTo(t.getTimeAndZone());
	}

}
