/*
 * Checks how StringUtils treats blank and "null" text, and how it converts between comma lists and
 * sets.
 */
package com.dallara.situate.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.Set;

import org.junit.Test;

public class StringUtilsTest
{
    @Test
    public void emptyValuesFallBackToTheDefault()
    {
        // The text is trimmed before matching, and only lowercase "null" counts as empty.
        assertTrue(StringUtils.isEmpty(" null "));
        assertFalse(StringUtils.isEmpty("NULL"));
        assertEquals("d", StringUtils.getValue("  ", "d"));
        // Runs of newlines and spaces collapse to one space.
        assertEquals("a b c", StringUtils.trimSpacesAndNewLines("a\n\nb  c"));
    }

    @Test
    public void setsConvertToAndFromCommaLists()
    {
        Set set = StringUtils.getSetFromString("a, b,,null,a");
        // Blank items and "null" are dropped, the repeated "a" is kept once, and the join keeps
        // first-seen order with no spaces.
        assertEquals(new LinkedHashSet<String>(Arrays.asList("a", "b")), set);
        assertEquals("a,b", StringUtils.getStringFromSet(set));
    }
}
