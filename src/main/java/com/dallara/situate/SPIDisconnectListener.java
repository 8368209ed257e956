/*
 * Connects natively on construction; onDisconnected does nothing unless a subclass overrides it.
 */
package com.dallara.situate;

public class SPIDisconnectListener
{
    public SPIDisconnectListener()
    {
        connect();
    }
	public void onDisconnected(long instanceId)
	{
		
	}
	
	private native void connect();
}
