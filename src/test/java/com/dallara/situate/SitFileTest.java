/*
 * Tests for SitFile, which handles both local files and "//host/path" asset paths, and for
 * SitFileResolver, which turns asset paths into directory names. Local cases build real files in a
 * JUnit temporary folder and compare SitFile's size, time and listings with java.io.File. Asset
 * cases only parse strings. SitLibrary.init runs once before any test.
 */
package com.dallara.situate;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class SitFileTest
{
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @BeforeClass
    public static void start()
    {
        SitLibrary.init();
    }

    /**
     * Returns the names of the given files, sorted, so a listing can be compared with an expected
     * array whatever order list returns it in.
     */
    private static String[] names(SitFile[] files)
    {
        String[] n = new String[files.length];
        for (int i = 0; i < files.length; i++)
            n[i] = files[i].getName();
        Arrays.sort(n);
        return n;
    }

    @Test
    public void localFolderAttributesAndListing() throws Exception
    {
        File a = tmp.newFile("a.txt");
        // Writes three UTF-8 bytes; the later length checks of 3 rely on this.
        Files.write(a.toPath(), "abc".getBytes("UTF-8"));
        tmp.newFile("b.log");
        tmp.newFolder("sub");

        SitFile dir = new SitFile(null, SitFile.FILESOURCE_MY_COMPUTER, tmp.getRoot().getPath());
        assertTrue(dir.exists());
        assertTrue(dir.isDirectory());
        SitFile f = new SitFile(null, SitFile.FILESOURCE_MY_COMPUTER, a.getPath());
        assertFalse(f.isDirectory());
        assertEquals(3, f.length());
        assertEquals(a.lastModified(), f.getLastModified());
        // A path under the temporary root that was never created must report that it does not
        // exist.
        assertFalse(new SitFile(null, SitFile.FILESOURCE_MY_COMPUTER, tmp.getRoot() + "/none").exists());

        SitFile[] all = dir.list();
        assertArrayEquals(new String[] {"a.txt", "b.log", "sub"}, names(all));
        for (SitFile s : all)
            assertEquals(s.getName().equals("sub"), s.isDirectory());
        // The filter is a regular expression matched against names, so only "a.txt" passes. The
        // listed entry must equal a SitFile built directly from the same path.
        SitFile[] txt = dir.list(new String[] {".*\\.txt"});
        assertArrayEquals(new String[] {"a.txt"}, names(txt));
        assertEquals(f, txt[0]);
        assertEquals(3, txt[0].length());
    }

    @Test
    public void listingAPlainLocalFileFailsWithIOException() throws Exception
    {
        SitFile f = new SitFile(null, SitFile.FILESOURCE_MY_COMPUTER, tmp.newFile("plain.txt").getPath());
        // Calling list on a path that is a plain file, not a folder, is expected to throw
        // IOException rather than return an empty array.
        assertThrows(IOException.class, () -> f.list());
    }

    @Test
    public void assetPathParts()
    {
        // The first segment after "//" is the asset part ("h") and the rest is the path part.
        // Under Unix semantics "/a/b" keeps its leading slash, while under Windows semantics
        // "/C:/x/y" becomes "C:\x\y".
        SitFile f = new SitFile(null, "Asset File System", "//h/a/b");
        assertEquals("h", f.getAssetPart());
        assertEquals("/a/b", f.getPathPart(SitFile.OSS_UNIX));
        assertEquals("C:\\x\\y", new SitFile(null, "asset", "//h/C:/x/y").getPathPart(SitFile.OSS_WINDOWS));
        assertEquals("b", f.getName());
        assertEquals("//h/a", f.getContainingDirectory().getPath());
        SitFile drive = new SitFile(null, "asset", "//h/C:");
        // Under Windows semantics a bare drive has no parent, so getContainingDirectory gives
        // null.
        drive.setOSSemantics(SitFile.OSS_WINDOWS);
        assertNull(drive.getContainingDirectory());
        // Only a closed "${...}" counts as a template; "${dir/b", which lacks the closing brace,
        // does not.
        assertTrue(new SitFile(null, "asset", "//h/${dir}/b").containsTemplate());
        assertFalse(new SitFile(null, "asset", "//h/${dir/b").containsTemplate());
        assertNull(new SitFile(null, SitFile.FILESOURCE_MY_COMPUTER, "/a/b").getAssetPart());
    }

    @Test
    public void equalsAndClone()
    {
        SitFile f = new SitFile(null, "Asset File System", "//h/a/b");
        f.setReadAs("UTF-8");
        // Equality compares the path. A different source label and an unset read-as encoding still
        // give equal objects, but a different last segment does not.
        assertEquals(new SitFile(null, "asset", "//h/a/b"), f);
        assertFalse(f.equals(new SitFile(null, "asset", "//h/a/c")));
        SitFile c = (SitFile)f.clone();
        assertEquals(f, c);
        assertEquals(f.hashCode(), c.hashCode());
        assertEquals("UTF-8", c.getReadAs());
    }

    @Test
    public void resolveAssetPathsToDirectoryNames() throws Exception
    {
        // A Unix path gives "/" as a root directory name, then one name per segment, with the last
        // one as a file. A Windows drive "C:" becomes a filesystem name instead.
        assertEquals("//host:id=\"h\"/directory:name=\"/\"/directory:name=\"a\"/file:name=\"b\"",
            SitFileResolver.resolve(new SitFile(null, "asset", "//h/a/b")));
        assertEquals("//host:id=\"h\"/filesystem:name=\"C:\"/file:name=\"x\"",
            SitFileResolver.resolve(new SitFile(null, "asset", "//h/C:/x")));
    }
}
