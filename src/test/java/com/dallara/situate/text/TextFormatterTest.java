/*
 * Checks duration text, HTML escaping and word capitalisation in TextFormatter.
 */
package com.dallara.situate.text;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class TextFormatterTest
{
    @Test
    public void makeDurationPadsFieldsAndShowsDaysOnlyWhenNonzero()
    {
        // 90061999 ms is 1 day, 1 hour, 1 minute and 1.999 seconds; the 999 ms are dropped and
        // each time field is padded to two digits.
        assertEquals("1 days 01:01:01", TextFormatter.makeDuration(90061999L));
        assertEquals("00:00:59", TextFormatter.makeDuration(59000L));
    }

    @Test
    public void escapeHTMLEscapesBracketsSpacesAndNewLines()
    {
        assertEquals("&lt;a&nbsp;b&gt;<br>c", TextFormatter.escapeHTML("<a b>\nc", true));
        assertEquals("a b", TextFormatter.escapeHTML("a b", false));
        assertEquals("", TextFormatter.escapeHTML(null, false));
    }

    @Test
    public void toCamelCaseCapitalizesEachWord()
    {
        assertEquals("Hello World", TextFormatter.toCamelCase("hello WORLD"));
    }
}
