/*
 * Encodes meta objects, relationships, primitives and containers to JSON and decodes each through
 * the MetaType base type, checking that it comes back as its own subclass with its settings. A
 * second test checks that cloning a MetaField copies its default into a new Attribute and stays
 * equal. SitLibrary.init runs once before either test.
 */
package com.dallara.situate.model.meta;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import com.dallara.situate.Attribute;
import com.dallara.situate.JSONUtils;
import com.dallara.situate.SitLibrary;

import java.util.Arrays;
import java.util.Locale;

import org.junit.BeforeClass;
import org.junit.Test;

/** Meta types encoded to JSON and decoded on the native runtime, and a field's copy. */
public class MetaTypesTest
{
    @BeforeClass
    public static void start() throws Exception
    {
        SitLibrary.init();
    }

    private static MetaType roundTrip(MetaType t) throws Exception
    {
        // Decoding asks only for MetaType, so the casts in the test pass only if the JSON carries
        // enough to choose the subclass.
        return JSONUtils.convertFromJSON(MetaType.class, JSONUtils.convertToJSON(0, Locale.ROOT, t));
    }

    @Test
    public void metaTypesEncodeAndDecodeBack() throws Exception
    {
        MetaField name = new MetaField("name", "string");
        name.setRequired(true);
        name.setHint("host name");
        MetaField disks = new MetaField("disks", "disk");
        disks.setSuffix(MetaField.SUFFIX_LIST);
        disks.setReference(true);
        MetaField port = new MetaField("port", "int");
        port.setDefault(new Attribute(8080));
        MetaObject host = new MetaObject("t1", "host", "asset", Arrays.asList(name, disks, port), true, false, false, null);
        host.setKeepFor(30);

        MetaObject o = (MetaObject) roundTrip(host);
        assertEquals("host", o.getTypeName());
        assertEquals("asset", o.getExtendsType());
        assertEquals(30, o.getKeepFor());
        // Both field lists are compared element by element with MetaField equals after the round
        // trip.
        assertEquals(host.getDeclaredFields(), o.getDeclaredFields());

        MetaRelationship r = (MetaRelationship) roundTrip(new MetaRelationship("t2", "runsOn", null,
                Arrays.asList(name), false, true, false, "app", "host", null));
        assertTrue(r.isRelationship() && r.isFinal());
        assertEquals("app", r.getOutType());
        assertEquals("host", r.getInType());
        assertEquals(Arrays.asList(name), r.getDeclaredFields());

        // A shared primitive constant round-trips by its type name, int.
        assertEquals("int", roundTrip(MetaPrimitive.Integer).getTypeName());

        MetaContainer c = (MetaContainer) roundTrip(new MetaContainer("t3", "hosts", "host"));
        assertEquals("t3", c.getId());
        assertEquals("host", c.getContainsType());
    }

    @Test
    public void fieldCloneIsADeepCopy() throws Exception
    {
        MetaField f = new MetaField("port", "int");
        f.setDefault(new Attribute(8080));
        f.setKey(true);
        MetaField copy = (MetaField) f.clone();
        assertEquals(f, copy);
        // assertNotSame proves the clone made its own default Attribute instead of sharing the
        // original, and the next line shows the value 8080 was kept.
        assertNotSame(f.getDefault(), copy.getDefault());
        assertEquals(8080, copy.getDefault().getInt32());
        MetaField plain = new MetaField("name", "string");
        // A field with no default must also clone equal, so clone has to cope with a missing
        // default.
        assertEquals(plain, plain.clone());
    }
}
