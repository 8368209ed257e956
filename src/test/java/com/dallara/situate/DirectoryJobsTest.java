/*
 * Runs directory jobs against StandInDirectory after alice and bob sign in once for the whole
 * class. The jobs cover locks, guarded operations that switch principal, ACL checks, file access
 * on registered assets, reading files of masq assets, mocked interfaces and message-queue
 * listeners. Every test shares the two Directory handles and the temporary folder, and each test
 * adds the assets and filesystems it needs to StandInDirectory. Tests that set
 * sitjava.netClientMode clear it in a finally block, so later tests run without it.
 */
package com.dallara.situate;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertThrows;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import sitdir.StandInDirectory;

/** Jobs that talk to the directory, signed in as a caller signs in. */
public class DirectoryJobsTest
{
    /**
     * A ClassRule lets the static setup and every test share this folder, and removes it after the
     * class.
     */
    @ClassRule
    public static TemporaryFolder tmp = new TemporaryFolder();
    static Directory alice;
    static Directory bob;

    @BeforeClass
    public static void signIn() throws Exception
    {
        // The library is initialised before any sign-in. root-op is put in the Operators group so
        // the ACL check can pass that role.
        SitLibrary.init();
        StandInDirectory.addUser("root-op", "Operators");
        bob = SituateFactory.getInstance().authenticate("corp", "bob", "pw", null, null, null);
        // alice signs in last, which is why her Directory is expected to be the initial one.
        alice = SituateFactory.getInstance().authenticate("corp", "alice", "pw", null, null, null);
    }

    @Test
    public void signInRefusesAnEmptyUserAndSetsTheInitialDirectory()
    {
        assertSame(alice, SituateFactory.getInstance().getInitialDirectory());
        // An empty user name is refused with LoginException.
        assertThrows(LoginException.class, () -> SituateFactory.getInstance().authenticate("corp", "", "pw", null, null, null));
    }

    @Test
    public void locksAreTakenSavedReleasedAndBroken() throws Exception
    {
        // alice locks and readies a save, so bob's lock attempt fails, and the exception names
        // alice's principal as the holder.
        LockManager.lock(alice, "workflow", "wf1", "Nightly build");
        LockManager.readySave(alice, "workflow", "wf1");
        LockException conflict = assertThrows(LockException.class, () -> LockManager.lock(bob, "workflow", "wf1", "Nightly build"));
        assertEquals("alice@sit-corp/u", conflict.getBy());
        assertTrue(conflict.getMessage(), conflict.getMessage().contains("alice@sit-corp/u"));
        // Once alice releases, bob can lock the same object.
        LockManager.release(alice, "workflow", "wf1");
        LockManager.lock(bob, "workflow", "wf1", "Nightly build");

        // alice breaks bob's lock. After that, bob's readySave and release both fail because his
        // lock is gone.
        LockManager.breakLock(alice, "workflow", "wf1");
        LockException broken = assertThrows(LockException.class, () -> LockManager.readySave(bob, "workflow", "wf1"));
        assertEquals("The lock on the object was broken", broken.getMessage());
        assertThrows(LockException.class, () -> LockManager.release(bob, "workflow", "wf1"));
    }

    @Test
    public void guardedOperationRunsAsTheSubstitutedUserAndRevertsAfterAFailure() throws Throwable
    {
        // Inside run, alice's Directory acts as bobs, so alice.getLoginPrincipal returns bob's
        // principal.
        final Principal bobs = bob.getLoginPrincipal();
        Object seen = new GuardedOperation(alice, bobs)
        {
            public Object run()
            {
                return alice.getLoginPrincipal();
            }
        }.execute();
        assertSame(bobs, seen);
        // When run throws, the exception reaches the caller and alice's own principal is restored,
        // as the last line checks.
        assertThrows(IllegalStateException.class, () -> new GuardedOperation(alice, bobs)
        {
            public Object run()
            {
                throw new IllegalStateException();
            }
        }.execute());
        assertEquals("alice@sit-corp/u", alice.getLoginPrincipal().getSituateUser().toString());
    }

    @Test
    public void aclPermissionsFollowOwnerOtherUsersAndGodLikeRoles() throws Exception
    {
        // The default ACL grants write to its owner. Permission for bob is denied by throwing, not
        // by returning false.
        Acl acl = Acl.makeDefaultAcl(alice.getLoginPrincipal());
        assertTrue(Acl.hasPermission(alice.getLoginPrincipal(), acl, Acl.OP_WRITE, null));
        assertThrows(PermissionDeniedException.class, () -> Acl.hasPermission(bob.getLoginPrincipal(), acl, Acl.OP_WRITE, null));
        Principal op = SituateFactory.getInstance().authenticate("corp", "root-op", "pw", null, null, null).getLoginPrincipal();
        // root-op is not the owner, but passing Operators as a role grants write.
        assertTrue(Acl.hasPermission(op, acl, Acl.OP_WRITE, new String[] {"Operators"}));
    }

    /**
     * Registers an asset whose files live under folder. The reading tests pass masq as true.
     */
    private static AssetData asset(String id, File folder, boolean masq)
    {
        AssetData a = new AssetData(id, "localhost", 0, 0, "test asset");
        a.setId(id);
        a.setMasq(masq);
        a.setSysname("Linux");
        StandInDirectory.addAsset(a, folder);
        return a;
    }

    @Test
    public void assetFilesAreListedWithAttributesAndAcls() throws Exception
    {
        File root = tmp.newFolder("h1");
        File data = new File(root, "data");
        data.mkdir();
        Files.write(new File(data, "a.txt").toPath(), "hello".getBytes());
        Files.write(new File(data, "b.log").toPath(), "x".getBytes());
        // Only a.txt gets a fixed modification time, which getLastModified must return.
        new File(data, "a.txt").setLastModified(1700000000000L);
        asset("h1", root, false);

        // An asset path is // plus the asset id plus the path under the asset's folder. length is
        // 5, the bytes of hello.
        SitFile a = new SitFile(alice, "asset", "//h1/data/a.txt");
        assertTrue(a.exists());
        assertEquals(5, a.length());
        assertEquals(1700000000000L, a.getLastModified());
        assertFalse(new SitFile(alice, "asset", "//h1/data/none").exists());

        SitFile dir = new SitFile(alice, "asset", "//h1/data");
        // With no pattern, list returns both files. The a.* pattern keeps only a.txt, and its path
        // keeps the asset prefix.
        assertEquals(2, dir.list().length);
        SitFile[] txt = dir.list(new String[] {"a.*"});
        assertEquals(1, txt.length);
        assertEquals("//h1/data/a.txt", txt[0].getPath());

        Acl acl = Acl.makeDefaultAcl(alice.getLoginPrincipal());
        // setAclLike gives the file this ACL, and a new SitFile obtained from a later listing
        // reads the same ACL.
        a.setAclLike(acl);
        assertEquals(acl.toString(), a.getAcl().toString());
        assertEquals(acl.toString(), dir.list(new String[] {"a.*"})[0].getAcl().toString());

        // As the assertions read this description, the apostrophe-separated parts give
        // size-and-date support true, child enumeration false, and the comma-separated required
        // config keys.
        StandInDirectory.addFilesystem("sftp", "true'false'user,pass");
        SitFilesystemCapabilities c = new SitFile(alice, "sftp", "/x").getCapabilities();
        assertTrue(c.canObtainSizeAndDateInfo());
        assertFalse(c.canEnumerateChildren());
        assertArrayEquals(new String[] {"user", "pass"}, c.getRequiredConfigKeys());
    }

    @Test
    public void masqueradedAssetFileIsReadHomeInChunksWholeAndAfterSkip() throws Exception
    {
        // A fixed seed gives repeatable content in which any lost or misplaced chunk would show.
        byte[] data = new byte[3000];
        new Random(7).nextBytes(data);
        File root = tmp.newFolder("m1");
        Files.write(new File(root, "big.bin").toPath(), data);
        asset("m1", root, true);
        // The reads below run with netClientMode set to 1, and the finally block clears it again.
        System.setProperty("sitjava.netClientMode", "1");
        try
        {
            SitFile f = new SitFile(alice, "asset", "//m1/big.bin");
            ByteArrayOutputStream all = new ByteArrayOutputStream();
            try (SitInputStream in = new SitInputStream(f))
            {
                // A 700-byte buffer over 3000 bytes takes four full reads and a short read of 200
                // before -1, so the loop sees a partial last chunk.
                byte[] b = new byte[700];
                for (int n; (n = in.read(b, 0, b.length)) >= 0;)
                {
                    all.write(b, 0, n);
                }
            }
            assertArrayEquals(data, all.toByteArray());

            try (SitInputStream in = new SitInputStream(f))
            {
                // After one byte, skipping 1500 leaves the position at 1501, so the next read
                // returns data[1501].
                assertEquals(data[0] & 0xff, in.read());
                assertEquals(1500, in.skip(1500));
                assertEquals(data[1501] & 0xff, in.read());
            }
        }
        finally
        {
            System.clearProperty("sitjava.netClientMode");
        }
    }

    @Test
    public void masqueradedAssetFileIsReadAgainFromEachMarkAndAMissingOneFails() throws Exception
    {
        File root = tmp.newFolder("m2");
        Files.write(new File(root, "small.txt").toPath(), "0123456789".getBytes("UTF-8"));
        asset("m2", root, true);
        System.setProperty("sitjava.netClientMode", "1");
        try
        {
            try (SitInputStream in = new SitInputStream(new SitFile(alice, "asset", "//m2/small.txt")))
            {
                byte[] b = new byte[5];
                // Reset returns to offset 0, so the read is '0'. The second mark is at offset 1,
                // so after its reset the read is '1'.
                in.mark(100);
                assertEquals(5, in.read(b, 0, 5));
                in.reset();
                assertEquals('0', in.read());
                in.mark(100);
                assertEquals(5, in.read(b, 0, 5));
                in.reset();
                assertEquals('1', in.read());
            }
            // Opening a missing file does not fail; the IOException comes at the first read.
            SitInputStream missing = new SitInputStream(new SitFile(alice, "asset", "//m2/none.txt"));
            assertThrows(IOException.class, () -> missing.read());
        }
        finally
        {
            System.clearProperty("sitjava.netClientMode");
        }
    }

    public interface Greeter
    {
        String greet(String who);
    }

    @Test
    public void mockedInterfaceIsOpenedForItsName() throws Exception
    {
        Greeter mock = who -> "hello " + who;
        // openInterface returns the very instance registered under that name.
        alice.mockInterface(DirName.createFromString("/service:name=\"greeter\""), mock);
        assertSame(mock, alice.openInterface(DirName.createFromString("/service:name=\"greeter\""), Greeter.class, 1000));
    }

    @Test
    public void queuedMessageReachesTheListenerOfItsChannel() throws Exception
    {
        final List<Object> got = new ArrayList<>();
        // recvMQMessage takes bytes, so the message is a serialised list of two strings.
        alice.addMQListener(42L, (to, from, o) -> got.add(o));
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        try (ObjectOutputStream o = new ObjectOutputStream(b))
        {
            o.writeObject(new ArrayList<>(Arrays.asList("deploy", "done")));
        }
        // A message for channel 41 must not reach the listener on channel 42.
        DirectoryImpl.recvMQMessage(41L, 7L, b.toByteArray());
        assertTrue(got.isEmpty());
        DirectoryImpl.recvMQMessage(42L, 7L, b.toByteArray());
        // The listener gets the deserialised list, equal to the one written.
        assertEquals(Arrays.asList(Arrays.asList("deploy", "done")), got);
    }

    @Test
    public void listenerRemovingItselfOnAMessageLeavesTheOthersServed() throws Exception
    {
        final List<Object> got = new ArrayList<>();
        alice.addMQListener(43L, new MQListener()
        {
            @Override
            public void recv(long to, long from, Object o)
            {
                // The listener removes itself during delivery, and the other listener on channel
                // 43 must still get that message.
                alice.removeMQListener(this);
                got.add("once");
            }
        });
        alice.addMQListener(43L, (to, from, o) -> got.add(o));
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        try (ObjectOutputStream o = new ObjectOutputStream(b))
        {
            o.writeObject("ping");
        }
        DirectoryImpl.recvMQMessage(43L, 7L, b.toByteArray());
        DirectoryImpl.recvMQMessage(43L, 7L, b.toByteArray());
        // The first message reaches both listeners and the second reaches only the lambda, giving
        // once, ping, ping.
        assertEquals(Arrays.asList("once", "ping", "ping"), got);
    }
}
