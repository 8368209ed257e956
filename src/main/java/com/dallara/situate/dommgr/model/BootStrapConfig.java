/*
 * Mutable holder that collects bootstrap entries: an ordered list of service provider names, a
 * class-name-to-implementation map, workflow tasks each with a caching flag, and extension URLs.
 * Every collection starts empty, so the add methods work without calling a setter first. Setters
 * replace a whole collection with the caller's object, and getters return the live collections, so
 * changes made through either are seen here.
 */
package com.dallara.situate.dommgr.model;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * This is created from bootstrap configuration for the Domain Manager.
 */

public class BootStrapConfig
{
	private List<String> serviceProviders = new ArrayList<String>();
	private Map<String, String> implementations = new HashMap<String, String>();
	/**
	 * Maps each task name to a flag set by addWorkflowTask.
	 */
	private Map<String, Boolean> workflowTasks = new HashMap<String, Boolean>();
	private List<String> extensionURLs = new ArrayList<String>();

	public List<String> getExtensionURLs()
	{
		return extensionURLs;
	}

	public void setExtensionURLs(List<String> urls)
	{
		this.extensionURLs = urls;
	}

	public void addExtensionURL(String url)
	{
		extensionURLs.add(url);
	}

	public Map<String, String> getImplementations()
	{
		return implementations;
	}

	public void setImplementations(Map<String, String> implementations)
	{
		this.implementations = implementations;
	}

	public void addImplementation(String className, String impl)
	{
		// A second implementation for the same class name replaces the first.
		implementations.put(className, impl);
	}

	/**
	 * Returns null when no implementation was added for the class name.
	 */
	public String getImplemenationForClass(String className)
	{
		return implementations.get(className);
	}

	public List<String> getServiceProviders()
	{
		return serviceProviders;
	}

	public void setServiceProviders(List<String> serviceProviders)
	{
		this.serviceProviders = serviceProviders;
	}

	public void addServiceProvider(String serviceProvider)
	{
		serviceProviders.add(serviceProvider);
	}

	public Map<String, Boolean> getWorkflowTasks()
	{
		return workflowTasks;
	}

	/**
	 * Null or empty task names are ignored. The flag is true only for "yes" or "true" in any
	 * letter case, so "YES" gives true while null, "no" or "1" give false. Adding a task name
	 * again overwrites its earlier flag.
	 */
	public void addWorkflowTask(String taskName, String cache)
	{
		boolean c = false;
		if (taskName == null || "".equals(taskName))
			return;

		if ("yes".equalsIgnoreCase(cache) || "true".equalsIgnoreCase(cache))
			c = true;

		workflowTasks.put(taskName, c);
	}
}
