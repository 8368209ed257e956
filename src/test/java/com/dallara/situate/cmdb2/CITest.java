/*
 * Tests the cmdb2 configuration item, its Relationship subclass and HistoryQuery, covering JSON
 * round trips with and without optional dates, clone independence and the read-only variable set.
 * roundTrip encodes and decodes as the requested class. Decoding a Relationship as CI therefore
 * shows that the encoding records the concrete type. properties gives every item the same two
 * attributes, one string and one integer.
 */
package com.dallara.situate.cmdb2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.dallara.situate.Acl;
import com.dallara.situate.Any;
import com.dallara.situate.Attributes;
import com.dallara.situate.JSONUtils;
import com.dallara.situate.SitLibrary;
import com.dallara.situate.sel.ReadOnlyVariableSetException;

import java.util.Date;
import java.util.Locale;
import java.util.Set;

import org.junit.BeforeClass;
import org.junit.Test;

/** Configuration items, relationships and history queries: JSON, clone and variable set. */
public class CITest
{
    /**
     * ACL text that must come back unchanged from a round trip through Acl's string form.
     */
    static final String ACL = "s`alice@sit-d/u````A,owner@BUILTIN/u,Read";

    @BeforeClass
    public static void start() throws Exception
    {
        SitLibrary.init();
    }

    static Attributes properties()
    {
        Attributes p = new Attributes();
        p.setAttribute("host", "web1");
        p.setAttribute("cpus", 4);
        return p;
    }

    static <T> T roundTrip(Class<T> cls, Object o) throws Exception
    {
        // Decodes from freshly encoded text, so the result shares no objects with the input.
        return JSONUtils.convertFromJSON(cls, JSONUtils.convertToJSON(0, Locale.ROOT, o));
    }

    @Test
    public void ciAndRelationshipEncodeAndDecodeBackWithAndWithoutDates() throws Exception
    {
        CI ci = new CI("c1", "Server", properties(), new Acl(ACL));
        // The version is above 2147483647, so it must travel as a 64-bit number.
        ci.setVersion(5000000000L);
        // These dates have a non-zero millisecond part, so the encoding must keep milliseconds for
        // them to compare equal.
        ci.setModified(new Date(1700000000123L));
        ci.setDeleted(new Date(1700000999000L));
        CI back = roundTrip(CI.class, ci);
        assertEquals("c1", back.getId());
        assertEquals("Server", back.getTypeName());
        assertEquals("web1", back.getProperties().getAttribute("host").getString());
        assertEquals(4, back.getProperties().getAttribute("cpus").getInt32());
        // The decoded map holds exactly the two property names, with nothing added by decoding.
        assertEquals(Set.of("host", "cpus"), Set.of(back.getProperties().getAttributeNames()));
        assertEquals(ACL, back.getAcl().toString());
        assertEquals(5000000000L, back.getVersion());
        assertEquals(ci.getModified(), back.getModified());
        assertEquals(ci.getDeleted(), back.getDeleted());

        // The ACL is null and no dates are set, so all three must decode as null rather than as
        // defaults.
        Relationship r = new Relationship("r1", "runsOn", properties(), "c1", "c2", null);
        Relationship rback = (Relationship)roundTrip(CI.class, r);
        assertEquals("c1", rback.getFrom());
        assertEquals("c2", rback.getTo());
        assertEquals("runsOn", rback.getTypeName());
        assertNull(rback.getAcl());
        assertNull(rback.getModified());
        assertNull(rback.getDeleted());
    }

    @Test
    public void historyQueryEncodesAndDecodesBackWithAndWithoutDates() throws Exception
    {
        // A default query must come back as last-versions with full objects, one version and no
        // first date.
        HistoryQuery byDefault = roundTrip(HistoryQuery.class, new HistoryQuery());
        assertEquals(HistoryQuery.Q_LAST_XVERSIONS, byDefault.getQueryType());
        assertEquals(HistoryQuery.OPT_FULL_OBJECT, byDefault.getQueryOptions());
        assertEquals(1, byDefault.getVersions());
        assertNull(byDefault.getFirst());

        HistoryQuery q = new HistoryQuery(HistoryQuery.Q_DATE_RANGE, HistoryQuery.OPT_COMMON_ATTRIBUTES);
        q.setFirst(new Date(1600000000000L));
        // last also carries 500 ms, so millisecond precision is checked for query dates too.
        q.setLast(new Date(1600086400500L));
        HistoryQuery back = roundTrip(HistoryQuery.class, q);
        assertEquals(HistoryQuery.Q_DATE_RANGE, back.getQueryType());
        assertEquals(q.getFirst(), back.getFirst());
        assertEquals(q.getLast(), back.getLast());
    }

    @Test
    public void cloneCopiesThePropertyMap() throws Exception
    {
        CI ci = new CI("Server", properties(), null);
        // Changing host on the copy leaves the original's value, so clone gives the copy its own
        // property map.
        CI copy = (CI)ci.clone();
        copy.getProperties().setAttribute("host", "web2");
        assertEquals("web1", ci.getProperties().getAttribute("host").getString());
        assertEquals("Server", copy.getTypeName());
    }

    @Test
    public void variableSetReadsEachAdvertisedNameAndRefusesWrites() throws Exception
    {
        CiVariableSet vars = new CiVariableSet(new CI("c1", "Server", properties(), null));
        // Every advertised name must report defined and be readable, so a name that is listed but
        // not handled fails here.
        for (String name : vars.getLocalVariables())
        {
            assertTrue(name, vars.isDefined(name));
            vars.getVariable(name);
        }
        assertEquals("c1", vars.getVariable("id"));
        assertEquals("Server", vars.getVariable("typeName"));
        // Attribute values come back as Any, while id and typeName come back as plain strings.
        assertEquals("web1", ((Any)vars.getVariable("host")).getString());
        assertFalse(vars.isDefined("owner"));
        try
        {
            // Writing even an existing attribute name is refused with
            // ReadOnlyVariableSetException.
            vars.setVariable("host", "web2");
            fail();
        }
        catch (ReadOnlyVariableSetException expected)
        {
        }
    }
}
