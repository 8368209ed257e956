package com.dallara.situate;

/**
 * Base interface for asset data of an Agent/manager in the Situate network.
 * Asset data includes information about the agent such as platform type.
 */
public interface AssetDataRef extends JSONSupport {
    /**
     * Read-only view with getters only. getFtPort uses the same spelling as AssetData's getter,
     * which also offers getFtport.
     */
    public String getName();
    public String getHostname();
    public int getPort();
    public int getFtPort();
    public String getDescription();

    public String getDistro();
    public String getMachine();
    public String getRelease();
    public String getSysname();
    public String getVersion();

    public String getAgentVersion();
    public String getArchTag();
    public String getIpAddress();
    public String getId();
    public String getAgentId();
}
