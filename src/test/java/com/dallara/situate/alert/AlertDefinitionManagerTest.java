/*
 * Loads the alert catalog files in the test resource folder "catalogs" into an
 * AlertDefinitionManager. It then checks lookups by id, the grouping of alerts under key
 * definitions, and the Swing tree built from them.
 */
package com.dallara.situate.alert;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.swing.tree.DefaultMutableTreeNode;

import org.junit.Test;

public class AlertDefinitionManagerTest
{
    @Test
    public void loadReadsEveryCatalogFileIntoNamesKeysAndTree() throws Exception
    {
        AlertDefinitionManager m = new AlertDefinitionManager();
        m.load(new File(getClass().getResource("catalogs").toURI()));

        assertEquals("Readers.messages.transmissionFailed", m.getLongAlertNameFromId("2.2.9"));
        assertEquals("started", m.getAlertDefinition("1.3.1").getKeyName());

        assertEquals(3, m.getKeyAlertDefs().size());
        // A TreeMap sorts the key ids so the printed map has a fixed order. Each value joins that
        // key's alert ids, and key "2" has none.
        Map<String, String> keys = new TreeMap<String, String>();
        for (Map.Entry<KeyDefinition, List<AlertDefinition>> e : m.getKeyAlertDefs().entrySet())
        {
            String ids = "";
            for (AlertDefinition ad : e.getValue())
            {
                ids += ad.getId();
            }
            keys.put(e.getKey().getId(), ids);
        }
        assertEquals("{1.3=1.3.1, 2=, 2.2=2.2.9}", keys.toString());

        // The tree holds one key node, "agents", whose first child carries the alert id and its
        // full dotted name.
        DefaultMutableTreeNode root = m.createRootNode();
        assertEquals(1, root.getChildCount());
        DefaultMutableTreeNode key = (DefaultMutableTreeNode)root.getChildAt(0);
        assertEquals("agents", key.toString());
        AlertDefinitionManager.Pair alert = (AlertDefinitionManager.Pair)((DefaultMutableTreeNode)key.getChildAt(0)).getUserObject();
        assertEquals("1.3.1", alert.id);
        assertEquals("situate.agents.started", alert.fullName);
    }
}
