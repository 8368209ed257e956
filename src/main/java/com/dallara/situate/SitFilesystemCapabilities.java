/*
 * Holds what a filesystem type supports: two flags fixed at construction and an optional list of
 * required configuration keys, which stays null unless setRequiredConfigKeys is called.
 */
package com.dallara.situate;

/**
 *  Describes the capabilities of a filesystem.
 */
public class SitFilesystemCapabilities
{
    public SitFilesystemCapabilities( boolean obtainSizeAndDataInfo, boolean enumerateChildren )
    {
        this.obtainSizeAndDataInfo = obtainSizeAndDataInfo;
        this.enumerateChildren = enumerateChildren;
    }
    
    /**
     * Keeps the caller's array reference; SitFile fills it from the agent's third reply field.
     */
    public void setRequiredConfigKeys( String[] requiredConfigKeys )
    {
        this.requiredConfigKeys = requiredConfigKeys;
    }
    
    public String[] getRequiredConfigKeys()
    {
        return( requiredConfigKeys );
    }
    
    public boolean canEnumerateChildren()
    {
        return( enumerateChildren );
    }
    
    public boolean canObtainSizeAndDateInfo()
    {
        return( obtainSizeAndDataInfo );
    }

    private boolean obtainSizeAndDataInfo, enumerateChildren;
    private String[] requiredConfigKeys;
}
