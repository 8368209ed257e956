package com.dallara.situate;

/**
 * An interface for managing the network of Situate Agents.
 */
public interface AssetMapper {

    /**
     * Get an asset by name. <i>Asset</i> is the name
     * given to a manager or agent in the network.
     *
     * @param name of the <i>asset</i> (e.g., hostname or agent name)
     * @return AssetData of the asset
     */
    public AssetData getAsset(String name);


    /**
     * Get an endpoint.
     *
     * @param name name of endpoint
     * @return EndpointData of the endpoint
     */
    public EndpointData getEndpoint(String name) throws LicenseViolationException;

    /**
     * Check whether an agent is valid by its encryption key.
     *
     * @param key public key of agent on public key network
     * @return true if valid agent
     */
    public boolean isValidAgentByKey(String key);
}
