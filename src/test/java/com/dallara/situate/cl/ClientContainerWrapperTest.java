/*
 * Tests that ClientContainerWrapper looks plugins up in a local container before the directory,
 * and that it lists both sources together. The class setup serves greet and deploy as empty
 * archives from a temporary folder set on StandInDirectory. It registers local greet and report
 * entries in a container and wraps both with an authenticated directory. The tests only read from
 * this shared wrapper.
 */
package com.dallara.situate.cl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.dallara.situate.SitLibrary;
import com.dallara.situate.SituateFactory;
import com.dallara.situate.di.PluginConfig;
import com.dallara.situate.di.SituateContainer;
import com.dallara.situate.di.SituateContainerImpl;
import com.dallara.situate.dommgr.model.BootStrapConfig;

import java.io.File;
import java.util.Arrays;
import java.util.stream.Collectors;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import sitdir.StandInDirectory;

/** Plugins asked of the container first, then of the directory. */
public class ClientContainerWrapperTest
{
    @ClassRule
    public static TemporaryFolder tmp = new TemporaryFolder();
    /**
     * Kept as a field so the first test can check that the very same object comes back for greet.
     */
    static PluginConfig localGreet = new PluginConfig("tools", "greet", "local/greet.jar", 0);
    static ClientContainerWrapper plugins;

    @BeforeClass
    public static void serveTools() throws Exception
    {
        SitLibrary.init();
        File served = tmp.newFolder();
        new File(served, "tools").mkdir();
        new File(served, "tools/greet.jar").createNewFile();
        new File(served, "tools/deploy.jar").createNewFile();
        StandInDirectory.setPluginFolder(served);
        SituateContainer container = new SituateContainerImpl(new BootStrapConfig());
        container.addComponent("tools/greet", localGreet);
        container.addComponent("tools/report", new PluginConfig("tools", "report", "local/report.jar", 0));
        plugins = new ClientContainerWrapper(SituateFactory.getInstance().authenticate("corp", "alice", "pw", null, null, null), container);
    }

    @Test
    public void getPluginAnswersFromTheContainerFirstThenFromTheDirectory()
    {
        // greet exists in both sources, and the container's entry wins.
        assertSame(localGreet, plugins.getPlugin("tools", "greet"));
        // deploy exists only in the directory, so the lookup falls through to it.
        assertEquals("tools/deploy.jar", plugins.getPlugin("tools", "deploy").getArchivePath());
    }

    @Test
    public void getAllPluginsMergesTheDirectorysAndTheContainers()
    {
        // Directory entries come first, deploy before greet, followed by the container's two.
        // greet appears once from each source, so the merge keeps entries that share a name.
        assertEquals(Arrays.asList("tools/deploy.jar", "tools/greet.jar", "local/greet.jar", "local/report.jar"),
            Arrays.stream(plugins.getAllPlugins("tools")).map(PluginConfig::getArchivePath).collect(Collectors.toList()));
    }
}
