package com.dallara.situate.agent;

/**
 * enable and disable are documented as equivalents of start and stop; cont resumes after pause.
 */
public interface Service {

	/**
	 * Start up the service.
	 */
	public void start();

	/**
	 * Stop the service. The service should to clean up before exiting VM.
	 */
	public void stop();

	/**
	 * Pause the service. This could involve shutting down any services not
	 * required.
	 */
	public void pause();

	/**
	 * Continue the service. This could involve any services needing to be
	 * restarted.
	 */
	public void cont();

	/**
	 * Same as start.
	 */
	public void enable();

	/**
	 * Same as stop.
	 */
	public void disable();
}
