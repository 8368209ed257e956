/*
 * Checks placeholder merging and file loading in PropertyUtil, using files in a JUnit temporary
 * folder that the rule deletes after each test.
 */
package com.dallara.situate.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.Properties;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class PropertyUtilTest
{
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void mergePropertiesFillsKnownNamesAndLeavesUnknownOnes()
    {
        Properties props = new Properties();
        props.setProperty("a", "Bob");
        // Only ${a} has a value. ${b} stays as written, and "x${c" has no closing brace, so it is
        // no placeholder.
        assertEquals("Hi Bob, ${b} and x${c", PropertyUtil.mergeProperties("Hi ${a}, ${b} and x${c", props));
    }

    @Test
    public void loadPropertiesReadsAFile() throws Exception
    {
        File file = tmp.newFile("x.properties");
        Files.write(file.toPath(), "k=v\n".getBytes("ISO-8859-1"));
        assertEquals("v", PropertyUtil.loadProperties(file.getPath()).getProperty("k"));
        // A path that names no properties file is expected to give empty properties rather than an
        // exception.
        assertTrue(PropertyUtil.loadProperties("test").isEmpty());
    }
}
