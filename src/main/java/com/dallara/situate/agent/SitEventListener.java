/*
 * Callback interface through which a SitEvent is handed to a listener.
 */
package com.dallara.situate.agent;

import com.dallara.situate.SitEvent;

public interface SitEventListener {
    public void handleEvent(SitEvent event);
}
