/*
 * Checks that TestAlertFactory registers each alert or event it creates under its DirName, so
 * getAlert with an equal name, even one parsed again from the same string, returns the same
 * instance. An updated alert keeps its level, error code and id, and isEvent tells events apart
 * from alerts.
 */
package com.dallara.situate.monitor.testing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.dallara.situate.DirName;
import com.dallara.situate.SitLibrary;
import com.dallara.situate.monitor.Alert;

import org.junit.BeforeClass;
import org.junit.Test;

public class TestAlertFactoryTest
{
    @BeforeClass
    public static void start()
    {
        SitLibrary.init();
    }

    @Test
    public void createdAlertsAndEventsAreFoundByTheirName() throws Exception
    {
        DirName web = DirName.createFromString("/asset:id=web1");
        TestAlert a = (TestAlert)TestAlertFactory.createAlert(web);
        a.update(Alert.LEVEL_WARNING, 42, "2.2.9", null);
        TestAlert found = (TestAlert)TestAlertFactory.getAlert(DirName.createFromString("/asset:id=web1"));
        assertSame(a, found);
        assertFalse(found.isEvent());
        assertEquals(Alert.LEVEL_WARNING, found.getLevel());
        assertEquals(42, found.getErrorCode());
        assertEquals("2.2.9", found.getId());

        DirName agent = DirName.createFromString("/agent:id=a1");
        TestAlert e = (TestAlert)TestAlertFactory.createEvent(agent);
        assertTrue(e.isEvent());
        assertSame(e, TestAlertFactory.getAlert(agent));
    }
}
