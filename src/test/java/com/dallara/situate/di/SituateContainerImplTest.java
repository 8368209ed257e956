/*
 * Tests SituateContainerImpl: mapping an interface to an implementation named in a
 * BootStrapConfig, registering a startable component, and indexing PluginConfig entries by
 * category and name. Greeter and Hello give the config something to map. Service counts its start
 * calls, so the test can see how often the container starts it.
 */
package com.dallara.situate.di;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.dallara.situate.dommgr.model.BootStrapConfig;

import java.util.Set;

import org.junit.Test;
import org.picocontainer.Startable;

public class SituateContainerImplTest
{
    public interface Greeter
    {
        String greet(String who);
    }

    public static class Hello implements Greeter
    {
        public String greet(String who)
        {
            return "hello " + who;
        }
    }

    @Test
    public void implementationNamedInTheBootStrapConfigIsServedForItsInterface() throws Exception
    {
        BootStrapConfig bc = new BootStrapConfig();
        // Both types are given as class names, so the container must load them by name.
        bc.addImplementation(Greeter.class.getName(), Hello.class.getName());
        SituateContainer c = new SituateContainerImpl(bc);
        // completeRegistration runs before any getComponent in both component tests.
        c.completeRegistration();
        assertEquals("hello bob", c.getComponent(Greeter.class).greet("bob"));
    }

    public static class Service implements Startable
    {
        /**
         * Incremented by start and read directly by the test.
         */
        int starts;

        public void start()
        {
            starts++;
        }

        public void stop()
        {
        }
    }

    @Test
    public void registeredComponentIsOneInstanceStartedOnceByCompleteRegistration() throws Exception
    {
        SituateContainer c = new SituateContainerImpl(new BootStrapConfig());
        c.addComponent(Service.class);
        c.completeRegistration();
        Service s = c.getComponent(Service.class);
        // Both lookups return the same instance, started exactly once, by completeRegistration.
        assertSame(s, c.getComponent(Service.class));
        assertEquals(1, s.starts);
    }

    @Test
    public void registeredPluginsAreListedByCategory() throws Exception
    {
        SituateContainer c = new SituateContainerImpl(new BootStrapConfig());
        // Each plugin is registered under a category/name key with a matching PluginConfig.
        c.addComponent("tools/greet", new PluginConfig("tools", "greet", "tools/greet.jar", 0));
        c.addComponent("tools/deploy", new PluginConfig("tools", "deploy", "tools/deploy.jar", 0));
        c.addComponent("calendars/fiscal", new PluginConfig("calendars", "fiscal", "calendars/fiscal.jar", 0));
        assertEquals(Set.of("calendars", "tools"), c.getCategories());
        assertEquals(Set.of("deploy", "greet"), c.getPlugins("tools"));
        assertEquals("calendars/fiscal.jar", c.getPlugin("calendars", "fiscal").getArchivePath());
        // Lookups need both category and name: fiscal exists only under calendars, so asking for
        // it under tools gives null.
        assertNull(c.getPlugin("tools", "fiscal"));
        assertEquals(1, c.getAllPlugins("calendars").length);
    }
}
