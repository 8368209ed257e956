/*
 * Exercises the reflection helpers that let scripts call into Java: Parser.callHelper, fieldHelper
 * and argOk, InvocationHelper.invoke and construct, and Parser's promotion of attributes to
 * boolean, string, int and long. Host stands for a Java object a script sees, and its methods take
 * the calling Principal first. The tests pin which calls succeed, which exceptions each failure
 * raises, and how values are narrowed or widened.
 */
package com.dallara.situate.sel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.dallara.situate.Any;
import com.dallara.situate.Attribute;
import com.dallara.situate.NotImplementedException;
import com.dallara.situate.Principal;
import com.dallara.situate.TypeException;

import java.lang.reflect.InvocationTargetException;

import org.junit.Test;

public class ScriptHelpersTest
{
    /** A Java object as a script sees it. */
    public static class Host
    {
        public String name = "web01";
        Principal seen;

        /**
         * callHelper passes the Principal ahead of the script's own arguments, and seen records it
         * so the test can check that.
         */
        public String greet(Principal p, String who, int times)
        {
            seen = p;
            return name + " greets " + who + " x" + times;
        }

        public static long twice(Principal p, long v)
        {
            return 2 * v;
        }

        /**
         * fieldHelper reads a field through this method with the caller and the field name, so
         * "size" yields "size=web01".
         */
        public Object getField(Principal p, String field)
        {
            return field + "=" + name;
        }

        public String fail()
        {
            throw new IllegalStateException();
        }
    }

    @Test
    public void callHelperAndFieldHelperPassTheCallerFirst() throws Exception
    {
        Host h = new Host();
        Principal p = new Principal();
        assertEquals("web01 greets bob x3", Parser.callHelper(h, p, "greet", new Object[] {"bob", 3}));
        assertSame(p, h.seen);
        assertEquals(8L, Parser.callHelper(Host.class, p, "twice", new Object[] {4L}));
        assertEquals("size=web01", Parser.fieldHelper(h, p, "size"));
        // Each pair must fail: the static twice called through an instance, the instance method
        // greet called on the class, and greet given a long where a String and an int are
        // expected.
        for (Object[] call : new Object[][] {{h, "twice"}, {Host.class, "greet"}, {h, "greet"}})
        {
            try
            {
                Parser.callHelper(call[0], p, (String)call[1], new Object[] {4L});
                fail((String)call[1]);
            }
            catch (NotImplementedException ex)
            {
            }
        }
        try
        {
            // A plain String, which has no such getField method, is refused as well.
            Parser.fieldHelper("text", p, "size");
            fail();
        }
        catch (NotImplementedException ex)
        {
        }
    }

    @Test
    public void argOkMatchesBoxedPrimitivesAndNull()
    {
        // argOk lets a boxed value match its own primitive type and lets null match a reference
        // type, but it does not widen Integer to long.
        assertTrue(Parser.argOk(int.class, 1));
        assertTrue(Parser.argOk(byte.class, (byte)1));
        assertTrue(Parser.argOk(Object.class, "s"));
        assertTrue(Parser.argOk(String.class, null));
        assertFalse(Parser.argOk(long.class, 1));
        assertFalse(Parser.argOk(String.class, 1));
    }

    @Test
    public void invocationHelperCallsMethodsAndConstructors() throws Exception
    {
        Host h = new Host();
        assertEquals("web01 greets ann x2", InvocationHelper.invoke(h, new Object[] {new Principal(), "ann", 2}, "greet"));
        try
        {
            InvocationHelper.invoke(h, new Object[0], "fail");
            fail();
        }
        catch (InvocationTargetException ex)
        {
            assertTrue(ex.getCause() instanceof IllegalStateException);
        }
        StringBuilder b = (StringBuilder)InvocationHelper.construct("java.lang.StringBuilder", new Object[] {"ab"});
        assertEquals("ab", b.toString());
        // Too few arguments, and a long that fits no StringBuilder constructor, are both rejected
        // with IllegalArgumentException, while an exception thrown inside the method arrives
        // wrapped in InvocationTargetException.
        try
        {
            InvocationHelper.invoke(h, new Object[] {"ann"}, "greet");
            fail();
        }
        catch (IllegalArgumentException ex)
        {
        }
        try
        {
            InvocationHelper.construct("java.lang.StringBuilder", new Object[] {1L});
            fail();
        }
        catch (IllegalArgumentException ex)
        {
        }
    }

    @Test
    public void promotionsFollowTheScriptRules() throws Exception
    {
        // The text TRUE gives true and the long 0 gives false, while "yes", a double and an
        // undefined attribute all raise TypeException.
        assertTrue(Parser.promoteToBoolean(new Attribute("TRUE")));
        assertFalse(Parser.promoteToBoolean(new Attribute(0L)));
        assertEquals("null", Parser.promoteToString(new Attribute()));
        assertEquals("false", Parser.promoteToString(new Attribute(false)));
        assertEquals("2.5", Parser.promoteToString(new Attribute(2.5)));
        // 4294967297 is 2^32 + 1, so narrowing to int keeps the low 32 bits and gives 1; 3.9f
        // truncates to 3, and 1e20, beyond the long range, clamps to Long.MAX_VALUE.
        assertEquals(1, Parser.promoteToInt32(new Attribute(4294967297L)));
        assertEquals(3, Parser.promoteToInt32(new Attribute(3.9f)));
        assertEquals(Long.MAX_VALUE, Parser.promoteToInt64(new Attribute(1e20)));
        assertEquals(5L, Parser.promoteToInt64(new Attribute(5)));
        Any[] bad = {new Attribute("yes"), new Attribute(1.0), new Attribute()};
        for (Any a : bad)
        {
            try
            {
                Parser.promoteToBoolean(a);
                fail(a.toString());
            }
            catch (TypeException ex)
            {
            }
        }
        try
        {
            Parser.promoteToInt64(new Attribute("5"));
            fail();
        }
        catch (TypeException ex)
        {
        }
    }
}
