package com.dallara.situate.agent;

import java.io.Serializable;
import java.util.Objects;

/**
 * A network that an AgentSecurityConfig trusts: an address and its mask. Equal by value, since
 * the config's equals and hashCode compare its list of networks.
 */
public class Network implements Serializable {

	public Network(String address, String mask) {
		this.address = address;
		this.mask = mask;
	}

	public boolean equals(Object o) {
		if (o == null || getClass() != o.getClass()) {
			return false;
		}
		final Network other = (Network) o;
		return Objects.equals(address, other.address) && Objects.equals(mask, other.mask);
	}

	public int hashCode() {
		return Objects.hash(address, mask);
	}

	private static final long serialVersionUID = -4639136457598273374L;

	private String address;
	private String mask;
}
