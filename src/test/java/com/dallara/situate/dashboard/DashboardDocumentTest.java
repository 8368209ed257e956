/*
 * Tests that cloning a DashboardDocument copies deeply. Each gadget, its alert gadget config and
 * the config's filter tree become new objects equal to the originals, and the column widths keep
 * equal values. The filter is a NOT over an AND, so a nested filter is part of what must be
 * copied.
 */
package com.dallara.situate.dashboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;

import com.dallara.situate.alert.filter.AndFilterOperation;
import com.dallara.situate.alert.filter.NotFilterOperation;

import org.junit.Test;

public class DashboardDocumentTest
{
    @Test
    public void cloneCopiesGadgetsAndTheirAlertFilters()
    {
        NotFilterOperation filter = new NotFilterOperation();
        filter.setChild(new AndFilterOperation());
        AlertGadgetConfig config = new AlertGadgetConfig();
        config.setFilter(filter);
        Gadget g = new Gadget();
        g.setName("alerts");
        g.setXPosition(2);
        g.setGadgetConfig(config);
        DashboardDocument d = new DashboardDocument();
        d.getGadgets().add(g);
        d.getColWidths().add(300);

        DashboardDocument c = (DashboardDocument)d.clone();

        Gadget cg = c.getGadgets().get(0);
        // The gadget is a new object that carries over its name and position.
        assertNotSame(g, cg);
        assertEquals("alerts", cg.getName());
        assertEquals(2, cg.getXPosition());
        assertEquals(d.getColWidths(), c.getColWidths());
        AlertGadgetConfig cc = (AlertGadgetConfig)cg.getGadgetConfig();
        assertNotSame(config, cc);
        // The filter must be equal but not the same object, so the clone shares no filter node
        // with the original.
        assertEquals(filter, cc.getFilter());
        assertNotSame(filter, cc.getFilter());
    }
}
