package com.dallara.situate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dallara.situate.sel.Error;
import com.dallara.situate.sel.Location;

import org.junit.Test;

public class BuildTest
{
    @Test
    public void dirNameParsesAndPrintsBack() throws Exception
    {
        String s = "/host:name=\"a\",ip=\"1.2\"/file:name=\"x\"";
        assertEquals(s, DirName.createFromString(s).toString());
    }

    @Test
    public void errorTracebackLocationsEncodeToJSON() throws Exception
    {
        Error e = new Error(Error.SYNTAX, 7, "bad", new Location[] { new Location("script", 3, 9) });
        String json = JSONUtils.convertToJSON(0, null, e);
        assertTrue(json, json.replace(" ", "").contains("\"traceback\":[{\"clazz\":\"com.dallara.situate.sel.Location\",\"name\":\"script\",\"line\":3,\"column\":9}]"));
        assertEquals("SyntaxError: (7) bad\n    at script:3:9\n", e.toString());
    }
}
