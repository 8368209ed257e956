/*
 * Checks that a bootstrap configuration keeps workflow tasks, class-to-implementation mappings,
 * service providers and extension URLs, each added through its own call and read back through a
 * getter.
 */
package com.dallara.situate.dommgr.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.List;
import java.util.Map;

import org.junit.Test;

public class BootStrapConfigTest
{
	@Test
	public void workflowTasksImplementationsServiceProvidersAndExtensionURLs()
	{
		BootStrapConfig config = new BootStrapConfig();
		config.addWorkflowTask("deploy", "YES");
		config.addWorkflowTask("audit", "no");
		// The expected map has no entry for this empty name, and "YES" becomes true while "no"
		// becomes false, so the yes flag is read without regard to case.
		config.addWorkflowTask("", "yes");
		assertEquals(Map.of("deploy", true, "audit", false), config.getWorkflowTasks());

		config.addImplementation("com.example.Api", "com.example.ApiImpl");
		assertEquals("com.example.ApiImpl", config.getImplemenationForClass("com.example.Api"));
		assertNull(config.getImplemenationForClass("com.example.Other"));

		config.addServiceProvider("ldap");
		config.addExtensionURL("file:/opt/ext/a.jar");
		assertEquals(List.of("ldap"), config.getServiceProviders());
		assertEquals(List.of("file:/opt/ext/a.jar"), config.getExtensionURLs());
	}
}
