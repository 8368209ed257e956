package com.dallara.situate.cl;

import com.dallara.situate.DirName;
import com.dallara.situate.Directory;
import com.dallara.situate.di.PluginConfig;
import com.dallara.situate.di.SituateContainer;
import com.dallara.situate.di.SituateContainerException;

import java.util.Set;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.picocontainer.MutablePicoContainer;
import org.picocontainer.Parameter;

/**
 * Container wrapper that also asks the directory for plugin configurations.
 */
public class ClientContainerWrapper implements SituateContainer {
	public ClientContainerWrapper(Directory dir, SituateContainer container) {
		this.container   = container;
		this.dir         = dir;
	}

	/* (non-Javadoc)
	 * @see org.picocontainer.PicoContainer#getComponent(java.lang.Object)
	 */
	public Object getComponent(Object componentKeyOrType) {
		return container.getComponent(componentKeyOrType);
	}

	/* (non-Javadoc)
	 * @see org.picocontainer.PicoContainer#getComponent(java.lang.Class)
	 */
	public <T> T getComponent(Class<T> componentType) {
		return container.getComponent(componentType);
	}

	/* (non-Javadoc)
	 * @see org.picocontainer.MutablePicoContainer#addComponent(java.lang.Object)
	 */
	public MutablePicoContainer addComponent(Object implOrInstance) {
		return container.addComponent(implOrInstance);
	}

	/* (non-Javadoc)
	 * @see org.picocontainer.MutablePicoContainer#addComponent(java.lang.Object, java.lang.Object, org.picocontainer.Parameter[])
	 */
	public MutablePicoContainer addComponent(Object componentKey,
	                                         Object componentImplementationOrInstance,
	                                         Parameter... parameters) {
		return container.addComponent(componentKey, componentImplementationOrInstance, parameters);
	}
	
	/**
	 * Get plugin categories
	 * 
	 * @return Categories
	 */
	public Set<String> getCategories() {
		return container.getCategories();
	}

	/**
	 * Get all plugin names 
	 * 
	 * @param category Categories to list
	 * @return Plugin names
	 */
	public Set<String> getPlugins(String category) {
		return container.getPlugins(category);
	}

	/**
	 * Get given plugin configuration
	 * 
	 * @param category Category requested
	 * @param name Plugin name requested
	 * @return Plugin configuration
	 */
	public PluginConfig getPlugin(String category, String name) {
		PluginConfig p = container.getPlugin(category, name);
		if (p != null) {
			return p;
		}

		try {
			DirName dn = DirName.createFromString("/plugin-category:name=\""+category+"\"/plugin:name=\""+name+"\"");
			p = (PluginConfig)dir.executeWait(dn, "getPlugin", null, 30 * 1000);
		} catch (Exception ex) {
			log.error("Unable to get plugins", ex);
		}
		
		return p;
	}

	/**
	 * Get all plugin configuations
	 * 
	 * @param category Category requested
	 * @return Plugin Configurations
	 */
	public PluginConfig[]  getAllPlugins(String category){
		PluginConfig[] fromDirectory = null, fromContainer = container.getAllPlugins(category);
		
		try {
			DirName dn = DirName.createFromString("/plugin-category:name=\""+category+"\"");
			fromDirectory = (PluginConfig[])dir.executeWait(dn, "getAllPlugins", null, 30 * 1000);
		} catch (Exception ex) {
			log.error("Unable to get plugins", ex);
		}
		
		if (fromDirectory == null) return container.getAllPlugins(category);
		
		if ((fromContainer != null) && (fromContainer.length > 0)) {
			PluginConfig[] all = new PluginConfig[fromDirectory.length + fromContainer.length];
			System.arraycopy(fromDirectory, 0, all, 0, fromDirectory.length);
			System.arraycopy(fromContainer, 0, all, fromDirectory.length, fromContainer.length);
			return all;
			
		} else {
			return fromDirectory;
			
		}
	}

	/**
	 * Initialize the container after plugins are registered.  Do 
	 * any required setups, or checks.
	 * 
	 * @exception SituateContainerException an unexpected, and insoluable, exception was encountered
	 */
	public void completeRegistration() throws SituateContainerException{}
	
	private SituateContainer    container;
	private Directory           dir;
	private static final Log    log = LogFactory.getLog(ClientContainerWrapper.class);
}
