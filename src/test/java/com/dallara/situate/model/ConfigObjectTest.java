/*
 * Checks how a ConfigObject subclass mixes declared Java fields with undeclared keys. set writes
 * the private field when one has that name and otherwise stores a free key. Typed getters read
 * either kind, and undefineField takes a name out of getKeys.
 */
package com.dallara.situate.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.HashSet;

import org.junit.Test;

/** A configuration object's declared fields and undeclared keys. */
public class ConfigObjectTest
{
    /** A configuration type as a caller declares one. */
    static class HostConfig extends ConfigObject
    {
        private static final long serialVersionUID = 1L;
        private String host;
        private int port;
        private boolean secure;

        HostConfig()
        {
            super("host");
        }
    }

    @Test
    public void fieldsAndUndeclaredKeysAreSetReadAndUndefined()
    {
        HostConfig c = new HostConfig();
        c.set("host", "db1");
        c.set("port", 5432);
        c.set("secure", true);
        c.set("owner", "ops");
        // Reading c.host directly shows that set wrote into the private field itself.
        assertEquals("db1", c.host);
        assertEquals("db1", c.getString("host"));
        assertEquals(5432, c.getInt("port"));
        assertTrue(c.getBoolean("secure"));
        assertEquals("ops", c.get("owner"));
        // owner holds a string, so asking for it as an int gives -1 rather than throwing.
        assertEquals(-1, c.getInt("owner"));
        assertEquals(new HashSet<String>(Arrays.asList("host", "port", "secure", "owner")), c.getKeys());

        c.undefineField("owner");
        c.undefineField("host");
        assertNull(c.get("owner"));
        assertFalse(c.getKeys().contains("host"));
        // Undefining a declared field hides it from getKeys but leaves the field's value in place.
        assertEquals("db1", c.getString("host"));
    }
}
