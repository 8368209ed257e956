package com.dallara.situate.alert;

/**
 * Interface for alert gui panel to access the server's alerts.
 */
public interface AlertListener {

	/**
	 * Receives the full Alert, while alertDestroyed identifies the removed alert by guid alone.
	 */
	public void alertUpdated(Alert alert);
	public void alertDestroyed(String guid);

	public void onAlertListenerConnected();
	public void onAlertListenerDisconnected();

	public void onStartSync();
	public void onEndSync();

}
