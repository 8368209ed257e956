/*
 * Checks the script Error and Result types. Error type codes map to names, Result.toString formats
 * success and failure with stdout and trace, and close clears a result. An Error also survives a
 * JSON round trip, and clone copies the traceback array and its locations.
 */
package com.dallara.situate.sel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;

import com.dallara.situate.Attribute;
import com.dallara.situate.JSONUtils;
import com.dallara.situate.SitLibrary;

import org.junit.BeforeClass;
import org.junit.Test;

public class ErrorResultTest
{
    @BeforeClass
    public static void start()
    {
        SitLibrary.init();
    }

    private static Error error()
    {
        return new Error(Error.REFERENCE, 12, "x is not defined",
            new Location[] {new Location("main.sal", 4, 2), new Location("lib.sal", 10, 7)});
    }

    @Test
    public void typeNamesAndResultText()
    {
        String[] names = {"SyntaxError", "EvalError", "RangeError", "ReferenceError", "TypeError", "URIError"};
        // names[t - 1] for t = SYNTAX must be index 0, so the codes run consecutively from 1 for
        // SyntaxError to 6 for URIError.
        for (int t = Error.SYNTAX; t <= Error.URI; t++)
            assertEquals(names[t - 1], new Error(t, 0, "", new Location[0]).getTypeAsString());
        // A failure prints the type, the code in parentheses and the message, then one indented
        // "at file:line:column" for each traceback location, and finally stdout and trace.
        assertEquals("Failed: ReferenceError: (12) x is not defined\n    at main.sal:4:2\n    at lib.sal:10:7\n"
            + ", stdout = 'out', trace = 'null'", new Result(false, null, error(), "out", null).toString());
        assertEquals("Success: 5, stdout = 'null', trace = 't'", new Result(true, new Attribute(5), null, null, "t").toString());
        assertEquals("Success: null, stdout = 'null', trace = 'null'", new Result(true, null, null, null, null).toString());
        Result closed = new Result(false, null, error(), "out", null);
        closed.close();
        // After close, the error, stdout and trace print as null, but the result still reads
        // Failed.
        assertEquals("Failed: null, stdout = 'null', trace = 'null'", closed.toString());
    }

    @Test
    public void errorRoundTripsThroughJSON() throws Exception
    {
        Error e = error();
        Error back = JSONUtils.convertFromJSON(Error.class, JSONUtils.convertToJSON(0, null, e));
        assertEquals(e.toString(), back.toString());
        assertEquals(Error.REFERENCE, back.getType());
    }

    @Test
    public void cloneCopiesTheTraceback() throws Exception
    {
        Error e = error();
        Error c = (Error)e.clone();
        assertEquals(e.toString(), c.toString());
        assertNotSame(e.getTraceback(), c.getTraceback());
        assertNotSame(e.getTraceback()[1], c.getTraceback()[1]);
        // Replacing an element of the original array leaves the clone's first location unchanged,
        // so the two arrays are separate.
        e.getTraceback()[0] = new Location("other", 1, 1);
        assertEquals("main.sal:4:2", c.getTraceback()[0].toString());
    }
}
