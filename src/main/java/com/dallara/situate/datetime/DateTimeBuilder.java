/*
 * A Date that prints itself through SimpleDateFormat, using a stored pattern (default yyyyMMdd)
 * and an optional TimeZone. toString and format() use the stored pattern, while format(pattern)
 * and getFormat(pattern) take a pattern for one call only.
 */
package com.dallara.situate.datetime;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class DateTimeBuilder extends Date {
	public static final long serialVersionUID = 6229407575143043310L;
	private static final Log log = LogFactory.getLog(DateTimeBuilder.class);
	
    private static final String DEFAULT_DATE = "yyyyMMdd";
    private String pattern = DEFAULT_DATE;
    /**
     * When null, each formatter and the Calendar in setBOD fall back to the JVM default zone.
     */
    private TimeZone tz = null;

    public DateTimeBuilder() {
        super();
    }
    public DateTimeBuilder(TimeZone tz) {
    	super();
    	this.tz = tz;
    }

    public void setTimeZone(TimeZone tz) {
    	this.tz = tz;
    }
    public String format() {
        return toString();
    }
    public TimeZone getTimeZone() {
    	return tz;
    }

    /**
     * An invalid pattern throws IllegalArgumentException from the SimpleDateFormat constructor,
     * whereas getFormat returns an empty string for the same input.
     */
    public String format(String pattern) throws IllegalArgumentException{
    	SimpleDateFormat sdf = new SimpleDateFormat(pattern);
    	if (tz != null) {
    		sdf.setTimeZone(tz);
    	}
    	return sdf.format(this);
    }
    // validate the pattern before storing it.
    public DateTimeBuilder setPattern(String pattern) {
        try {
            // applyPattern throws for a bad pattern, so the field changes only when the pattern
            // parses; this is returned either way so calls can be chained.
            new SimpleDateFormat().applyPattern(pattern);
            this.pattern = pattern;
        } catch (IllegalArgumentException ex) {
        	log.debug("FAiled to set pattern, "+ex.getMessage());
            // pass through, keep old format
        }
        return this;
    }
    
    // format with pattern.
    public String getFormat(String pattern) {
       try {
            new SimpleDateFormat().applyPattern(pattern);
            SimpleDateFormat sdf = new SimpleDateFormat(pattern);
        	if (tz != null) {
        		sdf.setTimeZone(tz);
        	}
        	return sdf.format(this);
        } catch (IllegalArgumentException ex) {
        	log.debug("Failed to set pattern, "+ex.getMessage());
            return "";
        }
    }
    /**
     * Truncates this instant to midnight in tz, or in the default zone. For example, 14:35:10.250
     * becomes 00:00:00.000 on the same calendar day in that zone.
     */
    public void setBOD() {
    	Calendar c;
    	if (this.tz != null) {
    		c = Calendar.getInstance(this.tz);
    	} else {
    		// Calendar.getInstance(Locale) uses the default time zone.
    		c = Calendar.getInstance(Locale.getDefault());
    	}
    
       	c.setTime(this);
    	c.set(Calendar.HOUR_OF_DAY,0);
    	c.set(Calendar.MINUTE,0);
    	c.set(Calendar.SECOND,0);
    	c.set(Calendar.MILLISECOND,0);
    	setTime(c.getTimeInMillis());
    }
    
    @Override
    public String toString() {
    	SimpleDateFormat sdf = new SimpleDateFormat(pattern);
    	if (tz != null) {
    		sdf.setTimeZone(tz);
    	}
        return sdf.format(this);
    }
}
