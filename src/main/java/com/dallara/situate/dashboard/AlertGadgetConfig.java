/*
 * Gadget configuration that carries an alert Filter; clone gives the copy its own cloned Filter,
 * and a null filter stays null.
 */
package com.dallara.situate.dashboard;

import com.dallara.situate.alert.filter.Filter;

public class AlertGadgetConfig extends GadgetConfig {
	public static final long serialVersionUID = 4871096998660978918L;
	
	private Filter filter = null;
	
	public Filter getFilter() {
		return filter;
	}
	
	public void setFilter(Filter filter) {
		this.filter = filter;
	}

	/**
	 * Builds a new object rather than calling super.clone, so only the filter is carried over.
	 */
	public Object clone() {
		AlertGadgetConfig obj = new AlertGadgetConfig();
		if (filter != null) {
			obj.filter	= (Filter) this.filter.clone();
		} else {
			obj.filter = null;
		}
		return obj;
	}
}
