/*
 * Exercises FileUtils on real files in a temporary folder: copying and deleting trees, deletion by
 * age, creating and renaming folders, generating files into missing folders, reading content,
 * building zip and jar archives, matching wildcards, joining paths and listing plugin class paths.
 * Three helpers write UTF-8 text after creating parent folders, read it back, and list a zip's
 * entry names.
 */
package com.dallara.situate.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Properties;
import java.util.Set;
import java.util.zip.ZipFile;

import org.apache.xmlbeans.XmlObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class FileUtilsTest
{
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private static File write(File file, String text) throws Exception
    {
        // mkdirs lets a test write a nested path such as a/b/c.txt in one call, and the text is
        // stored as UTF-8 to match read.
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes("UTF-8"));
        return file;
    }

    private static String read(File file) throws Exception
    {
        return new String(Files.readAllBytes(file.toPath()), "UTF-8");
    }

    private static Set<String> entries(File zip) throws Exception
    {
        Set<String> names = new HashSet<String>();
        try (ZipFile z = new ZipFile(zip))
        {
            z.stream().forEach(e -> names.add(e.getName()));
        }
        return names;
    }

    @Test
    public void copyFileCopiesATree() throws Exception
    {
        File src = tmp.newFolder("src");
        File leaf = write(new File(src, "a/b.txt"), "deep");
        File dest = new File(tmp.getRoot(), "dest");
        // dest does not exist yet, and the copy puts src's content directly in it rather than
        // under dest/src; copying a single file into an existing folder keeps the file's name.
        FileUtils.copyFile(src, dest);
        assertEquals("deep", read(new File(dest, "a/b.txt")));

        File other = tmp.newFolder("other");
        FileUtils.copyFile(leaf, other);
        assertEquals("deep", read(new File(other, "b.txt")));
    }

    @Test
    public void deleteDirectoryOrFileDeletesATree() throws Exception
    {
        File root = tmp.newFolder("root");
        write(new File(root, "a/b/c.txt"), "x");
        FileUtils.deleteDirectoryOrFile(root);
        assertFalse(root.exists());
    }

    @Test
    public void deleteDirectoryOrFileByPastDueDeletesOnlyExpiredChildren() throws Exception
    {
        File logs = tmp.newFolder("logs");
        File old = write(new File(logs, "old/x.log"), "x").getParentFile();
        // Backdates the folder old by 40 days, 40 × 86400000 ms, past the 30-day limit used below,
        // while fresh keeps the current time.
        old.setLastModified(System.currentTimeMillis() - 40L * 86400000L);
        File fresh = write(new File(logs, "fresh.log"), "y");

        assertTrue(FileUtils.isFileOldAs(old, 60));
        assertFalse(FileUtils.isFileOldAs(fresh, 60));
        assertTrue(FileUtils.pastDue(old, 30));
        assertFalse(FileUtils.pastDue(fresh, 30));

        // Only the children of logs are judged: old goes with its content, fresh stays, and logs
        // itself is kept.
        FileUtils.deleteDirectoryOrFileByPastDue(logs, 30);
        assertFalse(old.exists());
        assertTrue(fresh.exists());
        assertTrue(logs.exists());
    }

    @Test
    public void createAndRenameDirectories() throws Exception
    {
        File base = tmp.getRoot();
        assertTrue(FileUtils.createFile(new File(base, "x/y"), "f.txt").isFile());

        File dirs = new File(base, "p/q/r");
        FileUtils.createDirectories(dirs);
        assertTrue(dirs.isDirectory());

        File temp = new File(base, "temp");
        write(new File(temp, "stale.txt"), "s");
        // createTempDirectory on an existing folder empties it, dropping stale.txt.
        FileUtils.createTempDirectory(temp);
        assertEquals(0, temp.list().length);

        write(new File(temp, "kept.txt"), "k");
        File renamed = new File(base, "renamed");
        write(new File(renamed, "gone.txt"), "g");
        // renamed already holds gone.txt, yet afterwards it holds only kept.txt, so an existing
        // target is replaced rather than merged.
        FileUtils.renameDirectory(temp, renamed);
        assertFalse(temp.exists());
        assertEquals(Collections.singletonList("kept.txt"), Arrays.asList(renamed.list()));
    }

    @Test
    public void generateFileWritesIntoAFolderThatDoesNotExistYet() throws Exception
    {
        File text = FileUtils.generateFile(new File(tmp.getRoot(), "s/t/a.txt").getPath(), "hello");
        assertEquals("hello", read(text));

        Properties props = new Properties();
        props.setProperty("k", "v");
        File stored = FileUtils.generateFile(new File(tmp.getRoot(), "p/q/a.properties").getPath(), props);
        Properties loaded = new Properties();
        try (InputStream in = new FileInputStream(stored))
        {
            loaded.load(in);
        }
        assertEquals(props, loaded);

        // The header string is written before the XML document, as the startsWith check shows.
        File xml = FileUtils.generateFile(new File(tmp.getRoot(), "x/y/a.xml").getPath(),
            "<?xml version=\"1.0\"?>\n", XmlObject.Factory.parse("<a><b>1</b></a>"));
        String content = read(xml);
        assertTrue(content, content.startsWith("<?xml version=\"1.0\"?>\n<a>"));
        assertTrue(content, content.contains("<b>1</b>"));
    }

    @Test
    public void getFileContentDropsBlankLines() throws Exception
    {
        File file = write(new File(tmp.getRoot(), "c.txt"), "a\n\n  \r\nb\r\n");
        // The empty line and the line of spaces are both dropped, and each kept line ends with \n
        // even where the input had \r\n, giving a\nb\n.
        assertEquals("a\nb\n", FileUtils.getFileContent(file.getPath()));
    }

    @Test
    public void archiveArchiveContentsAndJarNameTheirEntries() throws Exception
    {
        File pkg = tmp.newFolder("pkg");
        File leaf = write(new File(pkg, "d/e.txt"), "e");

        File zip = new File(tmp.getRoot(), "out/all.zip");
        // archive names entries under the folder's own name, pkg/, while archiveContents starts
        // inside it; folders get their own entries ending in /.
        FileUtils.archive(pkg, zip);
        assertEquals(new HashSet<String>(Arrays.asList("pkg/", "pkg/d/", "pkg/d/e.txt")), entries(zip));

        File contents = new File(tmp.getRoot(), "out/contents.zip");
        FileUtils.archiveContents(pkg, contents);
        assertEquals(new HashSet<String>(Arrays.asList("d/", "d/e.txt")), entries(contents));

        File jar = new File(tmp.getRoot(), "out/e.jar");
        // jar stores a file by its bare name, e.txt, without the d/ path it had under pkg.
        FileUtils.jar(jar, Collections.singleton(leaf));
        assertEquals(Collections.singleton("e.txt"), entries(jar));
    }

    @Test
    public void wildcardsMatchNamesAndPickDestinations()
    {
        assertTrue(FileUtils.hasWildcard("/a/*.xml"));
        assertTrue(FileUtils.hasWildcard("/a/..."));
        assertFalse(FileUtils.hasWildcard("/a/b.xml"));

        assertTrue(FileUtils.isMatch("foo.xml", "*.xml"));
        assertFalse(FileUtils.isMatch("fooxxml", "*.xml"));

        // With the boolean true, the path below /src is kept under the target; with false, a
        // wildcard target keeps the source file name and a plain target renames the file to b.xml.
        assertEquals(new File("/dst/sub/a.xml"), FileUtils.getDestinationFile("/src", "/src/sub/a.xml", true, "/dst"));
        assertEquals(new File("/dst/a.xml"), FileUtils.getDestinationFile("/src", "/src/a.xml", false, "/dst/*.xml"));
        assertEquals(new File("/dst/b.xml"), FileUtils.getDestinationFile("/src", "/src/a.xml", false, "/dst/b.xml"));
    }

    @Test
    public void pathsAreJoinedAndResolved() throws Exception
    {
        assertEquals("a/b", FileUtils.joinPaths("a", "b"));
        // Slashes at the join collapse to one, and a null second part returns the first unchanged.
        assertEquals("a/b", FileUtils.joinPaths("a/", "/b"));
        assertEquals("a", FileUtils.joinPaths("a", null));

        File file = write(new File(tmp.getRoot(), "d/f.txt"), "f");
        assertEquals(file.getAbsolutePath(), FileUtils.getUnixPath(file));
        assertEquals(file.getParentFile().getAbsolutePath(), FileUtils.getParentDirectoryForFile(file));
        // getParentDirectoryForFile returns null when the file does not exist, rather than the
        // parent of its path.
        assertNull(FileUtils.getParentDirectoryForFile(new File(tmp.getRoot(), "missing")));
    }

    @Test
    public void getPluginClassPathListsJarsThenTheDirectory() throws Exception
    {
        File plugin = tmp.newFolder("plugins", "p1");
        File jar = write(new File(plugin, "lib.jar"), "");
        write(new File(plugin, "notes.txt"), "");

        // The class path lists the jars in the plugin folder first and then the folder itself,
        // leaving out other files such as notes.txt; a null root with an empty name gives an empty
        // array.
        URL[] urls = FileUtils.getPluginClassPath(plugin.getParentFile(), "p1");
        assertArrayEquals(new URL[] { jar.toURI().toURL(), plugin.toURI().toURL() }, urls);
        assertEquals(0, FileUtils.getPluginClassPath(null, "").length);
    }
}
