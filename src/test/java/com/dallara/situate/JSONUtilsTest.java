package com.dallara.situate;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;

import org.junit.Test;

public class JSONUtilsTest
{
    @Test
    public void beansCarryTheirClassUnlessKnownToHaveNoSubclass() throws Exception
    {
        assertEquals("{ \"clazz\": \"com.dallara.situate.FileTransfer$FilterEntry\", \"type\": 1, \"pattern\": \"*.log\"}",
            JSONUtils.convertToJSON(0, null, new FileTransfer.FilterEntry(1, "*.log")));
        assertEquals("{ \"level\": 2}", JSONUtils.convertToJSON(0, null, new DangerLevel(2)));
    }

    @Test
    public void boxedValuesMapsListsAndDatesEncode() throws Exception
    {
        assertEquals("42", JSONUtils.convertToJSON(0, null, 42));
        assertEquals("{ \"value\": true}", JSONUtils.convertToJSON(JSONUtils.FLAG_BOX_AS_VALUE, null, Boolean.TRUE));
        HashMap<String, Object> m = new HashMap<>();
        m.put("ids", Arrays.asList(1, 2L));
        assertEquals("{ \"ids\": [ 1, 2 ]}", JSONUtils.convertToJSON(0, null, m));
        assertEquals("\"1970-01-01T00:00:01.500Z\"", JSONUtils.convertToJSON(0, null, new Date(1500)));
        assertEquals("[ 1, 2, \"c\" ]", JSONUtils.convertToJSON(0, null, new Object[] {(short) 1, (byte) 2, 'c'}));
        assertEquals("{ \"value\": 7}", JSONUtils.convertToJSON(JSONUtils.FLAG_BOX_AS_VALUE, null, (short) 7));
    }

    @Test
    public void memberNamesAreEscapedAndExceptionMessagesQuoted() throws Exception
    {
        HashMap<String, Object> m = new HashMap<>();
        m.put("a\"b", new DirectoryException(DirectoryException.E_NOTFOUND, "gone"));
        assertEquals("{ \"a\\\"b\": \"gone\"}", JSONUtils.convertToJSON(0, null, m));
        assertEquals("{ \"a\\\"b\": 1}", JSONUtils.create().startObject().append("a\"b", 1).endObject().toString());
    }

    @Test
    public void stringsAreEscaped()
    {
        assertEquals("a\\\"b\\\\c\\n\\t\\u0001\\u00e9", JSONUtils.toJSONString("a\"b\\c\n\t\u0001\u00e9"));
    }

    @Test
    public void datesRoundTripAndZoneOffsetsParse() throws Exception
    {
        String s = JSONUtils.dateToString(1500L);
        assertEquals("1970-01-01T00:00:01.500Z", s);
        assertEquals(1500L, JSONUtils.dateFromString(s).getTime());
        assertEquals(1719835200000L, JSONUtils.parse("2024-07-01T14:00:00.000+02:00").getTime());
        assertEquals(1719835200000L, JSONUtils.parse("2024-07-01T12:00:00Z").getTime());
    }
}
