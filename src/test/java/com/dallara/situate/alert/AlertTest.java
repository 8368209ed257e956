/*
 * Tests how an Alert gets its asset and item from the name of the object it is about, or from its
 * creator's name when that is null. It also checks that the message texts come from the attached
 * alert model.
 */
package com.dallara.situate.alert;

import static org.junit.Assert.assertEquals;

import alertstub.RuntimeAlert;

import com.dallara.situate.DirName;

import org.junit.Test;

public class AlertTest
{
    @Test
    public void assetAndItemComeFromCreatedAboutOrElseCreatedBy() throws Exception
    {
        // The first name is what the alert is about and the second is its creator. The asset comes
        // from the asset id and the item from the next part, the disk name.
        Alert about = new RuntimeAlert(DirName.createFromString("/asset:id=web1/disk:name=sda"),
                DirName.createFromString("/agent:id=a1"));
        assertEquals("web1", about.getAsset());
        assertEquals("sda", about.getItem());

        // With no subject, the creator's agent id serves as the asset, and the item is empty
        // rather than null.
        Alert by = new RuntimeAlert(null, DirName.createFromString("/agent:id=a1"));
        assertEquals("a1", by.getAsset());
        assertEquals("", by.getItem());
    }

    @Test
    public void textsComeFromTheAlertModel() throws Exception
    {
        Alert a = new RuntimeAlert(DirName.createFromString("/asset:id=web1"), null);
        // The model builds each text from the alert passed in, so the results show that the alert
        // hands itself to the model.
        a.setAlertModel(new AlertModelInterface()
        {
            public String generateShortMessage(Alert a)
            {
                return "short " + a.getAsset();
            }

            public String generateLongMessage(Alert a)
            {
                return "long " + a.getAsset();
            }

            public String getDescription(Alert a)
            {
                return "about " + a.getAsset();
            }
        });
        assertEquals("short web1", a.getShortMessage());
        assertEquals("long web1", a.getLongMessage());
        assertEquals("about web1", a.getDescription());
    }
}
