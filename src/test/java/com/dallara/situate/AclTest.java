/*
 * Checks the encoded string form of Acl and the helpers around it: PrincipalName parsing and
 * printing, ACLs built from mode bits or defaults, parsing, domain repair and AclQueryImpl
 * lookups. As the assertions show, an encoded ACL reads s`owners`group owners`flags``entries, with
 * lists split by commas and entries split by backticks; each entry is an A or D, a principal and
 * its rights.
 */
package com.dallara.situate;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import org.junit.Test;

public class AclTest
{
    /** The caller's principal: alice of domain corp, whose default group is given. */
    static class Caller extends Principal
    {
        /**
         * A bare group such as ops is qualified to ops@sit-corp/g in the ACLs built from it.
         */
        final String group;

        Caller(String group)
        {
            this.group = group;
        }

        public String getSituateDomain()
        {
            return "corp";
        }

        public PrincipalName getSituateUser()
        {
            return new PrincipalName("alice@sit-corp/u");
        }

        public String getDefaultGroup()
        {
            return group;
        }
    }

    /**
     * Holds the owner entry for 7 and the group entry for 5, with everyone's rights left for each
     * test to append; mode 0754 appends Read.
     */
    static final String ENTRIES = "A,owner@BUILTIN/u,Read,Write,Execute`A,groupowner@BUILTIN/g,Read,Execute`A,everyone@BUILTIN/g,";

    @Test
    public void principalNamesParsePrintAndClone() throws Exception
    {
        PrincipalName p = new PrincipalName("alice@sit-corp/u");
        assertEquals("alice", p.getName());
        assertEquals("sit-corp", p.getAuthService());
        assertFalse(p.isGroup());
        assertEquals("alice@sit-corp/u", p.toString());
        // An @ inside the name is escaped as ;, and a group is marked /g.
        assertEquals("a;b@sit-corp/g", new PrincipalName("a@b", "sit-corp", true).toEscapedString());
        assertEquals("Group", PrincipalName.getNameForType(PrincipalName.TYPE_GROUP));
        assertEquals("Unknown", PrincipalName.getNameForType("x"));
        Object c = p.clone();
        assertNotSame(p, c);
        assertEquals(p, c);
    }

    @Test
    public void principalNameWithoutTypeStaysInItsSetWhenPrinted()
    {
        // With no /type suffix the name prints as a user, and printing must not change what its
        // hash depends on.
        PrincipalName p = new PrincipalName("bob@sit-corp");
        HashSet<PrincipalName> set = new HashSet<>(Collections.singleton(p));
        assertEquals("bob@sit-corp/u", p.toString());
        assertTrue(set.contains(p));
    }

    @Test
    public void unixAclsComeFromModeBits()
    {
        Caller p = new Caller("ops@sit-corp/g");
        assertEquals("s`alice@sit-corp/u`ops@sit-corp/g```" + ENTRIES + "Read", Acl.makeUnixAcl(p, 0754).toString());
        // Mode 04760 adds the SUID flag, and the extra Append right joins each entry granted
        // Write: owner 7, group 6, everyone 0.
        assertEquals("s`alice@sit-corp/u`ops@sit-corp/g`SUID``A,owner@BUILTIN/u,Read,Write,Append,Execute`A,groupowner@BUILTIN/g,Read,Write,Append`A,everyone@BUILTIN/g,",
            Acl.makeUnixAcl(p, 04760, new String[] {"Append"}).toString());
        // The given owner and slash-separated groups override the caller, and owner 5 drops Write.
        assertEquals("s`bob@sit-corp/u`dev@sit-corp/g,qa@sit-corp/g```" + ENTRIES.replace("Write,", "") + "Read",
            Acl.makeUnixAcl(p, 0554, "bob", "dev/qa").toString());
    }

    @Test
    public void defaultAclGivesGroupWriteExceptToSituateUsers()
    {
        assertEquals("s`alice@sit-corp/u`ops@sit-corp/g```A,owner@BUILTIN/u,Read,Write,Execute`A,groupowner@BUILTIN/g,Read,Write,Execute`A,everyone@BUILTIN/g,Read,Execute",
            Acl.makeDefaultAcl(new Caller("ops@sit-corp/g")).toString());
        // A default group of SituateUsers gets only Read,Execute, where any other group gets
        // Read,Write,Execute.
        assertEquals("s`alice@sit-corp/u`SituateUsers@sit-corp/g```" + ENTRIES + "Read,Execute",
            Acl.makeDefaultAcl(new Caller("SituateUsers")).toString());
    }

    @Test
    public void encodedAclParses()
    {
        // The duplicate Read in the owner entry is dropped on parsing, and SUID:bob names the SUID
        // user.
        Acl a = new Acl("s`alice@sit-corp/u`ops@sit-corp/g,qa@sit-corp/g`SUID:bob@sit-corp/u,SVTX``A,owner@BUILTIN/u,Read,Write,Read`D,eve@sit-corp/u,Write");
        assertEquals(new PrincipalName("alice@sit-corp/u"), a.getOwners()[0]);
        assertEquals(2, a.getGroupOwners().length);
        assertArrayEquals(new String[] {"SUID", "SVTX"}, a.getFlags());
        assertTrue(a.isSuid());
        assertEquals("bob@sit-corp/u", a.getSuidUser().toString());
        List<Acl.AccessEntry> e = a.getAccess();
        assertEquals("A,owner@BUILTIN/u,Read,Write", e.get(0).toString());
        assertFalse(e.get(1).getAcceptFlag());
        // A bare SUID flag falls back to the first owner as the SUID user.
        assertEquals("alice@sit-corp/u", new Acl("s`alice@sit-corp/u``SUID``").getSuidUser().toString());
    }

    @Test
    public void blankAclIsEmptyAndMalformedOneFailsToDecode()
    {
        // A query over a null ACL answers no owner and no flags instead of failing.
        AclQuery q = new AclQueryImpl(null);
        assertNull(q.getSituateOwner("corp"));
        assertFalse(q.containsFlag(Acl.FLAG_SUID));
        SitLibrary.init();
        // An ACL string cut short in its JSON content is rejected with ObjectFormatException.
        assertThrows(ObjectFormatException.class, () -> JSONUtils.convertFromJSON(Acl.class, "{ \"content\": \"s`alice\" }"));
    }

    @Test
    public void validityImportAndDomainChange()
    {
        Acl a = new Acl("s`alice@XXXDOMAINXXX/u`ops@sit-corp/g```A,alice@XXXDOMAINXXX/u,Read");
        // An XXXDOMAINXXX owner is invalid until fixImportedAcl rewrites it to sit-corp, in owners
        // and entries alike.
        assertFalse(a.isValid("corp"));
        a.fixImportedAcl(new Caller("ops"), "corp");
        assertEquals("s`alice@sit-corp/u`ops@sit-corp/g```A,alice@sit-corp/u,Read", a.toString());
        assertTrue(a.isValid("corp"));
        assertFalse(a.isValid("other"));

        Acl b = new Acl("s`alice@sit-corp`ops@sit-corp```A,alice@sit-corp,Read");
        // Every sit-corp becomes sit-new, and names lacking a type suffix still print without one.
        b.changeSituateDomain("new");
        assertEquals("s`alice@sit-new`ops@sit-new```A,alice@sit-new,Read", b.toString());
        assertEquals("sit-new", b.getGroupOwners()[0].getAuthService());
    }

    @Test
    public void queryFindsOwnerGroupAndEntriesOfADomain()
    {
        AclQuery q = new AclQueryImpl(Acl.makeUnixAcl(new Caller("ops"), 0750, "bob", "dev"));
        // Owner and group lookups take the domain corp, while entry lookups take the auth service
        // sit-corp.
        assertEquals("bob@sit-corp/u", q.getSituateOwner("corp").toString());
        assertEquals("dev@sit-corp/g", q.getSituateGroup("corp").toString());
        assertEquals("A,owner@BUILTIN/u,Read,Write,Execute", q.getSituateOwnerAccessEntry("sit-corp").toString());
        assertEquals("[A,groupowner@BUILTIN/g,Read,Execute, A,everyone@BUILTIN/g]",
            q.getSituateGroupAccessEntries("sit-corp").toString());
    }
}
