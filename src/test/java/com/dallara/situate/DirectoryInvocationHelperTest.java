/*
 * Checks how DirectoryInvocationHelper sends a named call to an SPI object. A method marked
 * @SPIExecute gets the Principal and the object id ahead of the caller's parameters. A repeated
 * call is counted in the static cacheHits counter. An SPI with an execute method takes calls that
 * match no other method.
 */
package com.dallara.situate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import org.junit.Test;

public class DirectoryInvocationHelperTest
{
    /** An SPI with one annotated method and no execute. */
    public static class RenameSpi
    {
        /**
         * Keeps the Principal passed in, so the check can confirm it is the same instance.
         */
        Principal seen;

        @SPIExecute
        public String rename(Principal p, String objectId, String to, int times)
        {
            seen = p;
            return objectId + "->" + to + "x" + times;
        }
    }

    /** An SPI that takes every call through execute. */
    public static class ExecuteSpi
    {
        public Object execute(Principal p, DirectoryObject o, String method, Object[] params)
        {
            // Echoes the method name, object id and parameter count, so each dispatch can be told
            // apart; null params print as none.
            return method + ":" + o.getObjectId() + ":" + (params == null ? "none" : params.length);
        }
    }

    @Test
    public void annotatedMethodGetsThePrincipalAndObjectIdAndRepeatsFromCache() throws Throwable
    {
        RenameSpi spi = new RenameSpi();
        Principal p = new Principal();
        DirectoryObject o = new DirectoryObject("dom", "42");
        Object[] params = {"b", Integer.valueOf(2)};
        assertEquals("42->bx2", DirectoryInvocationHelper.invoke(spi, p, o, "rename", params));
        assertSame(p, spi.seen);
        // cacheHits is static and shared with other calls, so the check compares with the value
        // read just before the second call.
        long hits = DirectoryInvocationHelper.cacheHits;
        assertEquals("42->bx2", DirectoryInvocationHelper.invoke(spi, p, o, "rename", params));
        assertEquals(hits + 1, DirectoryInvocationHelper.cacheHits);
    }

    @Test
    public void otherCallsFallBackToExecuteElseNoMethod() throws Throwable
    {
        DirectoryObject o = new DirectoryObject("dom", "7");
        // delete has no method of its own, so it reaches execute with its single parameter.
        assertEquals("delete:7:1", DirectoryInvocationHelper.invoke(new ExecuteSpi(), null, o, "delete", new Object[] {"x"}));
        assertEquals("purge:7:none", DirectoryInvocationHelper.invoke(new ExecuteSpi(), null, o, "purge", null));
        try
        {
            // rename without the objectId matches no method, and RenameSpi has no execute
            DirectoryInvocationHelper.invoke(new RenameSpi(), null, null, "rename", new Object[] {"b", 2});
            fail();
        }
        catch (NoMethodException ex)
        {
        }
    }
}
