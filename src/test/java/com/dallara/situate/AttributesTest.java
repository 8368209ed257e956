/*
 * Checks Attributes maps, AttributeArray lists and Attribute values: display hints, dotted and
 * indexed paths, JSON encoding, cloning, equality and hashing, and conversion to and from Java
 * objects. SitLibrary.init runs once for the class, and hostMap builds a fresh nested map on each
 * call.
 */
package com.dallara.situate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.dallara.situate.expect.ExpectList;
import com.dallara.situate.sel.CVariableSet;
import com.dallara.situate.sel.Parser;
import com.dallara.situate.sel.SelBigDecimal;

import java.io.NotSerializableException;
import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;

import org.junit.BeforeClass;
import org.junit.Test;

public class AttributesTest
{
    @BeforeClass
    public static void start()
    {
        SitLibrary.init();
    }

    /**
     * Builds one disk map for the hostMap array.
     */
    private static Attributes disk(String dev, int size)
    {
        Attributes d = new Attributes();
        d.setAttribute("dev", dev);
        d.setAttribute("size", size);
        return d;
    }

    /** { host: { name: "build01", disks: [ { dev: "sda", size: 100 }, { dev: "sdb", size: 200 } ] } } */
    private static Attributes hostMap() throws Exception
    {
        AttributeArray disks = new AttributeArray();
        disks.add(new Attribute(disk("sda", 100)));
        disks.add(new Attribute(disk("sdb", 200)));
        Attributes host = new Attributes();
        host.setAttribute("name", "build01");
        host.setAttribute("disks", new Attribute(disks));
        Attributes root = new Attributes();
        root.setAttribute("host", new Attribute(host));
        return root;
    }

    @Test
    public void valuesKeepTheirDisplayHints() throws Exception
    {
        Attributes a = new Attributes();
        // The third argument is the display hint; a value set without one reads back hint 0.
        a.setAttribute("cpus", 8, 5);
        a.setAttribute("os", "linux");
        assertEquals(8, a.getAttribute("cpus").getInt32());
        assertEquals(5, a.getDisplayHint("cpus"));
        assertEquals("linux", a.getAttribute("os").getString());
        assertEquals(0, a.getDisplayHint("os"));
    }

    @Test
    public void pathsReachIntoNestedMapsAndArrays() throws Exception
    {
        Attributes a = hostMap();
        assertEquals("sdb", a.eval("host.disks[1].dev").toString());
        // A missing member makes eval return an error string rather than throw, and an index past
        // the array's end makes exists false.
        assertEquals("Error: member nope does not exist", a.eval("host.nope"));
        assertTrue(a.exists("host.disks[0].size"));
        assertFalse(a.exists("host.disks[5].dev"));
        assertEquals("build01", a.findPath("host.name").toString());
        // findIn returns the element whose dev equals sdb; when a fourth argument is given, that
        // default comes back if no element matches.
        assertEquals(200, a.findIn("host.disks", "dev", "sdb").getMap().getAttribute("size").getInt32());
        assertEquals("none", a.findIn("host.disks", "dev", "sdc", "none").toString());
        // The wanted values come as one comma-separated string, and each matching element is
        // returned.
        assertEquals(2, a.findInList("host.disks", "dev", "sda,sdb").size());
    }

    @Test
    public void mapsWithArraysEncodeToJSON() throws Exception
    {
        AttributeArray tags = new AttributeArray();
        tags.add(new Attribute("a"));
        tags.add(new Attribute(2));
        Attributes a = new Attributes();
        a.setAttribute("tags", new Attribute(tags));
        // toJSON and encodeJSON space the same content differently, and both shapes are pinned.
        assertEquals("{ \"tags\": [\"a\", 2] }", a.toJSON());
        assertEquals("{ \"tags\": [ \"a\", 2 ]}", a.encodeJSON(JSONUtils.create()).toString());
        a.setAttribute("when", Attribute.createFromObject(new Date(0)));
        // A Date value encodes as a UTC ISO-8601 string with milliseconds, so Date(0) reads back
        // from the parser as 1970-01-01T00:00:00.000Z.
        assertEquals("1970-01-01T00:00:00.000Z", new Parser("t", a.toJSON(), new CVariableSet()).parseJSON()
            .getExpressionResult().getMap().getAttribute("when").getString());
    }

    @Test
    public void clonesEqualTheirSourceArraysIncluded() throws Exception
    {
        Attributes a = hostMap();
        // Equality compares content, so clones of the nested map and of its disk array must match
        // their sources.
        assertEquals(a, a.clone());
        Attribute disks = (Attribute)((Attributes)a.findPath("host").getMap()).getAttribute("disks");
        assertEquals(disks, disks.clone());
        Attribute price = new Attribute(new SelBigDecimal("2.50"));
        assertEquals(price.hashCode(), price.clone().hashCode());
    }

    @Test
    public void javaObjectsConvertToAttributesAndBack() throws Exception
    {
        assertEquals(Long.valueOf(7), Attribute.createFromObject(7L).objectFromAttribute());
        Attribute d = Attribute.createFromObject(new Date(5000));
        assertEquals(13, d.getMtsType());
        // A Date converts back as a Long of its milliseconds, not as a Date.
        assertEquals(Long.valueOf(5000), d.objectFromAttribute());
        // A BigDecimal keeps its exact text, while a plain Object is refused with
        // NotSerializableException.
        assertEquals("1.25", Attribute.createFromObject(new BigDecimal("1.25")).getBigDecimalString());
        assertThrows(NotSerializableException.class, () -> Attribute.createFromObject(new Object()));
    }

    @Test
    public void findInListSkipsElementsWithoutTheMemberAndPathsStopAtValues() throws Exception
    {
        Attributes a = hostMap();
        ((AttributeArray)a.findPath("host.disks").getArray()).add(new Attribute(new Attributes()));
        // The empty map added to disks has no dev member and is skipped, which leaves one match.
        assertEquals(1, a.findInList("host.disks", "dev", "sda").size());
        // A path that goes on past a string value gives null.
        assertNull(a.findPath("host.name.first"));
        ((AttributeArray)a.findPath("host.disks").getArray()).add(new Attribute("sdz"));
        // A bare string element in the list makes findInList return null instead of a list.
        assertNull(a.findInList("host.disks", "dev", "sda"));
    }

    @Test
    public void equalValuesMapsAndArraysHashAlike() throws Exception
    {
        Attribute cleared = new Attribute("a");
        cleared.clear();
        // Two undefined values, a cleared value and a null string, and rebuilt maps or arrays each
        // compare and hash equal.
        assertEquals(1, new HashSet<>(Arrays.asList(Attribute.createUndefined(), Attribute.createUndefined())).size());
        assertEquals(1, new HashSet<>(Arrays.asList(cleared, new Attribute((String)null))).size());
        assertEquals(1, new HashSet<>(Arrays.asList(hostMap(), hostMap())).size());
        assertEquals(1, new HashSet<>(Arrays.asList(hostMap().findPath("host.disks"), hostMap().findPath("host.disks"))).size());
    }

    @Test
    public void cloningAValueThatCannotBeCopiedKeepsIt() throws Exception
    {
        Attributes a = new Attributes();
        ExpectList e = new ExpectList();
        a.setAttribute("expect", new Attribute(e));
        // An ExpectList value is shared, not copied, by the clone of its map.
        assertSame(e, ((Attributes)a.clone()).getAttribute("expect").getObject());
    }
}
