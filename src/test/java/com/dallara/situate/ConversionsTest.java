/*
 * Checks the library's value conversions on concrete inputs. The inputs are annotated strings that
 * carry a hint in a backtick prefix, AnyConverter coercing Attribute values to double, int and
 * Date, UTF-8 stream reading, and MultiTypeString validation and coercion with size suffixes. Each
 * test builds its own inputs, and no test shares state with another.
 */
package com.dallara.situate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import org.junit.Test;

public class ConversionsTest
{
    @Test
    public void annotatedStringsKeepHintsAndDoubledTicks() throws Exception
    {
        AnnotatedString s = new AnnotatedString();
        // A backtick followed by 0: opens the hint keyed 0, which is looked up as
        // HINT_DISPLAYNAME. A doubled backtick stands for one literal backtick, and the lone
        // backtick ends the hint. So the hint reads Build`s host and the value reads x`y.
        s.setString("`0:Build``s host`x``y");
        assertEquals("Build`s host", s.getHint(AnnotatedString.HINT_DISPLAYNAME));
        assertEquals("x`y", s.getValue());
        // getString escapes both parts again, so the input text comes back unchanged.
        assertEquals("`0:Build``s host`x``y", s.getString());
        // A hint with no colon after its key is rejected, and the error carries a message key for
        // the user text.
        AnnotatedStringException e = assertThrows(AnnotatedStringException.class, () -> s.setString("`nocolon`v"));
        assertEquals("AnnotatedStringException.missingColon", e.getUserMessageKey());
    }

    @Test
    public void unsetAnnotatedStringsEncodeEmpty() throws Exception
    {
        // An AnnotatedString that was never set still encodes its class name and a value member,
        // which is the empty string.
        assertEquals("{ \"clazz\": \"com.dallara.situate.AnnotatedString\", \"value\": \"\"}",
            JSONUtils.convertToJSON(0, null, new AnnotatedString()));
    }

    @Test
    public void anyValuesConvertToDoubleIntAndDate() throws Exception
    {
        assertEquals(2.5, AnyConverter.convertToDouble(new Attribute("2.5")), 0);
        assertEquals(3.0, AnyConverter.convertToDouble(new Attribute(3L)), 0);
        assertEquals(42, AnyConverter.convertToInt(new Attribute("42"), "port"));
        // A string with a decimal point is refused as an int even when the fraction is zero, so
        // 4.0 fails with the numberFormat key.
        DataConversionException e = assertThrows(DataConversionException.class,
            () -> AnyConverter.convertToInt(new Attribute("4.0"), null));
        assertEquals("DataConversionException.numberFormat", e.getUserMessageKey());
        // An integer Attribute is read as seconds, so 1700000000 becomes 1700000000000 ms. The ISO
        // string on the next line is parsed to milliseconds directly, giving 1500.
        assertEquals(1700000000000L, AnyConverter.convertToDate(new Attribute(1700000000), null).getTime());
        assertEquals(1500L, AnyConverter.convertToDate(new Attribute("1970-01-01T00:00:01.500Z"), null).getTime());
        // A null Attribute throws with the undefinedOrNull key instead of returning a date.
        assertEquals("DataConversionException.undefinedOrNull",
            assertThrows(DataConversionException.class, () -> AnyConverter.convertToDate(null, null)).getUserMessageKey());
    }

    @Test
    public void readFullyDecodesUtf8() throws Exception
    {
        // The é takes two bytes in UTF-8, so getting it back as one character shows the bytes are
        // decoded as UTF-8.
        assertEquals("h\u00e9llo", AnyConverter.readFully(new ByteArrayInputStream("h\u00e9llo".getBytes(StandardCharsets.UTF_8))));
    }

    @Test
    public void multiTypeStringsValidate()
    {
        // isValidBool is case-sensitive here: Yes passes and yes does not.
        assertTrue(MultiTypeString.isValidBool("Yes"));
        assertFalse(MultiTypeString.isValidBool("yes"));
        // An integer may end in a known size letter such as k or E, but q makes it invalid. A
        // percent does not accept the k suffix at all.
        assertTrue(MultiTypeString.isValidInt32("2k"));
        assertFalse(MultiTypeString.isValidInt32("2q"));
        assertTrue(MultiTypeString.isValidInt64("3E"));
        assertTrue(MultiTypeString.isValidDouble("1.5M"));
        assertFalse(MultiTypeString.isValidPercent("1k"));
    }

    @Test
    public void stringsCoerceWithSizeSuffixes() throws Exception
    {
        // Suffixes multiply by powers of 1024. 2k gives 2 * 1024 = 2048, 1P gives 2^50, 1E gives
        // 2^60, and 1.5M gives 1.5 * 1048576 = 1572864.0.
        assertEquals(2048L, MultiTypeString.coerceToPrimative(new Attribute("2k", MultiTypeString.MTS_INT32)).getInt64());
        assertEquals(1L << 50, MultiTypeString.coerceToPrimative(new Attribute("1P", MultiTypeString.MTS_INT64)).getInt64());
        assertEquals(1L << 60, MultiTypeString.coerceToPrimative(new Attribute("1E", MultiTypeString.MTS_INT64)).getInt64());
        assertEquals(1572864.0, MultiTypeString.coerceToPrimative(new Attribute("1.5M", MultiTypeString.MTS_DOUBLE)).getDouble(), 0);
        // Coercion accepts yes in lower case, even though isValidBool rejected that spelling.
        assertTrue(MultiTypeString.coerceToPrimative(new Attribute("yes", MultiTypeString.MTS_BOOL)).getBoolean());
        // An unparseable string gives a null result, not an exception.
        assertNull(MultiTypeString.coerceToPrimative(new Attribute("3q", MultiTypeString.MTS_INT32)));
    }
}
