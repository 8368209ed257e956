/*
 * Checks that AgentSecurityConfig and CgroupData compare by content and survive Java
 * serialization, using an in-memory write and read of each object.
 */
package com.dallara.situate.agent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import com.dallara.situate.cgroup.CgroupData;
import com.dallara.situate.cgroup.Subsystem;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;

public class AgentSecurityConfigTest {

	/**
	 * Writes the object to a byte array and reads a new copy back. The try-with-resources closes
	 * the output stream first, so buffered bytes are flushed before toByteArray runs.
	 */
	private static Object serializeAndRead(Object o) throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
			out.writeObject(o);
		}
		return new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
	}

	/**
	 * Builds a config whose network list holds one address and mask. The two flags are the same in
	 * every config here, so only the network decides equality.
	 */
	private static AgentSecurityConfig trusting(String address, String mask) {
		return new AgentSecurityConfig(true, false, new ArrayList<Network>(List.of(new Network(address, mask))));
	}

	@Test
	public void configsTrustingTheSameNetworksAreEqualAndSurviveSerialization() throws Exception {
		AgentSecurityConfig config = trusting("10.0.0.0", "255.0.0.0");
		assertEquals(trusting("10.0.0.0", "255.0.0.0"), config);
		assertEquals(trusting("10.0.0.0", "255.0.0.0").hashCode(), config.hashCode());
		// The same address with a narrower mask must count as a different config.
		assertNotEquals(trusting("10.0.0.0", "255.255.0.0"), config);
		assertEquals(config, serializeAndRead(config));
	}

	@Test
	public void cgroupDataKeepsItsSubsystemsThroughSerialization() throws Exception {
		CgroupData data = new CgroupData();
		data.addSubsystems(new Subsystem("cpu", Map.of("cpu.shares", "512")));
		data.addSubsystems(new Subsystem("memory", Map.of("memory.limit_in_bytes", "1G")));
		// Both subsystems must come back after serialization.
		assertEquals(2, ((CgroupData) serializeAndRead(data)).getSubsystems().size());
	}
}
