/*
 * Parses DirName and DirNameEntry from text and prints them back. The cases are expression entries
 * whose parts sit in angle brackets, quoted values with escapes, names built from an asset id and
 * a file-system path, names from file URLs, and JSON encoding. Most checks compare the printed
 * name with its source text.
 */
package com.dallara.situate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class DirNameTest
{
    @Test
    public void expressionEntriesParseAndPrintBack() throws Exception
    {
        // The leading double slash marks the domain. <ho.*> makes the class an expression and
        // <a\d+> makes the id attribute one, while os stays a plain quoted string.
        String s = "//<ho.*>:id=<a\\d+>,os=\"linux\"/file:name=\"x\"";
        DirName n = DirName.createFromString(s);
        assertTrue(n.getDomainLeadingSlash());
        DirNameEntry e = n.get(0);
        assertTrue(e.isClassExpression());
        assertTrue(e.isAttributeExpression("id"));
        assertEquals("linux", e.getStringAttribute("os"));
        // Printing must give back the input exactly, brackets and quotes included.
        assertEquals(s, n.toString());
        // A quoted value with no closing quote is a format error.
        assertThrows(NameFormatException.class, () -> DirNameEntry.createFromString("file:name=\"x"));
    }

    @Test
    public void quotedValuesKeepEscapesBracketsCommasAndEmptyValues() throws Exception
    {
        // Inside quotes a backslash escapes a quote or a >. An unescaped >, comma or slash stays
        // part of the value and does not end it, so the second entry's name is x>y,z/w.
        DirName n = DirName.createFromString("/file:name=\"say \\\"hi\\\"\",tag=\"a\\>b\"/file:name=\"x>y,z/w\"");
        assertEquals(2, n.getSize());
        assertEquals("say \"hi\"", n.get(0).getStringAttribute("name"));
        assertEquals("a>b", n.get(0).getStringAttribute("tag"));
        assertEquals("x>y,z/w", n.get(1).getStringAttribute("name"));
        // Empty quoted values are kept as empty strings.
        DirNameEntry e = DirNameEntry.createFromString("file:name=\"\",os=\"\"");
        assertEquals("", e.getStringAttribute("name"));
        assertEquals("", e.getStringAttribute("os"));
    }

    @Test
    public void assetPathsGiveBackTheirFileSystemPathAndAssetId() throws Exception
    {
        DirName unix = DirName.createFromAssetAndPath("h1", "/etc/hosts");
        // A Unix path becomes a host entry, a filesystem entry for the root, and one file entry
        // per component. getFileSystemPath joins these back into the original path.
        assertEquals("//host:id=\"h1\"/filesystem:name=\"/\"/file:name=\"etc\"/file:name=\"hosts\"", unix.toString());
        assertEquals("h1", unix.getAssetId());
        assertEquals("/etc/hosts", unix.getFileSystemPath());
        // Drive-letter paths and UNC paths also come back with their backslashes intact.
        assertEquals("C:\\temp\\x", DirName.createFromAssetAndPath("h2", "C:\\temp\\x").getFileSystemPath());
        DirName unc = DirName.createFromAssetAndPath("h3", "\\\\srv\\share\\dir\\f");
        assertEquals("\\\\srv\\share\\dir\\f", unc.getFileSystemPath());
        assertEquals("h3", unc.getAssetId());
    }

    @Test
    public void fileUrlNamesItsHost() throws Exception
    {
        DirName n = DirName.fromFileURL("file://build01/etc/hosts");
        assertEquals("//host:id=\"build01\"/file:name=\"etc\"/file:name=\"hosts\"", n.toString());
        assertEquals("build01", n.getAssetId());
        // An http URL gives null instead of a name.
        assertNull(DirName.fromFileURL("http://build01/etc/hosts"));
    }

    @Test
    public void namesAndEntriesEncodeToJSON() throws Exception
    {
        DirName n = DirName.createFromString("/file:name=\"x\"");
        // The name's text is embedded as one JSON string, so its quotes come out escaped.
        assertEquals("{ \"dn\": \"/file:name=\\\"x\\\"\" }", n.toJSON());
        assertEquals("{ \"entry\": \"file:name=\\\"x\\\"\" }", n.get(0).toJSON());
    }
}
