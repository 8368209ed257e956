/*
 * Holds an agent's security settings: two permission flags, both off by default, and a list of
 * trusted networks that starts empty. Instances are serializable and compare by value, so equals
 * and hashCode both read all three fields and stay consistent with each other.
 */
package com.dallara.situate.agent;

import java.io.Serializable;
import java.util.ArrayList;

public class AgentSecurityConfig implements Serializable {
	
	private static final long serialVersionUID = 4959432353235366897L;

	
	public AgentSecurityConfig(){
	}
	
	public AgentSecurityConfig(boolean allowDiscovery, boolean allowUpdate, ArrayList<Network> trustedNetworks){
		this.allowDiscovery = allowDiscovery;
		this.allowUpdate = allowUpdate;
		this.trustedNetworks = trustedNetworks;
	}

	public boolean equals(Object o) {
		if (o == null) {
			return false;
		}
		if (getClass() != o.getClass()) {
			return false;
		}
		final AgentSecurityConfig other = (AgentSecurityConfig) o;
		if (this.allowDiscovery != other.allowDiscovery) {
			return false;
		}
		if (this.allowUpdate != other.allowUpdate) {
			return false;
		}
		// The lists match when they are the same reference, both null included, or when this list
		// is non-null and equals the other element by element in order; a null list here against a
		// non-null one is unequal.
		if (this.trustedNetworks != other.trustedNetworks
				&& (this.trustedNetworks == null || !this.trustedNetworks
						.equals(other.trustedNetworks))) {
			return false;
		}
		return true;
	}

	public int hashCode() {
		int hash = 5;
		hash = 29 * hash + (this.allowDiscovery ? 1 : 0);
		hash = 29 * hash + (this.allowUpdate ? 1 : 0);
		hash = 29
				* hash
				+ (this.trustedNetworks != null ? this.trustedNetworks
						.hashCode() : 0);
		return hash;
	}

	public boolean isAllowDiscovery() {
		return allowDiscovery;
	}

	public void setAllowDiscovery(boolean allowDiscovery) {
		this.allowDiscovery = allowDiscovery;
	}


	public boolean isAllowUpdate() {
		return allowUpdate;
	}

	public void setAllowUpdate(boolean allowUpdate) {
		this.allowUpdate = allowUpdate;
	}

	public ArrayList<Network> getTrustedNetworks() {
		return trustedNetworks;
	}

	public void setTrustedNetworks(ArrayList<Network> trustedNetworks) {
		this.trustedNetworks = trustedNetworks;
	}


	private boolean allowDiscovery = false;
	private boolean allowUpdate = false;
	private ArrayList<Network> trustedNetworks = new ArrayList<Network>();

}
