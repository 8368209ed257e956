/*
 * Callback receiving an object together with its sent and received long values.
 */
package com.dallara.situate;

public interface MQListener {
	public void recv(long sent, long received, Object obj); 
}
