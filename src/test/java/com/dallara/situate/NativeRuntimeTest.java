/*
 * Exercises the native runtime, initialised once per class with logging sent to a temporary file.
 * It covers GUIDs, attributes and logging, time fields across time zones, ThreadPool queues and
 * timers, and phantom references that close native pointers. It also covers FutureResult
 * listeners, JSON round trips, SelBigDecimal, XonaPattern, command output, event broadcast and
 * log4j routing. Several tests read the shared log through logText, so they rely on start calling
 * setLog. The pointer tests share the static closed counter and poll it while prompting garbage
 * collection.
 */
package com.dallara.situate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.dallara.situate.agent.SitEventHelper;
import com.dallara.situate.cli.GenericCliImpl;
import com.dallara.situate.regex.XonaPattern;
import com.dallara.situate.sel.SelBigDecimal;

import java.io.File;
import java.lang.ref.Reference;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

import org.apache.log4j.Logger;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Jobs that run on the native runtime, started as a caller starts it. */
public class NativeRuntimeTest
{
    @ClassRule
    public static TemporaryFolder tmp = new TemporaryFolder();
    static File logFile;

    @BeforeClass
    public static void start() throws Exception
    {
        SitLibrary.init();
        logFile = tmp.newFile("sit.log");
        // Every later log check reads this file, so the log must be set before any test writes.
        SitLibrary.setLog(logFile.getPath());
    }

    private static String logText() throws Exception
    {
        // Reads the whole log each time, so checks use contains rather than looking for a last
        // line.
        return new String(Files.readAllBytes(logFile.toPath()), "UTF-8");
    }

    @Test
    public void runtimeStartsAndServesGuidsAttributesAndLog() throws Exception
    {
        Situate s = SituateFactory.getInstance();
        // Two calls must give different GUIDs.
        assertNotEquals(s.makeGUID(), s.makeGUID());
        Attributes a = s.createAttributes();
        a.setAttribute("size", 42);
        assertEquals(42, a.getAttribute("size").getInt32());
        s.log("agent", "runtime started");
        // Each log line has its source in brackets before the text.
        assertTrue(logText().contains("[agent] runtime started"));
    }

    @Test
    public void buildTmAndBuildTimeRoundTripAcrossDaylightSaving() throws Exception
    {
        SituateImpl s = (SituateImpl)SituateFactory.getInstance();
        long summer = 1719835200000L; // 2024-07-01T12:00:00Z, 14:00 CEST
        // For this summer instant in Berlin, year reads 124 (counted from 1900), hour reads the
        // local 14, and ofs reads 60.
        SituateImpl.TimeHelper h = s.buildTm(false, "Europe/Berlin", summer);
        assertEquals(124, h.year);
        assertEquals(14, h.hour);
        assertEquals(60, h.ofs);
        // buildTime gives seconds, so the expected value is the millisecond instant divided by
        // 1000.
        assertEquals(summer / 1000, s.buildTime("Europe/Berlin", h));
    }

    @Test
    public void queuedWorkWithAConcurrencyLimitNeverOverlaps() throws Exception
    {
        final AtomicInteger running = new AtomicInteger();
        final AtomicInteger most = new AtomicInteger();
        final CountDownLatch done = new CountDownLatch(6);
        // All six items share this WorkloadItem, whose limit of 1 must keep them from running
        // together.
        WorkloadItem one = new WorkloadItem()
        {
            public int getMaxConcurrency()
            {
                return 1;
            }
        };
        for (int i = 0; i < 6; i++)
        {
            ThreadPool.queueWork(new Runnable()
            {
                public void run()
                {
                    // Each run raises most to the highest count running at once; with the limit
                    // kept, it stays at 1.
                    most.accumulateAndGet(running.incrementAndGet(), Math::max);
                    try
                    {
                        // The sleep keeps each item busy long enough for an overlap to be seen.
                        Thread.sleep(20);
                    }
                    catch (InterruptedException ex)
                    {
                    }
                    running.decrementAndGet();
                    done.countDown();
                }
            }, one);
        }
        // Waiting for all six before reading most means every run has been recorded.
        assertTrue(done.await(10, TimeUnit.SECONDS));
        assertEquals(1, most.get());
    }

    @Test
    public void timersFireAndResetIfEarlierMovesThemEarlier() throws Exception
    {
        final CountDownLatch fired = new CountDownLatch(1);
        ThreadPool.setTimer(fired::countDown, 50);
        assertTrue(fired.await(5, TimeUnit.SECONDS));

        final CountDownLatch timerFired = new CountDownLatch(1);
        Timer t = ThreadPool.createTimer(timerFired::countDown);
        t.set(60000);
        // A later time leaves the timer set at 60000 ms. 50 moves it earlier, and once it has
        // fired it is no longer set.
        t.resetIfEarlier(100000);
        assertTrue(t.isSet());
        t.resetIfEarlier(50);
        assertTrue(timerFired.await(5, TimeUnit.SECONDS));
        assertFalse(t.isSet());
    }

    static final AtomicLong closed = new AtomicLong();

    /** A class holding a native pointer, closed through its static close(long). */
    public static class Holder
    {
        public static void close(long ptr)
        {
            closed.set(ptr);
        }
    }

    @Test
    public void collectedObjectsPointerIsClosedThroughItsClass() throws Exception
    {
        // The Holder is unreachable at once, so after it is collected close gets 777777. The loop
        // prompts GC for up to 100 rounds of 50 ms.
        ThreadPool.add(new SitPhantomReference(new Holder(), Holder.class, 777777L));
        for (int i = 0; i < 100 && closed.get() != 777777L; i++)
        {
            System.gc();
            Thread.sleep(50);
        }
        assertEquals(777777L, closed.get());
    }

    /**
     * Polls up to 100 times, about five seconds, and returns as soon as closed holds ptr; the
     * caller's assertion catches a timeout.
     */
    private static void gcUntilClosed(long ptr) throws Exception
    {
        for (int i = 0; i < 100 && closed.get() != ptr; i++)
        {
            System.gc();
            Thread.sleep(50);
        }
    }

    @Test
    public void reusedPointerIsClosedAgainWhenTheNewerObjectIsCollected() throws Exception
    {
        // Both references carry 888888, but only the older one's Holder is unreachable, so the
        // first close comes from it while newer is still held.
        SitPhantomReference older = new SitPhantomReference(new Holder(), Holder.class, 888888L);
        ThreadPool.add(older);
        Holder newer = new Holder();
        ThreadPool.add(new SitPhantomReference(newer, Holder.class, 888888L));
        gcUntilClosed(888888L);
        assertEquals(888888L, closed.get());
        // The fences keep the older reference and the newer Holder reachable up to here, so newer
        // cannot be collected during the first wait.
        Reference.reachabilityFence(older);
        Reference.reachabilityFence(newer);
        // Clearing closed means the second wait sees only a new close, which shows the reused
        // pointer is closed again for the newer object.
        closed.set(0);
        newer = null;
        gcUntilClosed(888888L);
        assertEquals(888888L, closed.get());
    }

    @Test
    public void futureResultListenerThatThrowsStillRestoresTheCallersLoader()
    {
        FutureResult r = new FutureResult(919191L);
        ClassLoader caller = Thread.currentThread().getContextClassLoader();
        // The listener is set while another context loader is current, and the caller's loader is
        // put back before firing.
        Thread.currentThread().setContextClassLoader(new URLClassLoader(new URL[0]));
        r.setListener(f -> { throw new IllegalStateException("listener failed"); });
        Thread.currentThread().setContextClassLoader(caller);
        // The listener's exception reaches fireListener's caller, and afterwards the caller's
        // loader is current again.
        assertThrows(IllegalStateException.class, r::fireListener);
        assertSame(caller, Thread.currentThread().getContextClassLoader());
    }

    @Test
    public void jsonObjectsDecodeBackEqual() throws Exception
    {
        FileTransfer ft = new FileTransfer();
        FileTransfer.FileListEntry e = new FileTransfer.FileListEntry("/src/a.txt", "/dst", 6, true, "b.txt");
        // 0640 is an octal literal, and the decoded mode is compared with the same literal.
        e.add(new FileTransfer.ModeChangeEntry("b.txt", 0640));
        e.add(new FileTransfer.UserChangeEntry("b.txt", "deploy"));
        e.add(new FileTransfer.GroupChangeEntry("b.txt", "ops"));
        ft.getFileList().add(e);
        String json = JSONUtils.convertToJSON(0, null, ft);
        FileTransfer back = JSONUtils.convertFromJSON(FileTransfer.class, json);
        assertEquals(1, back.getFileList().size());
        FileTransfer.FileListEntry b = back.getFileList().get(0);
        assertEquals(0640, b.getModeChanges().get(0).getMode());
        assertEquals("deploy", b.getUserChanges().get(0).getUser());
        assertEquals("ops", b.getGroupChanges().get(0).getGroup());
        // Encoding the decoded object must give identical JSON, so no member is lost or reordered.
        assertEquals(json, JSONUtils.convertToJSON(0, null, back));

        PrincipalName p = new PrincipalName("alice", "sit-corp", false);
        assertEquals(p, JSONUtils.convertFromJSON(PrincipalName.class, JSONUtils.convertToJSON(0, null, p)));
        DangerLevel d = new DangerLevel(3);
        assertEquals(d, JSONUtils.convertFromJSON(DangerLevel.class, JSONUtils.convertToJSON(0, null, d)));
    }

    @Test
    public void badJsonAndNonObjectsGiveJSONParseException() throws Exception
    {
        // One input stops mid-object and the other is an array; both give JSONParseException with
        // the same message prefix.
        for (String bad : new String[] {"{ \"level\": ", "[1, 2]"})
        {
            try
            {
                JSONUtils.convertFromJSON(DangerLevel.class, bad);
                fail(bad);
            }
            catch (JSONParseException ex)
            {
                assertTrue(ex.getMessage(), ex.getMessage().startsWith("Parse error in input object: "));
            }
        }
    }

    @Test
    public void selBigDecimalArithmetic() throws Exception
    {
        SelBigDecimal a = new SelBigDecimal("1.25");
        // The first argument is passed as null, and the results keep two decimal places: 3.75 and
        // -1.25.
        assertEquals("3.75", a.add(null, new SelBigDecimal("2.50")).toString());
        assertEquals("-1.25", a.subtract(null, new SelBigDecimal("2.50")).toString());
    }

    @Test
    public void xonaPatternsMatchAndReportErrors()
    {
        // A trailing /i makes matching case-insensitive, while compile without flags matches
        // case-sensitively. An unclosed group gives a pattern in an error state with a message,
        // not an exception.
        XonaPattern p = XonaPattern.compilePatternAndFlags("ab+c/i");
        assertFalse(p.isError());
        assertTrue(p.matches("ABBC"));
        assertFalse(XonaPattern.compile("ab+c").matches("ABBC"));
        XonaPattern bad = XonaPattern.compile("a(b");
        assertTrue(bad.isError());
        assertTrue(bad.getErrorMessage().length() > 0);
    }

    @Test
    public void executeCommandAsUserReturnsTheOutputLines() throws Exception
    {
        String me = System.getProperty("user.name");
        // Runs as the current user. The \n pairs reach printf as backslash sequences, and printf
        // expands them into two lines.
        assertEquals(Arrays.asList("one", "two"),
            new GenericCliImpl().executeCommandAsUser(me, new String[] {"printf", "one\\ntwo\\n"}, false).getLines());
    }

    @Test
    public void broadcastEventReachesTheListener()
    {
        final SitEvent[] got = new SitEvent[1];
        SitEventHelper.addSitEventListener(e -> got[0] = e);
        SitEvent ev = new SitEvent();
        SitEventHelper.broadcastEvent(ev);
        // got is read right after broadcastEvent, so the listener has already received the exact
        // event object.
        assertTrue(got[0] == ev);
    }

    @Test
    public void log4jAndLibraryLoggersReachThePlatformLog() throws Exception
    {
        // Loggers under com.dallara.situate.cli log with the source cli-log, so both lines below
        // carry that tag.
        SituateAppender.addLog("com.dallara.situate.cli", "cli-log");
        Logger l = Logger.getLogger("com.dallara.situate.cli.Probe");
        // Turning additivity off sends the message only to SituateAppender.
        l.setAdditivity(false);
        l.addAppender(new SituateAppender());
        l.info("through log4j");
        // The library's own LogFactory reaches the same log file through the same package mapping.
        com.dallara.situate.log.LogFactory.getLog(GenericCliImpl.class).warn("through the library");
        String text = logText();
        assertTrue(text.contains("[cli-log] through log4j"));
        assertTrue(text.contains("[cli-log] through the library"));
    }
}
