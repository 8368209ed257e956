/*
 * Holds the metadata shared by all calendar kinds (id, name, description, type, events flag, ACL
 * and time zone ID) and maps it to and from JSON under fixed keys. getDates returns null here; the
 * ICS and traditional subclasses override it and call getZone to turn an instant into calendar
 * fields. clone copies the fields and gives the copy its own ACL clone.
 */
package com.dallara.situate.calendar;

import com.dallara.situate.Acl;
import com.dallara.situate.JSONException;
import com.dallara.situate.JSONSupport;
import com.dallara.situate.JSONUtils;
import com.dallara.situate.NoJSONMappingException;

import java.io.Serializable;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

/**
 * The Calendar is an information blob representing one calendar
 *
 */
public class SitCalendar implements Serializable, JSONSupport, Cloneable {
	
	public static final int TYPE_TRADITIONAL_SITUATE = 1;
	public static final int TYPE_ICS = 2;
	
	/**
	 * Indexed by the type constants, so entry 1 names TYPE_TRADITIONAL_SITUATE and entry 2 names
	 * TYPE_ICS; entry 0 matches no type.
	 */
	public static final String[] typeNames = {
		"",
		"Situate",
		".ics (RFC5545)"
	};
	
	public SitCalendar() {
		
	}
	
	public SitCalendar(int type, String id, String name, String description) {
		this.type = type;
		this.id = id;
		this.name = name;
		this.description = description;
		hasEvents = false;
	}
	
	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public boolean hasEvents() {
		return hasEvents;
	}

	public void setHasEvents(boolean hasEvents) {
		this.hasEvents = hasEvents;
	}

	public Acl getAcl() {
		return acl;
	}

	public void setAcl(Acl acl) {
		this.acl = acl;
	}

	public String getTimeZone() {
		return timeZone;
	}

	public void setTimeZone(String timeZone) {
		this.timeZone = timeZone;
	}

	@Override
	public Object clone() throws CloneNotSupportedException {
		SitCalendar c = (SitCalendar)super.clone();
		c.id = id;
		c.name = name;
		c.description = description;
		c.type = type;
		c.hasEvents = hasEvents;
		// super.clone already copies every field by reference; only the ACL is replaced by its
		// clone, so changing the copy's ACL leaves this calendar's ACL untouched.
		c.acl = acl != null ? (Acl) acl.clone() : null;
		c.timeZone = timeZone;
		return c;
	}

	@Override
	public JSONUtils.JBuilder encodeJSON(JSONUtils.JBuilder b) throws NoJSONMappingException {
		return b.startObject().
				append("id", id).
				append("name", name).
				append("description", description).
				append("type", type).
				append("hasEvents", hasEvents).
				append("acl", acl).
				append("timezone", timeZone).
				endObject();
	}

	@Override
	public JSONUtils.JReader decodeJSON(JSONUtils.JReader jb) throws JSONException {
		// Reads the same keys encodeJSON writes, including "timezone" for the timeZone field, so a
		// round trip keeps every field.
		id = jb.readString("id");
		name = jb.readString("name");
		description = jb.readString("description");
		type = jb.readInt("type");
		hasEvents = jb.readBoolean("hasEvents");
		acl = jb.readObject(Acl.class, "acl");
		timeZone = jb.readString("timezone");
		return jb;
	}
	
	/**
	 * Find all dates that fall on-or-after the numeric datetime specified by the
	 * onOrAfter parameter. Subclasses return a list of at least <i>n</i> dates
	 * (if that many remaining exist in the calendar); this base version
	 * returns null.
	 */
	public List<CalendarDate> getDates(Date onOrAfter, int n) {
		// Callers must expect null from a calendar that is neither an ICS nor a traditional
		// calendar.
		return null;
	}
	
	protected TimeZone getZone() {
		// A null time zone ID means the JVM default zone; a non-null ID that TimeZone does not
		// recognise resolves to GMT.
		if (timeZone != null) {
			return TimeZone.getTimeZone(timeZone);
		}
		return TimeZone.getDefault();
	}
	
	private String id;
	private String name;
	private String description;
	private int type;
	private boolean hasEvents;
	private Acl acl;
	private String timeZone;
	
	static final long serialVersionUID = -2910319203679481442L;
}
