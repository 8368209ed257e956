package com.dallara.situate.cgroup;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Cgroup data: the list of subsystems.
 */
public class CgroupData implements Serializable {

	public CgroupData() {}
		
	/**
	 * Get the subsystems
	 * 
	 * @return the subsystems
	 */
	public List<Subsystem> getSubsystems() {
		return subsystems;
	}

	/**
	 * Add a subsystem
	 * 
	 * @param s Subsystem to add
	 */
	public void addSubsystems(Subsystem s) {
		subsystems.add(s);
	}

	private ArrayList<Subsystem> subsystems = new ArrayList<Subsystem>();
	
	public static final long serialVersionUID = 5104528215178746829L;
}
