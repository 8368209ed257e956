package com.dallara.situate.alert;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;

/**
 * The alert rules are grouped by asset class and asset ID. This collection
 * of rules grouped by asset is called a ruleset.
 */
public class RuleSet implements Serializable {
	
	/**
	 * Both constructors stamp lastUpdate with the current time. Of the setters, only setRules
	 * refreshes it.
	 */
	public RuleSet() {
		Calendar c = Calendar.getInstance();
		lastUpdate = c.getTimeInMillis();
	}
	
	public RuleSet(String groupCls, String groupId, int level) {
		this.groupCls = groupCls;
		this.groupId = groupId;
		this.level = level;
		Calendar c = Calendar.getInstance();
		lastUpdate = c.getTimeInMillis();
	}

	public String getGroupCls() {
		return groupCls;
	}

	public void setGroupCls(String groupCls) {
		this.groupCls = groupCls;
	}

	public String getGroupId() {
		return groupId;
	}

	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public ArrayList<Rule> getRules() {
		return rules;
	}

	public void setRules(ArrayList<Rule> rules) {
		this.rules = rules;
		Calendar c = Calendar.getInstance();
		lastUpdate = c.getTimeInMillis();
	}

	public ArrayList<RuleAssetEntry> getAssets() {
		return assets;
	}

	public void setAssets(ArrayList<RuleAssetEntry> assets) {
		this.assets = assets;
	}

	public long getLastUpdate() {
		return lastUpdate;
	}

	public void setLastUpdate(long lastUpdate) {
		this.lastUpdate = lastUpdate;
	}

	@Override
	public Object clone() {
		RuleSet r = new RuleSet();
		// groupCls and groupId must be non-null here, or new String throws NullPointerException.
		r.groupCls = new String(groupCls);
		r.groupId = new String(groupId);
		// This replaces the construction time set by new RuleSet(), so the copy keeps the source's
		// timestamp.
		r.lastUpdate = lastUpdate;
		r.level = level;
		// Rules and asset entries are copied through each element's clone, so editing the copy's
		// lists leaves this ruleset's lists unchanged.
		r.rules = new ArrayList<Rule>(rules.size());
		for (Rule rr : rules) {
			r.rules.add((Rule)rr.clone());
		}
		r.assets = new ArrayList<RuleAssetEntry>(assets.size());
		for (RuleAssetEntry e : assets) {
			r.assets.add((RuleAssetEntry)e.clone());
		}
		return r;
	}

	/**
	 * Is this a ruleset that has been transmitted to a client device
	 * @return
	 */
	public boolean isTrans() {
		return trans;
	}

	public void setTrans(boolean trans) {
		this.trans = trans;
	}

	/**
	 * Removes, in place, every rule whose isTrans() is true. The iterator's remove avoids a
	 * ConcurrentModificationException during the loop.
	 */
	public void removeTransientRules() {
		Iterator<Rule> i = rules.iterator();
		while (i.hasNext()) {
			Rule r = i.next();
			if (r.isTrans()) {
				i.remove();
			}
		}
	}
	
	public String groupCls;
	
	public String groupId;
	
	public int level;
	
	public ArrayList<Rule> rules = new ArrayList<Rule>();
	
	public ArrayList<RuleAssetEntry> assets = new ArrayList<RuleAssetEntry>();
	
	/**
	 * The time in milliseconds at which the set of alert rules defined
	 * for a group was created or last had its rules replaced.
	 */
	public long lastUpdate;
	
	/**
	 * Is the ruleset a transient version that has been transmitted
	 * to the client device for a single asset. Transmitted rulesets
	 * can have rules that apply only on the device and should not
	 * be transmitted for storage. For example, the monitor the app
	 * rule on the client device is en entirely client side so does
	 * not need to be transmitted back to data/rules
	 */
	public boolean trans;
	
	/**
	 * Changing this value stops instances serialized with the current value from deserializing.
	 */
	public static final long serialVersionUID = 8388648484470818360L;

	public static int objectID = 2605;
	public static int container_field_4_objectID = 2606;
	public static int container_field_5_objectID = 2607;

}
