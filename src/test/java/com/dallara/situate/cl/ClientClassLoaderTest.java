/*
 * Tests ClientClassLoader in two ways: through its main entry point on a made-up install folder,
 * and as a directly built loader that fetches a plugin archive from the directory into a cache
 * folder. start builds the install layout with empty library jars and a sitpm jar holding the
 * Sitpm class from the test class path. It then runs main, takes the context class loader that
 * main left on the thread and restores the previous one. The plugin tests serve archives from a
 * temporary folder set on StandInDirectory and authenticate through SituateFactory before asking
 * the loader to make a plugin available.
 */
package com.dallara.situate.cl;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import com.dallara.situate.Directory;
import com.dallara.situate.SitLibrary;
import com.dallara.situate.SituateFactory;
import com.dallara.situate.di.PluginConfig;
import com.dallara.situate.dommgr.model.BootStrapConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Map;
import java.util.Random;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;
import java.util.stream.Collectors;

import javassist.ClassPool;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import sitdir.StandInDirectory;

/** The plugin class loader as the platform starts it, and the plugins it downloads. */
public class ClientClassLoaderTest
{
    /**
     * One temporary folder for the whole class; each test takes fresh sub-folders, so installs and
     * caches never share files.
     */
    @ClassRule
    public static TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Writes a jar whose entries are the map's names and bytes, creating parent folders first. An
     * empty map gives a jar with no entries.
     */
    private static void jar(File f, Map<String, byte[]> entries) throws Exception
    {
        f.getParentFile().mkdirs();
        try (JarOutputStream j = new JarOutputStream(new FileOutputStream(f)))
        {
            for (Map.Entry<String, byte[]> e : entries.entrySet())
            {
                j.putNextEntry(new JarEntry(e.getKey()));
                j.write(e.getValue());
            }
        }
    }

    /** Runs ClientClassLoader.main on a new install folder and gives the class loader it made. */
    private static ClientClassLoader start() throws Exception
    {
        File install = tmp.newFolder();
        jar(new File(install, "lib/tools.jar"), Map.of());
        jar(new File(install, "lib/situate.jar"), Map.of());
        // The Sitpm class bytes are copied from the test class path into bin/sitpm.jar, so main
        // has a class to start.
        try (InputStream in = ClientClassLoaderTest.class.getResourceAsStream("/com/dallara/sitpm/Sitpm.class"))
        {
            jar(new File(install, "bin/sitpm.jar"), Map.of("com/dallara/sitpm/Sitpm.class", in.readAllBytes()));
        }
        // main leaves its own loader as the thread's context class loader. That loader is read
        // back, and the old one is restored so later code on this thread is unaffected.
        ClassLoader before = Thread.currentThread().getContextClassLoader();
        ClientClassLoader.main(new String[] { install.getPath() });
        ClassLoader made = Thread.currentThread().getContextClassLoader();
        Thread.currentThread().setContextClassLoader(before);
        return (ClientClassLoader)made;
    }

    @Test
    public void mainStartsSitpmThroughAPluginClassLoaderOverTheInstallJars() throws Exception
    {
        ClientClassLoader ccl = start();
        // The property holding this loader's string form ties the start of Sitpm to this loader.
        assertEquals(String.valueOf(ccl), System.getProperty("sitpm.startedBy"));
        // Only tools.jar and sitpm.jar end up on the loader's path, in that order; situate.jar
        // from lib is not among the URLs.
        assertEquals(Arrays.asList("tools.jar", "sitpm.jar"),
            Arrays.stream(ccl.getURLs()).map(u -> new File(u.getPath()).getName()).collect(Collectors.toList()));
        assertNotNull(ccl.getContainer());
    }

    @Test
    public void pluginArchiveIsDownloadedInChunksAndACurrentCachedCopyIsKept() throws Exception
    {
        SitLibrary.init();
        Directory alice = SituateFactory.getInstance().authenticate("corp", "alice", "pw", null, null, null);
        File plugins = tmp.newFolder();
        StandInDirectory.setPluginFolder(plugins);
        // Seeded random data makes the archive the same on every run and gives it content that a
        // truncated or altered copy would not match byte for byte.
        byte[] data = new byte[3000];
        new Random(7).nextBytes(data);
        File archive = new File(plugins, "tools/greet.jar");
        jar(archive, Map.of("tools/Greet.class", new ClassPool(true).makeClass("tools.Greet").toBytecode(), "tools/data.bin", data));
        // The fixed modification time is the value that PluginConfig carries for this archive.
        archive.setLastModified(1700000000000L);
        byte[] served = Files.readAllBytes(archive.toPath());
        PluginConfig pc = new PluginConfig("tools", "greet", "tools/greet.jar", archive.lastModified());
        File cache = tmp.newFolder();
        File cached = new File(cache, "greet.jar");

        // Built with no URLs, so Greet can only come from the plugin archive.
        ClientClassLoader ccl = new ClientClassLoader(new BootStrapConfig(), new URL[0]);
        ccl.setCacheDirectory(cache.getPath());
        ccl.setDirectory(alice);
        ccl.makePluginAvailable(pc);
        assertArrayEquals(served, Files.readAllBytes(cached.toPath()));
        assertSame(ccl, ccl.loadClass("tools.Greet").getClassLoader());

        // The served file now differs, but pc still carries the old timestamp. A new loader must
        // reuse the cached jar unchanged, and still define the class itself.
        Files.write(archive.toPath(), "changed".getBytes());
        ClientClassLoader next = start();
        next.setCacheDirectory(cache.getPath());
        next.setDirectory(alice);
        next.makePluginAvailable(pc);
        assertArrayEquals(served, Files.readAllBytes(cached.toPath()));
        assertSame(next, next.loadClass("tools.Greet").getClassLoader());
    }

    @Test
    public void pluginArchiveThatFailsToDownloadIsNotPutOnTheClassPath() throws Exception
    {
        SitLibrary.init();
        StandInDirectory.setPluginFolder(tmp.newFolder());
        File cache = tmp.newFolder();
        ClientClassLoader ccl = new ClientClassLoader(new BootStrapConfig(), new URL[0]);
        ccl.setCacheDirectory(cache.getPath());
        ccl.setDirectory(SituateFactory.getInstance().authenticate("corp", "alice", "pw", null, null, null));
        // gone.jar is absent from the served folder, so the download fails. No exception reaches
        // the test, and the loader's URL list stays empty.
        ccl.makePluginAvailable(new PluginConfig("tools", "gone", "tools/gone.jar", 1L));
        assertEquals(0, ccl.getURLs().length);
    }
}
