/*
 * Collects metadata types in one in-memory list and moves them to and from XStream XML files, each
 * holding a MetaGroup. readDirectory passes every entry of a directory to readFile, which appends
 * that file's types. Nothing clears the list, so reading the same file twice gives duplicate
 * entries. writeFile saves the whole list as one MetaGroup, and getClassType searches it by name.
 * setupTest and main build a sample class and write it to a fixed temporary path.
 */
package com.dallara.situate.metasel;

import com.thoughtworks.xstream.XStream;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class MetaHelper {

    public MetaHelper() {}

    public void readDirectory(String file) throws IOException {
	File dir = new File(file);

	// listFiles returns null when the path is not a readable directory, and then this loop throws
	// NullPointerException. Entries are not filtered, so subdirectories reach readFile too.
	for (File child : dir.listFiles()) {
	    readFile(child.getCanonicalPath());
	}
    }

    public void readFile(String file) throws IOException {
	XStream xs = new XStream();
	// Default security plus this wildcard limits which classes can be created from the file to
	// XStream's defaults and classes under com.dallara.situate.
	XStream.setupDefaultSecurity(xs);
	xs.allowTypesByWildcard(new String[] { "com.dallara.situate.**" });

	File source = new File(file);
	// A file whose root object is not a MetaGroup fails this cast with ClassCastException, and the
	// list is left unchanged.
	MetaGroup group = (MetaGroup) xs
		.fromXML(new FileInputStream(source));
	this.types.addAll(group.getTypes()); // append
    }

    /**
     * Writes the types to a file
     * @param file
     * @throws IOException 
     * @throws FileNotFoundException 
     */
    public void writeFile(String file) throws IOException, FileNotFoundException {
	XStream xs = new XStream();

	File target = new File(file);
	MetaGroup group = new MetaGroup(this.types);
	xs.toXML(group, new FileOutputStream(target));

	return;
    }
 
    /**
     * Returns the class type of the given name.
     * @param name
     * @return Returns the class or null if not defined
     */
    public ClassType getClassType(String name) {
	// Returns the first entry that both has the name and is a ClassType. An earlier entry with the
	// same name that is not a class is skipped, and the search goes on.
	for (Type t : this.types) {
	    if (t.getName().equals(name)) {
		if (t instanceof ClassType)
		    return (ClassType) t;
	    }
	}

	return null;
    }

    /**
     * This list is filled by readFile and setupTest and written out as a whole by writeFile. It is
     * package-private, so other classes in this package can reach it.
     */
    ArrayList<Type> types = new ArrayList<Type>();
    /**
     * Builds one sample class, "xom.Foo", with three members that return int. xa and xc share the
     * one-argument list args1, and xb takes the four arguments in args2. It then writes the list
     * to /tmp/test.xml and discards any error from that write.
     */
    public void setupTest() {

	ArrayList<ClassMember> members = new ArrayList<ClassMember>();

	ArrayList<ClassMemberArg> args1 = new ArrayList<ClassMemberArg>();
	ClassMemberArg arg = new ClassMemberArg(
		new ClassTypeNameRef("xom.Bar"), "bar",
		"this is a fn");
	args1.add(arg);

	ArrayList<ClassMemberArg> args2 = new ArrayList<ClassMemberArg>();
	arg = new ClassMemberArg(new ClassTypeNameRef("xom.Bar"), "inputFn",
		"this is a fn");
	args2.add(arg);

	arg = new ClassMemberArg(new ClassTypeNameRef("xom.Bar"), "outputFn",
		"this is a fn");
	args2.add(arg);

	arg = new ClassMemberArg(new PrimativeType(PrimativeType.BOOLEAN),
		"testParam", "this is a fn");
	args2.add(arg);

	arg = new ClassMemberArg(new ClassTypeNameRef("xom.Bar"), "testParam",
		"this is a fn");
	args2.add(arg);

	ClassMember member = new ClassMember("xa",
		new PrimativeType(PrimativeType.INTEGER), args1,
		"This is function X");
	members.add(member);

	member = new ClassMember("xb",
		new PrimativeType(PrimativeType.INTEGER), args2,
		"This is function X");

	members.add(member);

	member = new ClassMember("xc",
		new PrimativeType(PrimativeType.INTEGER), args1,
		"This is function X");

	members.add(member);

	ClassType type = new ClassType("xom.Foo", members);
	types.add(type);

	try {
	    writeFile("/tmp/test.xml");
	} catch (Exception e) {

	}
    }

    public static void main(String[] args) {

	MetaHelper helper = new MetaHelper();

	// setupTest has already written the file, so this writes it a second time, and here any
	// failure is printed.
	helper.setupTest();
	try {
	    helper.writeFile("/tmp/test.xml");
	} catch (Exception ex) {
	    ex.printStackTrace();
	}

    }
}
