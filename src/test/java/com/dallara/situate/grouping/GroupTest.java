/*
 * Builds an asset group with two members, an ACL and a workflow admission config, encodes it to
 * JSON and decodes it, then checks that id, parent id, name, members, ACL text, ACL entry count
 * and config all survive. SitLibrary.init runs once, before any test builds or converts a group.
 */
package com.dallara.situate.grouping;

import static org.junit.Assert.assertEquals;

import com.dallara.situate.Acl;
import com.dallara.situate.JSONUtils;
import com.dallara.situate.SitLibrary;

import java.util.Arrays;
import java.util.Locale;

import org.junit.BeforeClass;
import org.junit.Test;

/** A group of assets, with its ACL and configuration, as JSON. */
public class GroupTest
{
    @BeforeClass
    public static void start() throws Exception
    {
        SitLibrary.init();
    }

    @Test
    public void groupWithMembersAclAndConfigEncodesAndDecodesBackEqual() throws Exception
    {
        Group g = new Group("web", "g1", "root");
        g.getMembers().addAll(Arrays.asList("host-a", "host-b"));
        // The ACL is built from its string form, and the checks below expect two entries from it
        // and the same text after the round trip.
        g.setAcl(new Acl("s`alice@sit-d/u`ops@sit-d/g```A,owner@BUILTIN/u,Read,Write`A,everyone@BUILTIN/g,Read"));
        AssetGroupConfig config = new AssetGroupConfig();
        config.setAdmissionType(AssetGroupConfig.ADMISSION_TYPE_WORKFLOW);
        config.setWorkflowId("wf-7");
        config.setTriggerName("onJoin");
        g.setConfig(config);

        // Encoding and decoding happen in one expression, so back is built only from the JSON text
        // and shares nothing with g.
        Group back = JSONUtils.convertFromJSON(Group.class, JSONUtils.convertToJSON(0, Locale.ROOT, g));

        assertEquals("g1", back.getId());
        assertEquals("root", back.getParentId());
        assertEquals("web", back.getName());
        assertEquals(g.getMembers(), back.getMembers());
        assertEquals(g.getAcl().toString(), back.getAcl().toString());
        assertEquals(2, back.getAcl().getEntrySize());
        // back holds a separately decoded config, so this passes only if AssetGroupConfig compares
        // by value.
        assertEquals(config, back.getConfig());
    }
}
