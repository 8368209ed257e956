/*
 * Implements Situate mostly through native methods, with the constructor's native open running
 * before any other call on the instance. The initial directory is kept in a Java field. buildTm
 * and buildTime convert between epoch time and broken-down fields in the C struct tm convention:
 * years since 1900, months 0-11 and weekdays with Sunday as 0.
 */
package com.dallara.situate;

import java.util.Calendar;
import java.util.TimeZone;

public class SituateImpl
    implements Situate
{

    public SituateImpl()
    {
        open();
    }

    private native void open();

    public native void log(String name, String message);

    public native String makeGUID();

    public native String makeMiniGUID();

    public native void registerClass(int type, Class cls);

    public native void registerAuthHelper(AuthHelper authhelper);

    public native Directory authenticate(String name, String userName, String passwd,
            String resourceName, String clientId, AuthUpdateListener authUpdateListener)
        throws DirectoryException;

    public Directory getInitialDirectory()
    {
        return dir;
    }

    public void setDirectory(Directory newDir)
    {
        dir = newDir;
    }

    public native Attributes createAttributes();

    public native AnyArray createAnyArray();

    public native int getNetClientMode();

    public native void shellExecute(String command, String args);

    public native AssetMapper getAssetMapper();

    public static class TimeHelper
    {

        public void logIt()
        {
            System.out.println("year = " + year + ", mon = " + mon + ", day = " + day + ", dow = " + dow + ", hour = " + hour + ", min + " + min + ", sec = " + sec + ", wall = " + wall + ", ofs = " + ofs);
        }

        public int year;
        public int mon;
        public int day;
        public int dow;
        public int hour;
        public int min;
        public int sec;
        public String wall;
        /**
         * Standard zone offset in minutes, without any daylight saving.
         */
        public int ofs;
    }


    /**
     * Example: time 0 with isUtc gives year 70, mon 0, day 1, dow 4 (Thursday), ofs 0. Years of
     * 1900 or earlier are kept as full years. Any Throwable yields null.
     */
    public TimeHelper buildTm(boolean isUtc, String timeZone, long time)
    {
        try
        {
            TimeZone tz;
            if (isUtc) {
                tz = TimeZone.getTimeZone("UTC");
            } else {
                // TimeZone.getTimeZone returns GMT for an ID it does not recognise, not null.
                tz = TimeZone.getTimeZone(timeZone);
            }
            if (tz == null) {
                return null;
            }
            Calendar c = Calendar.getInstance(tz);
            if (c == null) {
                return null;
            }

            c.setTimeInMillis(time);
            TimeHelper h = new TimeHelper();

            h.year = c.get(Calendar.YEAR);
            if (h.year > 1900) {
                h.year -= 1900;
            }
            h.mon = c.get(Calendar.MONTH);
            h.day = c.get(Calendar.DAY_OF_MONTH);

            // Calendar counts Sunday as 1, so subtracting one gives Sunday 0 through Saturday 6.
            h.dow = c.get(Calendar.DAY_OF_WEEK) - 1;
            h.hour = c.get(Calendar.HOUR_OF_DAY);
            h.min = c.get(Calendar.MINUTE);
            h.sec = c.get(Calendar.SECOND);
            boolean daylight = c.get(Calendar.DST_OFFSET) != 0;
            // The short name is the daylight form when DST applies at that instant, otherwise the
            // standard form.
            h.wall = c.getTimeZone().getDisplayName(daylight, TimeZone.SHORT);
            // Milliseconds to minutes, e.g. 3600000 becomes 60.
            h.ofs = c.get(Calendar.ZONE_OFFSET) / 1000 / 60;
            return h;
        }
        catch (Throwable t)
        {
            return null;
        }
    }

    /**
     * Adds 1900 to the year unconditionally and ignores dow, wall and ofs. It returns seconds
     * while buildTm takes milliseconds: year 70, mon 0, day 1 at midnight in "UTC" gives 0.
     * Calendar is lenient by default, so out-of-range fields roll over.
     */
    public long buildTime(String timeZone, TimeHelper th)
    {
        TimeZone tz = TimeZone.getTimeZone(timeZone);
        Calendar c = Calendar.getInstance(tz);
        c.set(Calendar.YEAR, th.year + 1900);
        c.set(Calendar.MONTH, th.mon);
        c.set(Calendar.DAY_OF_MONTH, th.day);
        c.set(Calendar.HOUR_OF_DAY, th.hour);
        c.set(Calendar.MINUTE, th.min);
        c.set(Calendar.SECOND, th.sec);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis() / 1000;
    }

    public native long getInstanceId();
    public native long getUniqueId();

    Directory dir;
}
