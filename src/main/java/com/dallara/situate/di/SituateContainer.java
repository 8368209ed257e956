package com.dallara.situate.di;

import java.util.Set;

import org.picocontainer.MutablePicoContainer;
import org.picocontainer.Parameter;

/**
 * Container of the platform's components and plugins.
 */
public interface SituateContainer {
	Object getComponent(Object componentKeyOrType);

	<T> T getComponent(Class<T> componentType);

	MutablePicoContainer addComponent(Object implOrInstance);

	MutablePicoContainer addComponent(Object componentKey, Object componentImplementationOrInstance, Parameter... parameters);

	/**
	 * @return Plugin categories
	 */
	Set<String> getCategories();

	/**
	 * @param category Category to list
	 * @return Plugin names
	 */
	Set<String> getPlugins(String category);

	/**
	 * @param category Category requested
	 * @param name Plugin name requested
	 * @return Plugin configuration, or null
	 */
	PluginConfig getPlugin(String category, String name);

	/**
	 * @param category Category requested
	 * @return Plugin configurations
	 */
	PluginConfig[] getAllPlugins(String category);

	/**
	 * Initialize the container after plugins are registered.
	 * 
	 * @exception SituateContainerException an unexpected, and insoluable, exception was encountered
	 */
	void completeRegistration() throws SituateContainerException;
}
