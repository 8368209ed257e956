/*
 * Tests the ci package's configuration item, its read-only variable set and the CmdbUtilities
 * rules for default values, type checks, text validation and coercion. server builds a sample item
 * whose cpus value is typed text with a size suffix and whose site is plain text. The first two
 * tests use it to check the JSON form and the names a script can read. The remaining tests call
 * the static CmdbUtilities methods directly, with meta fields named by type strings, and check
 * both returned values and exact error messages.
 */
package com.dallara.situate.ci;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.dallara.situate.Any;
import com.dallara.situate.AnyMap;
import com.dallara.situate.Attribute;
import com.dallara.situate.Attributes;
import com.dallara.situate.MultiTypeString;
import com.dallara.situate.SitLibrary;
import com.dallara.situate.model.meta.MetaField;
import com.dallara.situate.sel.ReadOnlyVariableSetException;

import org.junit.BeforeClass;
import org.junit.Test;

/** Configuration items of the ci package, their variable set and the CMDB value rules. */
public class CiTest
{
    @BeforeClass
    public static void start() throws Exception
    {
        // Library set up once for the class, before any item or attribute is built.
        SitLibrary.init();
    }

    /**
     * cpus is the text 2k typed as int32, so buildJson must turn it into the number 2048 rather
     * than copy the text. site stays a plain string.
     */
    static Ci server()
    {
        Attributes values = new Attributes();
        values.setAttribute("cpus", new Attribute("2k", MultiTypeString.MTS_INT32));
        values.setAttribute("site", "north");
        return new Ci("Server", "web1", values);
    }

    @Test
    public void newCiGetsAGuidAndBuildsJsonWithPrimitiveValues() throws Exception
    {
        Ci ci = server();
        // No id is passed to the constructor, so the Ci must create one itself.
        assertNotNull(ci.getId());
        AnyMap json = ci.buildJson();
        // Fixed fields use underscore-prefixed keys in the same map as the attribute keys.
        assertEquals(ci.getId(), json.getAttribute("_id").getString());
        assertEquals("web1", json.getAttribute("_displayName").getString());
        assertEquals("Server", json.getAttribute("_classId").getString());
        // 2k is read as 2 × 1024 = 2048 and stored as a 64-bit number.
        assertEquals(2048L, json.getAttribute("cpus").getInt64());
        assertEquals("north", json.getAttribute("site").getString());
    }

    @Test
    public void variableSetReadsEachAdvertisedNameAndRefusesWrites() throws Exception
    {
        Ci ci = server();
        CiVariableSet vars = new CiVariableSet(ci);
        // Every advertised name must report defined and be readable without error, so a name that
        // is listed but not handled by the lookup fails here.
        for (String name : vars.getLocalVariables())
        {
            assertTrue(name, vars.isDefined(name));
            vars.getVariable(name);
        }
        assertEquals(ci.getId(), vars.getVariable("id"));
        assertEquals("web1", vars.getVariable("name"));
        assertEquals("Server", vars.getVariable("classId"));
        // Attribute values come back as Any, while id, name and classId come back as plain
        // strings.
        assertEquals("north", ((Any)vars.getVariable("site")).getString());
        // owner is neither a fixed field nor an attribute. Defining it must throw
        // ReadOnlyVariableSetException, because the set accepts no writes.
        assertFalse(vars.isDefined("owner"));
        try
        {
            vars.defineVariable("owner", "bob");
            fail();
        }
        catch (ReadOnlyVariableSetException expected)
        {
        }
    }

    @Test
    public void defaultsHaveTheFieldsTypeAndACorrectValueIsCopied() throws Exception
    {
        // For each of these type names, the default must have the field's type, and its text must
        // also pass isValid.
        String[] types = { "string", "int", "long", "float", "double", "boolean", "bigText" };
        for (String type : types)
        {
            MetaField f = new MetaField("f", type);
            Any value = CmdbUtilities.createFromDefaults(f, null);
            assertTrue(type, CmdbUtilities.isCorrectType(f, value));
            assertNull(type, CmdbUtilities.isValid(value.getMtsType(), value.getString()));
        }
        // date is checked separately: its default is an MTS_DATE value holding 0.
        Any date = CmdbUtilities.createFromDefaults(new MetaField("f", "date"), null);
        assertEquals(MultiTypeString.MTS_DATE, date.getMtsType());
        assertEquals(0L, date.getInt64());

        MetaField count = new MetaField("f", "int");
        Attribute three = new Attribute(3);
        // A supplied value of the right type is returned equal to the argument instead of being
        // replaced by a default.
        assertEquals(three, CmdbUtilities.createFromDefaults(count, three));
        // The type check compares the MTS type, not the text: 3 as plain text fails for int, and 3
        // typed int32 fails for string.
        assertFalse(CmdbUtilities.isCorrectType(count, new Attribute("3")));
        assertFalse(CmdbUtilities.isCorrectType(new MetaField("f", "string"), new Attribute("3", MultiTypeString.MTS_INT32)));
        // An empty Attribute given as the value yields a null value rather than a default.
        assertTrue(CmdbUtilities.createFromDefaults(count, new Attribute()).isNull());
        try
        {
            // An unknown type name throws instead of falling back to some default.
            CmdbUtilities.createFromDefaults(new MetaField("f", "colour"), null);
            fail();
        }
        catch (RuntimeException expected)
        {
        }
    }

    @Test
    public void isValidChecksEachValueTypeAndTheRegex()
    {
        assertEquals("invalid boolean value", CmdbUtilities.isValid(MultiTypeString.MTS_BOOL, "maybe"));
        // 9999999999 is above the 32-bit limit of 2147483647, so it fails as int32 but passes as
        // int64.
        assertEquals("invalid integer value", CmdbUtilities.isValid(MultiTypeString.MTS_INT32, "9999999999"));
        assertNull(CmdbUtilities.isValid(MultiTypeString.MTS_INT64, "9999999999"));
        assertEquals("invalid floating point value", CmdbUtilities.isValid(MultiTypeString.MTS_FLOAT, "x"));
        assertEquals("invalid floating point value", CmdbUtilities.isValid(MultiTypeString.MTS_DOUBLE, "1.2.3"));
        // 101 is rejected as a percentage, with its own message.
        assertEquals("invalid percentage value", CmdbUtilities.isValid(MultiTypeString.MTS_PERCENT, "101"));
        // Empty text is reported as zero-length before any type parsing, and script types get
        // their own wording for it.
        assertEquals("zero-length value", CmdbUtilities.isValid(MultiTypeString.MTS_INT32, ""));
        assertEquals("zero-length script", CmdbUtilities.isValid(MultiTypeString.MTS_SCRIPT, ""));
        // Script text is not parsed, so an unbalanced call still passes. Regex text is compiled,
        // so the unclosed bracket below returns a message.
        assertNull(CmdbUtilities.isValid(MultiTypeString.MTS_SCRIPT, "print(1"));
        assertNull(CmdbUtilities.isValid(MultiTypeString.MTS_REGEX, "web[0-9]+"));
        assertNotNull(CmdbUtilities.isValid(MultiTypeString.MTS_REGEX, "web[0-9"));
    }

    @Test
    public void coerceToPrimativeTurnsTypedTextIntoValues() throws Exception
    {
        // Yes counts as true, and 3g becomes 3 << 30 = 3221225472. Text with no typed MTS type
        // comes back equal to the input.
        assertTrue(CmdbUtilities.coerceToPrimative(new Attribute("Yes", MultiTypeString.MTS_BOOL)).getBoolean());
        assertEquals(1.5, CmdbUtilities.coerceToPrimative(new Attribute("1.5", MultiTypeString.MTS_DOUBLE)).getDouble(), 0);
        assertEquals(3L << 30, CmdbUtilities.coerceToPrimative(new Attribute("3g", MultiTypeString.MTS_INT64)).getInt64());
        Attribute text = new Attribute("a+");
        assertEquals(text, CmdbUtilities.coerceToPrimative(text));
    }
}
