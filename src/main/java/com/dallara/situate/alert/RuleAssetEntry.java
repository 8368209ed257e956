package com.dallara.situate.alert;

import java.io.Serializable;

/**
 * An asset, by class and id, that a ruleset applies to.
 */
public class RuleAssetEntry implements Serializable {

	public Object clone() {
		RuleAssetEntry e = new RuleAssetEntry();
		e.cls = cls;
		e.id = id;
		return e;
	}

	public String cls;
	public String id;

}
