/*
 * Declares static native hooks to broadcast a SitEvent and register a SitEventListener.
 */
package com.dallara.situate.agent;

import com.dallara.situate.SitEvent;

public class SitEventHelper {

    public native static void broadcastEvent(SitEvent event);
    public native static void addSitEventListener(SitEventListener listener);
}
