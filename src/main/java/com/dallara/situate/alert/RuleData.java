/*
 * Holds a list of rule sets. removeTransientRules drops each rule set marked transient and asks
 * every remaining one to strip its own transient rules.
 */
package com.dallara.situate.alert;

import java.util.ArrayList;
import java.util.Iterator;

public class RuleData {

	public ArrayList<RuleSet> getRules() {
		return rules;
	}

	public void setRules(ArrayList<RuleSet> rules) {
		this.rules = rules;
	}

	public void removeTransientRules() {

	Iterator<RuleSet> i = rules.iterator();
	while (i.hasNext()) {
	    RuleSet r = i.next();
	    if ( r.isTrans() ) {
	        i.remove();
	    } else {
	        r.removeTransientRules();
	    }
	}
    }

	private ArrayList<RuleSet> rules = new ArrayList<RuleSet>();
}
