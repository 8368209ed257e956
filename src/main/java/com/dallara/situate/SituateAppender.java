/*
 * Forwards log4j events to Situate.log under a log name looked up from the event's logger package
 * in a static map that addLog fills. The appender ignores any layout and sends the rendered
 * message, then each line of any throwable text, as separate log calls.
 */
package com.dallara.situate;

import java.util.HashMap;

import org.apache.log4j.Appender;
import org.apache.log4j.Layout;
import org.apache.log4j.spi.ErrorHandler;
import org.apache.log4j.spi.Filter;
import org.apache.log4j.spi.LoggingEvent;

public class SituateAppender
    implements Appender
{

    public SituateAppender()
    {
    }

    /**
     * The map is static and shared by every appender instance, and a second addLog for the same
     * package replaces the first.
     */
    public static void addLog(String packageName, String logName)
    {
        synchronized (packageMap)
        {
            packageMap.put(packageName, logName);
        }
    }

    public static String getLog(String packageName)
    {
        synchronized (packageMap)
        {
            return packageMap.get(packageName);
        }
    }

    /**
     * Replaces the chain head instead of appending, and the chain then follows that filter's
     * getNext links; clearFilters does not remove it.
     */
    public void addFilter(Filter filter)
    {
        this.filter = filter;
    }

    public Filter getFilter()
    {
        return filter;
    }

    public void clearFilters()
    {
    }

    public void close()
    {
    }

    public void doAppend(LoggingEvent ev)
    {
        // The filter chain decides first; a DENY drops the event and an ACCEPT ends the chain.
        for (Filter f = filter; f != null; f = f.getNext())
        {
            int d = f.decide(ev);
            if (d == Filter.DENY)
            {
                return;
            }
            if (d == Filter.ACCEPT)
            {
                break;
            }
        }
        String log = null;
        synchronized (packageMap)
        {
            String pkg = ev.getLoggerName();
            // Drops the last segment of the logger name, e.g. "com.a.B" gives "com.a". A name
            // without a dot is used whole, and only an exact package match is found, so an
            // unmapped package logs under a null name.
            int ix = pkg.lastIndexOf('.');
            if (ix >= 0)
            {
                pkg = pkg.substring(0, ix);
            }
            log = packageMap.get(pkg);
        }
        SituateFactory.getInstance().log(log, ev.getRenderedMessage());
        // Each stack-trace line goes out as its own log call under the same name.
        String s[] = ev.getThrowableStrRep();
        if (s != null)
        {
            for (int i = 0; i < s.length; i++)
            {
                SituateFactory.getInstance().log(log, s[i]);
            }

        }
    }

    public String getName()
    {
        return name;
    }

    public void setErrorHandler(ErrorHandler errorhandler)
    {
        errorHandler = errorhandler;
    }

    public ErrorHandler getErrorHandler()
    {
        return errorHandler;
    }

    public void setLayout(Layout layout)
    {
    }

    public Layout getLayout()
    {
        return null;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    /**
     * No layout is needed because the rendered message is sent as it is.
     */
    public boolean requiresLayout()
    {
        return false;
    }

    private static final HashMap<String, String> packageMap = new HashMap<>();
    private String name;
    private Filter filter;
    private ErrorHandler errorHandler;
}
