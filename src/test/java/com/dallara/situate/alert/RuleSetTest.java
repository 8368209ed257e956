/*
 * Tests RuleData.removeTransientRules and RuleSet.clone on rule sets built by the two helpers,
 * with each set and rule marked transient or not.
 */
package com.dallara.situate.alert;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;

public class RuleSetTest
{
    /**
     * Builds a rule set over a resizable copy of the given rules, since removeTransientRules must
     * be able to remove rules from it.
     */
    private static RuleSet ruleSet(boolean trans, Rule... rules)
    {
        RuleSet s = new RuleSet("Asset", "web", 1);
        s.setTrans(trans);
        s.setRules(new ArrayList<Rule>(Arrays.asList(rules)));
        return s;
    }

    private static Rule rule(String id, boolean trans)
    {
        Rule r = new Rule(id, "com.example.DiskRule", "disk " + id, "watches a disk");
        r.setTrans(trans);
        return r;
    }

    @Test
    public void removeTransientRulesDropsTransientSetsAndRules()
    {
        RuleSet kept = ruleSet(false, rule("r1", false), rule("r2", true));
        RuleData d = new RuleData();
        d.setRules(new ArrayList<RuleSet>(Arrays.asList(kept, ruleSet(true, rule("r3", false)))));

        // A transient set is dropped whole, even when it holds a non-transient rule. Within a kept
        // set, only the transient rules are removed.
        d.removeTransientRules();

        assertEquals(Arrays.asList(kept), d.getRules());
        assertEquals(1, kept.getRules().size());
        assertEquals("r1", kept.getRules().get(0).getId());
    }

    @Test
    public void cloneCopiesRulesAndAssetEntries()
    {
        RuleSet s = ruleSet(false, rule("r1", false));
        RuleAssetEntry e = new RuleAssetEntry();
        e.cls = "Asset";
        e.id = "web1";
        s.getAssets().add(e);

        // The clone must hold new rule and asset entry objects with the same values, and it must
        // keep the last update time.
        RuleSet c = (RuleSet)s.clone();

        assertEquals("r1", c.getRules().get(0).getId());
        assertNotSame(s.getRules().get(0), c.getRules().get(0));
        RuleAssetEntry ce = c.getAssets().get(0);
        assertNotSame(e, ce);
        assertEquals("Asset/web1", ce.cls + "/" + ce.id);
        assertEquals(s.getLastUpdate(), c.getLastUpdate());
    }
}
