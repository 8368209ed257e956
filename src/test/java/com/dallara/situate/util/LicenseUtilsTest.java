/*
 * Checks three LicenseUtils helpers: joining dashed words into camel case, turning an attribute's
 * text into a numeric attribute, and reading a date with a pattern as UTC milliseconds.
 */
package com.dallara.situate.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.dallara.situate.Attribute;

import org.junit.Test;

public class LicenseUtilsTest
{
    @Test
    public void toCamelCaseJoinsDashedWords()
    {
        // The expected value lowercases every word and capitalises each one after the first.
        assertEquals("maxUserCount", LicenseUtils.toCamelCase("Max-USER-count"));
    }

    @Test
    public void attributeStringToNumberPicksTheNarrowestType() throws Exception
    {
        // 42 fits an int, but 5000000000 is above Integer.MAX_VALUE (2147483647) and needs a long.
        // Text that is no number, or an attribute that holds no string, gives null.
        assertEquals(42, LicenseUtils.attributeStringToNumber(new Attribute("42")).getInt32());
        assertEquals(5000000000L, LicenseUtils.attributeStringToNumber(new Attribute("5000000000")).getInt64());
        assertEquals(1.5f, LicenseUtils.attributeStringToNumber(new Attribute("1.5")).getFloat(), 0f);
        assertNull(LicenseUtils.attributeStringToNumber(new Attribute("many")));
        assertNull(LicenseUtils.attributeStringToNumber(new Attribute(7)));
    }

    @Test
    public void dateStringToUTCInMilliSecsParsesAsUTC()
    {
        // One day after the epoch is 24*60*60*1000 = 86400000 ms. An unparsable date gives 0, not
        // an exception.
        assertEquals(86400000L, LicenseUtils.dateStringToUTCInMilliSecs("1970-01-02", "yyyy-MM-dd"));
        assertEquals(0L, LicenseUtils.dateStringToUTCInMilliSecs("soon", "yyyy-MM-dd"));
    }
}
