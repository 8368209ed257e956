package com.dallara.situate.cgroup;

import java.io.Serializable;
import java.util.Map;

/**
 * One cgroup subsystem of CgroupData: its name and its settings.
 */
public class Subsystem implements Serializable {

	public Subsystem(String name, Map<String, String> settings) {
		this.name = name;
		this.settings = settings;
	}

	private String name;
	private Map<String, String> settings;

	public static final long serialVersionUID = -8540014390278602325L;
}
