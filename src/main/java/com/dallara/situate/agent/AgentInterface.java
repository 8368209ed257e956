package com.dallara.situate.agent;

import com.dallara.situate.DirectoryException;

/**
 * Control calls on the agent. Every method may fail with DirectoryException.
 */
public interface AgentInterface {

	public String getVersion() throws DirectoryException;

	public String getArchTag() throws DirectoryException;

	/**
	 * Restart the server.
	 */
	public int restart() throws DirectoryException;

	/**
	 * Upgrades Situate using the local package repository. The method returns
	 * immediately after the upgrade has been started - it doesn't wait for the
	 * upgrade to complete.
	 * 
	 * @return The status of the upgrade process. Legal values are: 0 no upgrade
	 *         was done (already up to date) -1 error while downloading new
	 *         version 1 the current version is >= the latest upgrade from repo
	 *         2 download started in the server. The server will pause and
	 *         resume itself.
	 */
	public int upgrade() throws DirectoryException;
}
