/*
 * Tests three calendar kinds against one fixed default time zone: an ICS calendar loaded from a
 * resource, a traditional calendar holding explicit dates, and the base SitCalendar. The tests
 * check which dates each calendar returns on or after a moment, and that JSON encoding, decoding
 * and clone keep the content. The class setup turns off ical4j zone updates and initialises the
 * library once. Each test then sets the default zone to New York and restores the earlier zone
 * afterwards, so moments built by local and the hours the calendars report use the same zone.
 */
package com.dallara.situate.calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dallara.situate.JSONUtils;
import com.dallara.situate.SitLibrary;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/** Calendars give their dates on or after a moment, in the JVM's default zone set here. */
public class CalendarsTest
{
    /**
     * Default zone in force before each test, put back after it so later tests in the same JVM run
     * in the zone they started with.
     */
    private TimeZone saved;

    @BeforeClass
    public static void start()
    {
        // ical4j would otherwise fetch newer zone definitions from the network
        System.setProperty("net.fortuna.ical4j.timezone.update.enabled", "false");
        // Runs once before any test in the class and after the ical4j property is set, so the
        // property is already in place when the library starts.
        SitLibrary.init();
    }

    @Before
    public void setZone()
    {
        saved = TimeZone.getDefault();
        // Every moment built by local and every expected hour in the assertions below is read in
        // this zone, so changing it changes which dates fall on or after a query moment.
        TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"));
    }

    @After
    public void restoreZone()
    {
        TimeZone.setDefault(saved);
    }

    /**
     * Builds a moment at the top of the given hour in the default zone. The month is 1-based here
     * and turned into Calendar's 0-based month, so local(5, 10, 8) is 08:00 on the tenth day of
     * the fifth month.
     */
    private static Date local(int month, int day, int hour)
    {
        Calendar c = Calendar.getInstance();
        // clear drops the fields of the current time, so minutes, seconds and milliseconds are
        // zero and the moment falls exactly on the hour.
        c.clear();
        c.set(2024, month - 1, day, hour, 0);
        return c.getTime();
    }

    /**
     * Builds a date in the fixed year with the given month, day and hour. The minute is left
     * unset, and the name may be null, as the JSON test uses.
     */
    private static CalendarDate date(int month, int day, int hour, String name)
    {
        CalendarDate d = new CalendarDate();
        d.setYear(2024);
        d.setMonth(month);
        d.setDay(day);
        d.setHour(hour);
        d.setName(name);
        return d;
    }

    /**
     * Renders a date as month-day hour:minute name duration with no zero padding. For example, a
     * 9:00 entry on the tenth of the fifth month with duration 5400 reads 5-10 9:0 name 5400.
     */
    private static String text(CalendarDate d)
    {
        return d.getMonth() + "-" + d.getDay() + " " + d.getHour() + ":" + d.getMinute() + " " + d.getName() + " " + d.getDuration();
    }

    @Test
    public void icsCalendarGivesEachNextOccurrenceOnceInOrder() throws Exception
    {
        ICSCalendar cal = new ICSCalendar();
        assertTrue(cal.load(getClass().getResourceAsStream("events.ics")));

        // The query starts at midnight of the tenth, so that day's 09:00 weekly event is included.
        // The weekly and mid-month events then come interleaved in time order, each occurrence
        // once.
        List<CalendarDate> dates = cal.getDates(local(5, 10, 0), 12);

        assertEquals(Arrays.asList("5-10 9:0 Weekly backup 5400", "5-15 0:0 Mid-month report 86400",
                "5-17 9:0 Weekly backup 5400", "5-24 9:0 Weekly backup 5400"),
                Arrays.asList(text(dates.get(0)), text(dates.get(1)), text(dates.get(2)), text(dates.get(3))));
        // Only the first four results are pinned; the list must reach at least the requested 12,
        // so it may also hold more.
        assertTrue(dates.size() >= 12);
    }

    @Test
    public void traditionalCalendarGivesDatesOnOrAfterInOrder()
    {
        TraditionalCalendar cal = new TraditionalCalendar();
        // The dates are stored out of order, so the result order must come from the calendar
        // itself, not from insertion order.
        cal.setDates(new ArrayList<CalendarDate>(Arrays.asList(date(6, 1, 9, "june"),
                date(5, 1, 9, "may 1st"), date(5, 10, 12, "noon"), date(5, 10, 0, "all day"))));

        // From 08:00 on the tenth, both first-of-month entries and the 00:00 all-day entry that
        // day fall before the moment and are dropped. That leaves noon, then june, and the request
        // for two ends the list there.
        List<CalendarDate> dates = cal.getDates(local(5, 10, 8), 2);

        assertEquals(Arrays.asList("noon", "june"), Arrays.asList(dates.get(0).getName(), dates.get(1).getName()));
        assertEquals(2, dates.size());
    }

    @Test
    public void traditionalCalendarDecodedOrClonedKeepsItsOwnDatesInOrder() throws Exception
    {
        TraditionalCalendar cal = new TraditionalCalendar();
        cal.setDates(new ArrayList<CalendarDate>(Arrays.asList(date(6, 1, 9, "june"), date(7, 1, 9, "july"))));
        // Added through the list that getDates returns, so may sits last in storage after june and
        // july, yet must still come first by time after decoding.
        cal.getDates().add(date(5, 20, 9, "may"));

        TraditionalCalendar back = JSONUtils.convertFromJSON(TraditionalCalendar.class, JSONUtils.convertToJSON(0, null, cal));
        // Only the first two results are checked: may, then june, though may was stored last.
        List<CalendarDate> dates = back.getDates(local(5, 10, 8), 1);
        assertEquals(Arrays.asList("may", "june"), Arrays.asList(dates.get(0).getName(), dates.get(1).getName()));

        // The clone gets its own list: adding august to the copy leaves the decoded calendar with
        // its three dates.
        TraditionalCalendar copy = (TraditionalCalendar)back.clone();
        copy.getDates().add(date(8, 1, 9, "august"));
        assertEquals(3, back.getDates().size());
    }

    @Test
    public void calendarsEncodeToJsonAndDecodeBackEqual() throws Exception
    {
        SitCalendar plain = new SitCalendar(SitCalendar.TYPE_TRADITIONAL_SITUATE, "holidays", "Holidays", "Days off");
        plain.setTimeZone("Europe/Berlin");
        plain.setHasEvents(true);
        TraditionalCalendar traditional = new TraditionalCalendar();
        traditional.setId("releases");
        traditional.setDates(new ArrayList<CalendarDate>(Arrays.asList(date(5, 10, 9, "release"), date(5, 1, 0, null))));
        ICSCalendar ics = new ICSCalendar("team", "team.ics");

        // Each kind is encoded, decoded as the base type and encoded again. The matching class
        // shows that the JSON selects the subclass, and the identical text shows that no field is
        // lost, including a date whose name is null.
        for (SitCalendar cal : new SitCalendar[] { plain, traditional, ics })
        {
            String json = JSONUtils.convertToJSON(0, null, cal);
            SitCalendar back = JSONUtils.convertFromJSON(SitCalendar.class, json);
            assertEquals(cal.getClass(), back.getClass());
            assertEquals(json, JSONUtils.convertToJSON(0, null, back));
        }
    }
}
