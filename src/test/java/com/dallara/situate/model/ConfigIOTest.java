/*
 * Writes a HostConfig, taken from ConfigObjectTest, as XML to a temporary file and to a
 * StringWriter, and reads each back through ConfigIO. assertEqualConfig compares the type, the key
 * set, each key's value and the restored graph info.
 */
package com.dallara.situate.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dallara.situate.model.ConfigObjectTest.HostConfig;

import java.io.StringReader;
import java.io.StringWriter;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** A configuration object written as XML and read back, through a file and a writer. */
public class ConfigIOTest
{
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private static void assertEqualConfig(HostConfig c, Object read)
    {
        // The cast throws ClassCastException if read returns another class, so reading must
        // rebuild the HostConfig subclass itself.
        HostConfig r = (HostConfig) read;
        assertEquals(c.getType(), r.getType());
        assertEquals(c.getKeys(), r.getKeys());
        for (String key : c.getKeys())
            assertEquals(c.get(key), r.get(key));
        assertTrue(r.getGraphInfo() instanceof GraphInfo);
    }

    @Test
    public void writtenThenReadGivesAnEqualObject() throws Exception
    {
        HostConfig c = new HostConfig();
        c.set("host", "db1");
        c.set("port", 5432);
        // owner is not a declared field of HostConfig, so undeclared keys must pass through XML as
        // well.
        c.set("owner", "ops");
        c.setGraphInfo(new GraphInfo());

        String file = tmp.newFile("host.xml").getPath();
        ConfigIO.write(file, c);
        assertEqualConfig(c, ConfigIO.read(file));

        StringWriter writer = new StringWriter();
        ConfigIO.write(writer, c);
        assertEqualConfig(c, ConfigIO.read(new StringReader(writer.toString())));
    }
}
