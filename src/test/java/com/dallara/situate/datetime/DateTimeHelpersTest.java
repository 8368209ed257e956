/*
 * Tests small date-time helpers: DateTimeBuilder formatting and start of day in the default zone,
 * OffsetDateTime offset arithmetic, its scale check and JSON round trip, TimeAndZone conversion to
 * Date, and ordering of TimeAndZoneAndTrigger. Only the builder test depends on the default zone,
 * and it sets and restores that zone itself.
 */
package com.dallara.situate.datetime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.dallara.situate.JSONUtils;
import com.dallara.situate.SitLibrary;
import com.dallara.situate.datetime.exceptions.BadOffsetDateTimeException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.TimeZone;

import org.junit.Test;

public class DateTimeHelpersTest
{
    @Test
    public void dateTimeBuilderFormatsAndMovesToBeginningOfDayInDefaultZone()
    {
        TimeZone saved = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Tokyo"));
        try
        {
            DateTimeBuilder b = new DateTimeBuilder();
            b.setTime(1715373000000L); // 2024-05-10T20:30:00Z, 05:30 on the 11th in Tokyo
            // With no pattern, format gives year, month and day with no separators, taken in the
            // default zone.
            assertEquals("20240511", b.format());
            assertEquals("2024-05-11 05:30", b.getFormat("yyyy-MM-dd HH:mm"));
            // setBOD moves back to midnight in the default zone, 5.5 hours earlier: 1715373000000
            // − 19800000 = 1715353200000.
            b.setBOD();
            assertEquals(1715353200000L, b.getTime()); // 2024-05-11T00:00 in Tokyo
        }
        finally
        {
            // Restored in finally, so a failed assertion cannot leave the zone changed for other
            // tests.
            TimeZone.setDefault(saved);
        }
    }

    @Test
    public void offsetDateTimeGivesSecondsRejectsBadScaleAndRoundTripsJson() throws Exception
    {
        OffsetDateTime o = new OffsetDateTime(OffsetDateTime.SCALE_HOUR, 2, 0);
        // Two at hour scale gives 2 × 3600 = 7200 seconds.
        assertEquals(7200, o.getOffsetInSeconds());
        try
        {
            // A scale of 4 is refused when the object is built.
            new OffsetDateTime(4, 1, 0);
            fail("expected BadOffsetDateTimeException");
        }
        catch (BadOffsetDateTimeException expected)
        {
        }
        SitLibrary.init();
        // after is changed before the round trip, so this flag must also survive encoding for
        // equals to hold.
        o.setAfter(false);
        assertEquals(o, JSONUtils.convertFromJSON(OffsetDateTime.class, JSONUtils.convertToJSON(0, null, o)));
    }

    @Test
    public void timeAndZoneGivesTheDateOfItsCurrentTime()
    {
        TimeAndZone t = new TimeAndZone(1000, "UTC");
        // getAsDate follows the current time, so the later setTime shows in the next Date.
        assertEquals(1000, t.getAsDate().getTime());
        t.setTime(2000);
        assertEquals(2000, t.getAsDate().getTime());
    }

    @Test
    public void timesAndTriggersSortByTime()
    {
        List<TimeAndZoneAndTrigger> l = new ArrayList<TimeAndZoneAndTrigger>(Arrays.asList(
                new TimeAndZoneAndTrigger(new TimeAndZone(3000, "UTC"), "third"),
                new TimeAndZoneAndTrigger(new TimeAndZone(1000, "Asia/Tokyo"), "first"),
                new TimeAndZoneAndTrigger(new TimeAndZone(2000, "Europe/Berlin"), "second")));
        // Order follows the time values 1000, 2000 and 3000 only; the differing zone names do not
        // change it.
        Collections.sort(l);
        assertEquals(Arrays.asList("first", "second", "third"),
                Arrays.asList(l.get(0).getTrigger(), l.get(1).getTrigger(), l.get(2).getTrigger()));
    }
}
