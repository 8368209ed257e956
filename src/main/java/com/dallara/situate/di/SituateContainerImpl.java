package com.dallara.situate.di;

import com.dallara.situate.dommgr.model.BootStrapConfig;

import java.util.ArrayList;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import org.picocontainer.DefaultPicoContainer;
import org.picocontainer.MutablePicoContainer;
import org.picocontainer.Parameter;
import org.picocontainer.PicoException;
import org.picocontainer.behaviors.Caching;

/**
 * The container. Its components are held by a picocontainer; each implementation that the boot
 * strap configuration names is served for its interface, and the plugin configurations added to
 * it are its plugins, listed by category and name.
 */
public class SituateContainerImpl implements SituateContainer {
	/**
	 * Create the container, loading the configured classes through the context class loader
	 * 
	 * @param bc Boot strap configuration
	 * @throws SituateContainerException an interface or implementation could not be loaded
	 */
	public SituateContainerImpl(BootStrapConfig bc) throws SituateContainerException {
		ClassLoader cl = Thread.currentThread().getContextClassLoader();
		try {
			for (Map.Entry<String, String> e : bc.getImplementations().entrySet()) {
				pico.addComponent(Class.forName(e.getKey(), false, cl), Class.forName(e.getValue(), false, cl));
			}
		} catch (ClassNotFoundException ex) {
			throw new SituateContainerException(ex);
		}
	}

	public Object getComponent(Object componentKeyOrType) {
		return pico.getComponent(componentKeyOrType);
	}

	public <T> T getComponent(Class<T> componentType) {
		return pico.getComponent(componentType);
	}

	public MutablePicoContainer addComponent(Object implOrInstance) {
		return pico.addComponent(implOrInstance);
	}

	public MutablePicoContainer addComponent(Object componentKey,
	                                         Object componentImplementationOrInstance,
	                                         Parameter... parameters) {
		return pico.addComponent(componentKey, componentImplementationOrInstance, parameters);
	}

	public Set<String> getCategories() {
		Set<String> s = new TreeSet<String>();
		for (PluginConfig p : pico.getComponents(PluginConfig.class)) {
			s.add(p.getCategory());
		}
		return s;
	}

	public Set<String> getPlugins(String category) {
		Set<String> s = new TreeSet<String>();
		for (PluginConfig p : getAllPlugins(category)) {
			s.add(p.getName());
		}
		return s;
	}

	public PluginConfig getPlugin(String category, String name) {
		for (PluginConfig p : getAllPlugins(category)) {
			if (p.getName().equals(name)) {
				return p;
			}
		}
		return null;
	}

	public PluginConfig[] getAllPlugins(String category) {
		ArrayList<PluginConfig> l = new ArrayList<PluginConfig>();
		for (PluginConfig p : pico.getComponents(PluginConfig.class)) {
			if (p.getCategory().equals(category)) {
				l.add(p);
			}
		}
		return l.toArray(new PluginConfig[0]);
	}

	/**
	 * Start the registered components that have a lifecycle.
	 * 
	 * @exception SituateContainerException a component could not be made or started
	 */
	public void completeRegistration() throws SituateContainerException {
		try {
			pico.start();
		} catch (PicoException ex) {
			throw new SituateContainerException(ex);
		}
	}

	private MutablePicoContainer pico = new DefaultPicoContainer(new Caching());
}
