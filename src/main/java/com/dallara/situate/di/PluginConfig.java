package com.dallara.situate.di;

import java.io.Serializable;

/**
 * Configuration of one plugin, as the container or the directory lists it.
 */
public class PluginConfig implements Serializable {
	/**
	 * Create the PluginConfig
	 * 
	 * @param category Category the plugin is listed under
	 * @param name Plugin name
	 * @param archivePath Path of the plugin's archive on the plugin server
	 * @param archiveModifiedTime Time the archive was last modified, in milliseconds
	 */
	public PluginConfig(String category, String name, String archivePath, long archiveModifiedTime) {
		this.category = category;
		this.name = name;
		this.archivePath = archivePath;
		this.archiveModifiedTime = archiveModifiedTime;
	}

	/**
	 * @return the category
	 */
	public String getCategory() {
		return category;
	}

	/**
	 * @return the name
	 */
	public String getName() {
		return name;
	}

	/**
	 * @return the archive path
	 */
	public String getArchivePath() {
		return archivePath;
	}

	/**
	 * @return the archive's modified time, as File.lastModified gives it
	 */
	public long getArchiveModifiedTime() {
		return archiveModifiedTime;
	}

	private String category;
	private String name;
	private String archivePath;
	private long archiveModifiedTime;

	/**
	 * Change this if this class file changes.
	 */
	private static final long serialVersionUID = 4518227093311786405L;
}
