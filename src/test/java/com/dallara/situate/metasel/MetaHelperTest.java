/*
 * Writes a catalogue holding one class type, xom.Foo, to an XML file through a MetaHelper, then
 * reads it back with two fresh helpers, one given the file and one given its folder. The writer's
 * types list is filled directly. assertMembers checks each reader for member return types,
 * argument names and argument types, and checks that an unknown member gives null.
 */
package com.dallara.situate.metasel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** A catalogue of class types written to XML and read back by file and by folder. */
public class MetaHelperTest
{
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private static void assertMembers(MetaHelper helper)
    {
        ClassType foo = helper.getClassType("xom.Foo");
        ClassMember find = foo.getMember("find");
        assertEquals("int", find.getReturnType().getName());
        assertEquals("bar", find.getArgs().get(0).getName());
        // The argument type must come back as a name reference rather than a resolved type, and
        // xom.Bar itself is never written to the catalogue.
        assertTrue(find.getArgs().get(0).getType() instanceof ClassTypeNameRef);
        assertEquals("xom.Bar", find.getArgs().get(0).getType().getName());
        assertEquals("boolean", find.getArgs().get(1).getType().getName());
        assertEquals("xom.Bar", foo.getMember("bar").getReturnType().getName());
        assertNull(foo.getMember("missing"));
    }

    @Test
    public void catalogueWrittenThenReadByFileAndByDirectory() throws Exception
    {
        MetaHelper writer = new MetaHelper();
        ArrayList<ClassMemberArg> args = new ArrayList<ClassMemberArg>(Arrays.asList(
                new ClassMemberArg(new ClassTypeNameRef("xom.Bar"), "bar", "the bar"),
                new ClassMemberArg(new PrimativeType(PrimativeType.BOOLEAN), "deep", "search deep")));
        ArrayList<ClassMember> members = new ArrayList<ClassMember>(Arrays.asList(
                new ClassMember("find", new PrimativeType(PrimativeType.INTEGER), args, "finds a bar"),
                new ClassMember("bar", new ClassTypeNameRef("xom.Bar"), new ArrayList<ClassMemberArg>(), "the bar")));
        writer.types.add(new ClassType("xom.Foo", members));
        // The folder holds only foo.xml, so reading the whole directory must find the same single
        // class type as reading the file.
        File dir = tmp.newFolder("catalogue");
        String file = new File(dir, "foo.xml").getPath();
        writer.writeFile(file);

        MetaHelper byFile = new MetaHelper();
        byFile.readFile(file);
        assertMembers(byFile);

        MetaHelper byDir = new MetaHelper();
        byDir.readDirectory(dir.getPath());
        assertMembers(byDir);
    }
}
