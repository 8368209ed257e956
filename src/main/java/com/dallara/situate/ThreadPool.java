/*
 * Runs queued Runnables on a growable set of worker threads, fires timed Runnables from one timer
 * thread, and closes native objects through a static close(long) on their class. Work entries form
 * a singly linked FIFO guarded by the pool's own monitor. A worker takes the first entry whose
 * WorkloadItem is below its concurrency limit and records that item in activeWorkloadItems while
 * it runs. Timers sit in a list sorted by expiration under timerMonitor, and the timer thread
 * moves each expired entry onto the work queue. A separate thread drains the reference queue,
 * while workers drain cleanupList between tasks; every static entry point goes through the lazily
 * created singleton, whose constructor starts all threads.
 */
package com.dallara.situate;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

import javassist.ClassPool;
import javassist.CtClass;
import javassist.CtMethod;
import javassist.bytecode.MethodInfo;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class ThreadPool
{
    /**
     * Counts every _queueWork call; it is only read by the stats log lines.
     */
    private static volatile long workQueued = 0;
    /**
     * Upper bound on cleanup requests one worker takes from cleanupList per pass, and the size of
     * each worker's cleanupArray.
     */
    private static final int MAX_CLEANUP_DRAIN = 5000;
    /**
     * Counts every schedule call, so an InternalTimer that is set again counts once per set.
     */
    private static volatile long timersQueued = 0;
    /**
     * Current length of the timer list: raised in schedule, lowered when an entry is unscheduled,
     * removed or expired.
     */
    private static volatile long timerQueueSize = 0;
    /**
     * Parameter signature for the reflective close lookup; Long.TYPE is primitive long, so only
     * close(long) matches, not close(Long).
     */
    private static final Class[] classArray =
    {
        Long.TYPE
    };

    /**
     * Marks the reference registered for this pointer as canceled so runReferenceQueue skips its
     * close; an unknown pointer is ignored.
     */
    public static void clearPhantomReference(final long nativePtr)
    {
        synchronized (phantomRefs)
        {
            final SitPhantomReference r = phantomRefs.get(nativePtr);
            if(r != null)
            {
                r.cancel();
            }
        }
    }

    /**
     * Keyed by native pointer, so registering a second reference for the same pointer replaces the
     * first in the map.
     */
    public static void add(final SitPhantomReference sitPhantomReference)
    {
        synchronized (phantomRefs)
        {
            phantomRefs.put(sitPhantomReference.getNativePtr(), sitPhantomReference);
        }
    }

    /**
     * Calling this creates the pool and starts all its threads if it does not exist yet.
     */
    public static ReferenceQueue getReferenceQueue()
    {
        return ThreadPool.getInstance().referenceQueue;
    }
    /**
     * Time in ms of the last growth; starting at 0 means the first growth is never held back by
     * tp_grow_time.
     */
    private long lastGrow = 0;
    /**
     * Head of the timer list, kept in ascending _expiration order; read and changed only under
     * timerMonitor.
     */
    private TimerQueueEntry timerList;
    private final Thread timerThread;
    /**
     * Lock for the timer list and InternalTimer.scheduled, and the object the timer thread waits
     * on.
     */
    private final Object timerMonitor;
    /**
     * Replaced by a larger array in growPool; its length is the current worker count.
     */
    private Thread[] threadArray;
    /**
     * One slot per worker, holding the WorkloadItem of each running entry; filled items stay
     * packed at the front with nulls after, and an item appears once per concurrent run.
     */
    private Object[] activeWorkloadItems;
    private static ThreadPool instance = null;
    /**
     * Number of entries on the work queue; changed only under the pool lock.
     */
    private volatile static int queuedWork;
    /**
     * Workers waiting on the pool monitor; producers notify only when this is above zero.
     */
    private static volatile int sleepingThreads = 0;
    /**
     * Head of the work FIFO; lastEntry is the tail and both are null when the queue is empty.
     */
    private WorkQueueEntry firstEntry;
    private WorkQueueEntry lastEntry;
    /**
     * Set by stopAllThreads; the worker, timer and reference loops test it on each pass.
     */
    private volatile boolean stop;
    /**
     * Source of each TimerQueueEntry's _id.
     */
    private static long nextId = 1;
    private static final Log log = LogFactory.getLog(ThreadPool.class);
    /**
     * When true, workers time each run and addTiming accumulates a Perf per Runnable class.
     */
    static boolean keepStats = false;
    /**
     * One Perf per Runnable class, guarded by its own monitor.
     */
    private final HashMap<Class, Perf> perfByClass = new HashMap<Class, Perf>();
    private static volatile long eventsProcessed = 0;
    private static volatile long cleanups = 0;
    private static volatile long cleanupCalled = 0;

    /**
     * A request to close nativePtr through the static close(long) of cls; cleanup() queues it and
     * a worker runs it outside the cleanupList lock.
     */
    static class Cleanup
    {

        final Class cls;
        final long nativePtr;

        Cleanup(Class c, final long nativePtr)
        {
            cls = c;
            this.nativePtr = nativePtr;
        }

        public void cleanup()
        {
            // Close the native object -- find the "close(ptr)" method and call it 
            try
            {
                final Method closeMethod = cls.getMethod("close", classArray);
                closeMethod.invoke(null, nativePtr);
            } catch (NoSuchMethodException | SecurityException | IllegalAccessException | IllegalArgumentException | InvocationTargetException ex)
            {
                // An exception thrown by close itself also ends up here, as
                // InvocationTargetException, and is logged with the same message.
                ThreadPool.log.error("Object of class " + cls.getName() + " processed on cleanup queue but close() is not properly implemented");
            }
        }
    }
    /**
     * FIFO of pending close requests; its monitor also guards the cleanups and cleanupCalled
     * counters.
     */
    final static LinkedList<Cleanup> cleanupList = new LinkedList<>();

    /**
     * Totals for one Runnable class: line is the "SourceFile:line" label built in addTiming, and
     * acctime and latency are sums in ms.
     */
    static class Perf
    {

        private final String line;

        public Perf(String line)
        {
            this.line = line;
        }
        long calls = 0;
        long acctime = 0;
        /**
         * Sum of ms from queueing to completion, or -1 when a timing arrived with an unknown queue
         * time.
         */
        long latency = 0;

        @Override
        public String toString()
        {
            // One comma separated row per class, as printed by reportStats.
            return line + ", " + calls + ", " + acctime + ", " + latency;
        }
    }
    

    
    /**
     * Worker thread; its number is fixed at creation and also names it.
     */
    public class ThreadPoolThread extends Thread
    {

        public ThreadPoolThread(int threadNumber)
        {
            super("worker-" + threadNumber);
            this.threadNumber = threadNumber;
        }

        @Override
        public void run()
        {
            long now = 0;
            // Decided once from the array length when the thread starts: with 8 workers, 0 to 3
            // are origin threads. Only these poll cleanupList and wait with a 1 s timeout, because
            // cleanup() never notifies anyone.
            boolean originThread = (threadNumber < (threadArray.length / 2));
            while (!stop)
            {
                boolean cleanupNeeded;
                if (originThread)
                {
                    synchronized (cleanupList)
                    {
                        cleanupNeeded = !cleanupList.isEmpty();
                    }
                } else
                {
                    cleanupNeeded = false;
                }

                WorkQueueEntry prev = null;
                WorkQueueEntry foundWork = null;
                // Scan and dequeue happen under the pool lock so two workers never take the same
                // entry.
                synchronized (ThreadPool.this)
                {

                    // Takes the first entry whose item is not at its limit; skipped entries stay
                    // in place, so they keep their FIFO order.
                    for (WorkQueueEntry w = firstEntry; foundWork == null && w != null;)
                    {
                        final WorkQueueEntry nextw = w._next;
                        if (isActive(w._workloadItem))
                        {
                            // workload item already at its concurrency limit
                        } else
                        {
                            // got work
                            if (prev == null)
                            {
                                // prev is null only when w is the head, so unlinking means
                                // advancing firstEntry.
                                firstEntry = firstEntry._next;
                            } else
                            {
                                prev._next = w._next;
                            }
                            // Taking the tail moves lastEntry back to prev, which is null when the
                            // queue becomes empty.
                            if (lastEntry == w)
                            {
                                lastEntry = prev;
                            }

                            // put it in the active workload list
                            if (w._workloadItem != null)
                            {
                                // There are as many slots as workers and each worker holds one
                                // item at most, so a free slot is found; using the first null
                                // keeps the slots packed.
                                for (int j = 0; j < activeWorkloadItems.length; j++)
                                {
                                    if (activeWorkloadItems[j] == null)
                                    {
                                        activeWorkloadItems[j] = w._workloadItem;
                                        break;
                                    }
                                }
                            }
                            queuedWork--;
                            foundWork = w;
                        }
                        prev = w;
                        w = nextw;
                    }
                    // Sleeps only when there is neither work nor cleanup; origin threads wake
                    // after 1 s at most, the others wait for a notify or an interrupt.
                    if (!cleanupNeeded && foundWork == null)
                    {
                        try
                        {
                            sleepingThreads++;
                            if (originThread)
                            {
                                ThreadPool.this.wait(1000);
                            } else
                            {
                                ThreadPool.this.wait();
                            }
                            sleepingThreads--;
                        } catch (InterruptedException x)
                        {
                        }
                    }
                }
                // got some work to do..
                if (foundWork != null)
                {
                    try
                    {
                        if (keepStats)
                        {
                            now = System.currentTimeMillis();
                        }
                        // Runs the task with the class loader that defined its Runnable as this
                        // thread's context loader.
                        Thread.currentThread().setContextClassLoader(foundWork._runnable.getClass().getClassLoader());
                        foundWork._runnable.run();
                        eventsProcessed++;
                        if (keepStats)
                        {
                            // _queueTime is 0 when stats were off at queue time, so that latency
                            // is measured from the epoch.
                            addTiming(foundWork._runnable, now, System.currentTimeMillis(), foundWork._queueTime);
                        }
                    } catch (Throwable ex)
                    {
                        // Catching Throwable keeps the worker alive after a failing task, and the
                        // item below is still released.
                        log.error("POOL: worker thread caught the following exception:", ex);
                    }

                    // remove from active workload items
                    if (foundWork._workloadItem != null)
                    {
                        synchronized (ThreadPool.this)
                        {
                            boolean found = false;
                            // Removes one occurrence only and shifts the later slots left to keep
                            // them packed, e.g. [A,B,A,null] becomes [B,A,null,null].
                            for (int i = 0; !found && i < activeWorkloadItems.length; i++)
                            {
                                if (activeWorkloadItems[i] == foundWork._workloadItem)
                                {
                                    found = true;
                                    // The shift stops at the first null or at the last slot, and
                                    // the slot where it stops is then cleared.
                                    for (;i < (activeWorkloadItems.length - 1) && activeWorkloadItems[i] != null; i++)
                                    {
                                        activeWorkloadItems[i] = activeWorkloadItems[i + 1];
                                    }
                                    activeWorkloadItems[i] = null;
                                }
                            }

                            // if we have sleeping threads, notify one
                            // that work is ready.
                            if (sleepingThreads > 0)
                            {
                                ThreadPool.this.notify();
                            }
                        }
                    }

                }

                // do cleanup work
                boolean done = false;
                // Every worker, origin or not, takes a batch here; entries are copied out under
                // the lock and closed after it is released, so cleanup() callers do not wait on
                // close calls.
                int n = 0;
                boolean moreToClean = false;
                synchronized (cleanupList)
                {
                    for (int nx = 0; !done && nx < MAX_CLEANUP_DRAIN; nx++)
                    {
                        if (cleanupList.isEmpty())
                        {
                            done = true;
                        } else
                        {
                            cleanupArray[nx] = cleanupList.remove();
                            n = nx + 1;
                            // A full batch of 5000 means entries may remain; it is set even if the
                            // list happens to be empty now.
                            if (nx == (MAX_CLEANUP_DRAIN - 1))
                            {
                                moreToClean = true;
                            }
                        }
                    }
                }
                for(int ix = 0; ix < n; ix++)
                {
                    cleanupArray[ix].cleanup();
                }
                if (n > 0)
                {
                    synchronized (cleanupList)
                    {
                        cleanups += n;
                    }
                }

                if (moreToClean)
                {
                    // notifyAll also wakes non-origin sleepers, which then pass through the drain
                    // step before sleeping again.
                    synchronized (ThreadPool.this)
                    {
                        // wake the other workers to help drain the cleanup list
                        ThreadPool.this.notifyAll();
                    }
                }

            }

        }
        /**
         * Per-worker buffer for one drain batch; slots are overwritten by the next batch, not
         * cleared.
         */
        private final Cleanup[] cleanupArray = new Cleanup[MAX_CLEANUP_DRAIN];
        int threadNumber;
    };

    public static void queueWork(Runnable runnable)
    {
        queueWork(runnable, null);
    }

    public static void queueWork(Runnable runnable, WorkloadItem wi)
    {
        ThreadPool.getInstance()._queueWork(runnable, wi);
    }

    /**
     * One-shot: msec is relative to now, and each call adds a new entry, so one Runnable can be
     * pending several times.
     */
    public static void setTimer(Runnable runnable, int msec)
    {
        ThreadPool.getInstance()._setTimer(runnable, msec, null);
    }

    public static void setTimer(Runnable runnable, int msec, WorkloadItem wi)
    {
        ThreadPool.getInstance()._setTimer(runnable, msec, wi);
    }

    /**
     * Matches by identity against each entry's stored Runnable; for a weak timer that is the
     * WeakRunnable wrapper, so passing the wrapped Runnable removes nothing.
     */
    public static void removeAllTimers(Runnable runnable)
    {
        ThreadPool.getInstance()._removeAllTimers(runnable);
    }

    /**
     * The Runnable is held only weakly; if it is collected before expiry, the entry still fires
     * but does nothing.
     */
    public static void setWeakTimer(Runnable runnable, int msec)
    {
        ThreadPool.getInstance()._setWeakTimer(runnable, msec);
    }

    /**
     * Interrupts every worker and then joins each one in turn.
     */
    public static void stopThreads()
    {
        ThreadPool.getInstance().stopAllThreads();
    }

    /**
     * Creates the singleton on first call; its constructor starts the reference, timer and worker
     * threads.
     */
    public static ThreadPool getInstance()
    {
        if (instance == null)
        {

            instance = new ThreadPool();
        }
        return instance;
    }

    /**
     * Node of the work FIFO; _queueTime is the ms time at queueing, or 0 when stats were off.
     */
    class WorkQueueEntry
    {

        WorkloadItem _workloadItem;
        Runnable _runnable;
        WorkQueueEntry _next;
        long _queueTime;
        long _blockedTime = 0;
        long _startTime = 0;
    }

    /**
     * Node of the timer list; _expiration is an absolute time in ms.
     */
    static class TimerQueueEntry
    {

        long _expiration;
        Runnable _runnable;

        TimerQueueEntry _next;
        long _id = ThreadPool.nextId++;
        WorkloadItem _workloadItem;

        public TimerQueueEntry()
        {
        }
    }


	// custom timer
    public static Timer createTimer(Runnable r)
    {
        return ThreadPool.getInstance()._createTimer(r);
    }

    /**
     * Unlike setTimer, this creates an idle timer; nothing is scheduled until set or
     * resetIfEarlier.
     */
    private Timer _createTimer(Runnable r)
    {
        return new InternalTimer(r);
    }

    /**
     * A reusable timer. _runnable is the timer itself; the timer thread clears scheduled as it
     * takes the timer off the list, and firing runs the target. set() replaces any pending
     * schedule, and cancel() on an idle timer does nothing.
     */
    class InternalTimer extends TimerQueueEntry implements Timer, Runnable
    {

        /**
         * _runnable is this, so the timer thread queues the timer, whose run forwards to the
         * target; being its own list node, it may be on the list only once.
         */
        InternalTimer(Runnable r)
        {
            scheduled = false;
            _runnable = this;
            _target = r;
            _next = null;
        }

        @Override
        public void run()
        {
            if (_target != null)
            {
                _target.run();
            }
        }

        @Override
        public void set(long msec)
        {
            // Unscheduling first is needed because the timer is its own node; linking it twice
            // would break the list. Example: set(100) at 1000 ms sets expiration 1100.
            synchronized (timerMonitor)
            {
                if (scheduled)
                {
                    unschedule(this);
                }
                _expiration = System.currentTimeMillis() + msec;
                schedule(this);
                scheduled = true;
            }
        }

        // set the timer but only if the requested time is earlier
        // than the existing time, or if the timer is inactive
        @Override
        public void resetIfEarlier(long msec)
        {
            synchronized (timerMonitor)
            {
                long t = System.currentTimeMillis() + msec;
                // Example at 1000 ms with expiration 5000: msec 3000 gives 4000, which is earlier,
                // so the timer moves; msec 5000 gives 6000 and it is left alone.
                if (scheduled && t < _expiration)
                {
                    unschedule(this);
                    _expiration = t;
                    schedule(this);
                } else
                {
                    if (!scheduled)
                    {
                        _expiration = t;
                        schedule(this);
                        scheduled = true;
                    }
                }
            }
        }

        @Override
        public void cancel()
        {
            synchronized (timerMonitor)
            {
                if (scheduled)
                {
                    unschedule(this);
                    scheduled = false;
                }
            }
        }

        // returns true if timer is active
        @Override
        public boolean isSet()
        {
            // Read without the lock; it turns false as soon as the timer thread takes the timer
            // off the list, even before its target runs.
            return scheduled;
        }
        private boolean scheduled = false;
        private Runnable _target;
    }

    /**
     * Runnable wrapper holding its target through a WeakReference, so a pending timer does not
     * keep the target alive.
     */
    private static class WeakRunnable implements Runnable
    {

        private final WeakReference _ref;

        public WeakRunnable(Runnable runnable)
        {
            _ref = new WeakReference(runnable);
        }

        @Override
        public void run()
        {
            Runnable r = (Runnable) _ref.get();
            if (r != null)
            {
                r.run();
            }
        }
    }

    private ReferenceQueue referenceQueue;
    private final Thread referenceThread;

    /**
     * Body of the reference thread: each dequeued reference is dropped from phantomRefs and,
     * unless canceled, its class's close(long) is called with its pointer.
     */
    public void runReferenceQueue()
    {
        while (!stop)
        {
            try
            {
                SitPhantomReference r;

                // remove() without a timeout blocks until a reference arrives, so this loop ends
                // only through an exception; every reference on this queue must be a
                // SitPhantomReference or the cast fails.
                while ((r = (SitPhantomReference) referenceQueue.remove()) != null)
                {
                    synchronized (phantomRefs)
                    {
                        if (trace)
                        {
                            log.info("GC: " + r.getCls().getName() + ", ptr = " + r.getNativePtr() + ", totalRefs = " + phantomRefs.size());
                        }
                        // Only this reference's own entry is dropped; a newer one for a reused
                        // pointer stays, so it is still enqueued and closed.
                        if (phantomRefs.get(r.getNativePtr()) == r)
                        {
                            phantomRefs.remove(r.getNativePtr());
                        }
                    }
                    // A canceled reference was already dropped from the map above, so it is
                    // skipped without closing anything.
                    if (r.isCanceled())
                    {
                        continue;
                    }
                    try
                    {
                        final Method closeMethod = r.getCls().getMethod("close", classArray);
                        closeMethod.invoke(null, r.getNativePtr());
                        // Cleared only after close succeeded.
                        r.clear();
                    } catch (NoSuchMethodException | SecurityException | IllegalAccessException | IllegalArgumentException | InvocationTargetException ex)
                    {
                        log.error("Object of class " + r.getCls().getName() + " processed on cleanup queue but close() is not properly implemented");
                    }
                }
            } catch (InterruptedException ix)
            {
            }
        }
    }

    /**
     * Starts the reference thread first, then the timer thread, then the workers; timerMonitor is
     * set before the timer thread starts, because runTimer locks on it at once.
     */
    private ThreadPool()
    {
        referenceQueue = new ReferenceQueue();
        referenceThread = new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                runReferenceQueue();
            }
        });
        referenceThread.start();
        properties = new SituatePropertiesImpl();
        // tp_init_size, default 8, sizes both the worker array and activeWorkloadItems, keeping
        // one item slot per worker.
        int i = properties.getIntProperty("tp_init_size", THREAD_INIT_SIZE);
        activeWorkloadItems = new Object[i];
        threadArray = new Thread[i];
        firstEntry = null;
        lastEntry = null;
        sleepingThreads = 0;
        queuedWork = 0;
        stop = false;
        timerList = null;
        timerMonitor = new Object();

        // start timer thread
        timerThread = new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                try
                {
                    runTimer();
                } catch (Throwable t)
                {
                    log.fatal("POOL: Timer thread took exception", t);
                }
            }
        }, "ThreadTimer");
        timerThread.start();

        // start worker threads
        for (int j = 0; j < i; j++)
        {
            threadArray[j] = new ThreadPoolThread(j);
            threadArray[j].start();

        }
    }
    /**
     * When true, runReferenceQueue logs one line per dequeued reference.
     */
    static boolean trace = false;

    public boolean keepStats()
    {
        return keepStats;
    }

    /**
     * The entry is built outside the lock; the growth check sees the count before this entry is
     * added, so 101 waiting entries and one sleeper call growPool, which may still decline.
     */
    private void _queueWork(Runnable runnable, WorkloadItem workloadItem)
    {
        workQueued++;
        long now = 0;
        if (keepStats)
        {
            now = System.currentTimeMillis();
        }
        WorkQueueEntry w = new WorkQueueEntry();
        w._workloadItem = workloadItem;
        w._runnable = runnable;
        w._next = null;
        w._queueTime = now;

        synchronized (this)
        {
            if (sleepingThreads < 2 && queuedWork > 100)
            {
                growPool();
            }

            queuedWork++;
            if (firstEntry == null)
            {
                lastEntry = w;
                firstEntry = w;
            } else
            {
                lastEntry._next = w;
                lastEntry = w;
            }

            if (sleepingThreads > 0)
            {
                // A single notify suffices, since one new entry can be taken by one worker.
                notify();
            }
        }

    }
    private final static int THREAD_INCREMENT = 4;
    private final static int THREAD_INIT_SIZE = 8;
    private final static int THREAD_MAX_SIZE = 50;

    private void stopAllThreads()
    {
        stop = true;
        for (int i = 0; i < threadArray.length; i++)
        {
            threadArray[i].interrupt();
        }
        for (int i = 0; i < threadArray.length; i++)
        {
            try
            {
                threadArray[i].join();
            } catch (InterruptedException x)
            {
            }
        }
    }

    // note: called while holding the pool lock
    boolean isActive(WorkloadItem object)
    {
        if (object == null)
        {
            return false;
        }

        int mx = object.getMaxConcurrency();
        for (int i = 0; i < activeWorkloadItems.length; i++)
        {
            if (activeWorkloadItems[i] == object)
            {
                if (--mx == 0)
                {
                    return true;
                }
            } else if (activeWorkloadItems[i] == null)
            {
                return false;
            }
        }
        return false;
    }

    private static boolean debug = false;

    public static void setDebug(boolean v)
    {
        debug = v;
    }

    public static void setTrace(boolean v)
    {
        trace = v;
    }

    /**
     * Reads instance directly, so the pool must exist; in debug mode it also counts registered
     * references per class name.
     */
    public static void printBasicStats()
    {
        int pr;
        synchronized (phantomRefs)
        {
            pr = phantomRefs.size();
        }
        log.info("=== ThreadPool: queueSize: " + queuedWork + ", totalThreads: " + instance.threadArray.length + ", sleepingThreads: " + sleepingThreads + ", eventsQueued: " + workQueued);
        log.info("    ==  timersQueued: " + timersQueued + ", timerQueueSize: " + timerQueueSize + ", eventsProcessed: " + eventsProcessed);
        log.info("    ==  cleanupCalled: " + cleanupCalled + ", cleanups: " + cleanups + ", phantomReferences: " + pr);
        int cpl;
        synchronized (cleanupList)
        {
            cpl = cleanupList.size();
        }
        log.info("    ==  cleanupList: " + cpl);
        if (debug)
        {
            HashMap<String, Integer> n = new HashMap<>();
            synchronized (phantomRefs)
            {
                for (Map.Entry<Long, SitPhantomReference> r : phantomRefs.entrySet())
                {
                    Integer x = n.get(r.getValue().getCls().getName());
                    if (x == null)
                    {
                        x = 1;
                    } else
                    {
                        x++;
                    }
                    n.put(r.getValue().getCls().getName(), x);
                }
            }
            for (Map.Entry<String, Integer> r : n.entrySet())
            {
                log.info("        == " + r.getKey() + ", count = " + r.getValue());
            }
        }
    }
    SituateProperties properties;

    /**
     * Logs totals and every Perf, then schedules itself again in 15000 ms, so once started it
     * repeats for as long as the timer thread runs.
     */
    public void reportStats()
    {
        synchronized (perfByClass)
        {
            Runtime r = Runtime.getRuntime();
            log.info("=== ThreadPool: queueSize: " + queuedWork + ", sleepingThreads: " + sleepingThreads + ", eventsQueued: " + workQueued + ", timersQueued: " + timersQueued + ", timerQueueSize: " + timerQueueSize);
            log.info("=    maxMemory: " + r.maxMemory() + ", freeMemory: " + r.freeMemory() + ", totalMemory: " + r.totalMemory());
            for (Perf p : perfByClass.values())
            {
                log.info("=    " + p);
            }
        }
        setTimer(new Runnable()
        {
            @Override
            public void run()
            {
                reportStats();
            }
        }, 15000);
    }

    /**
     * An empty perfByClass starts the reporting cycle. A new class gets its label through
     * Javassist from its source file name and the first line of its run method, e.g. "Worker:42".
     * A NotFoundException leaves p null and the timing is dropped.
     */
    public void addTiming(Runnable r, long start, long stop, long queued)
    {
        if (keepStats)
        {
            if (perfByClass.isEmpty())
            {
                reportStats();
            }
            Perf p = null;
            try
            {
                synchronized (perfByClass)
                {
                    p = perfByClass.get(r.getClass());
                    if (p == null)
                    {
                        ClassPool pool = ClassPool.getDefault();
                        CtClass cc = pool.get(r.getClass().getName());
                        CtMethod runMethod = cc.getDeclaredMethod("run");
                        MethodInfo mo = runMethod.getMethodInfo();
                        String sn = cc.getClassFile().getSourceFile().replace(".java", "");

                        p = new Perf(sn + ":" + mo.getLineNumber(0));
                        perfByClass.put(r.getClass(), p);
                    }
                }
            } catch (javassist.NotFoundException zx)
            {
            }
            if (p != null)
            {
                p.acctime += (stop - start);
                // A queue time of -1 sets latency to -1; any other value adds the ms from queueing
                // to the end of the run.
                if (queued == -1)
                {
                    p.latency = -1;
                } else
                {
                    p.latency += (stop - queued);
                }

                p.calls++;
            }
        }
    }

    void processCleanupList()
    {
        boolean done = false;
        int n = 0;
    }

    /**
     * Builds a fresh entry each call; the expiration is absolute ms, now plus msec.
     */
    private void _setTimer(Runnable runnable, int msec, WorkloadItem wi)
    {
        final TimerQueueEntry t;
        t = new TimerQueueEntry();

        t._expiration = System.currentTimeMillis() + msec;
        t._runnable = runnable;
        t._workloadItem = wi;
        schedule(t);
    }

    /**
     * Inserts after every entry with an equal or earlier expiration, so equal times fire in
     * scheduling order. Only a new head needs a notify, because only that can shorten the timer
     * thread's wait. Example: [100,200] with 150 goes in the middle silently; with 50 it becomes
     * the head and notifies.
     */
    private void schedule(TimerQueueEntry t)
    {
        t._next = null;
        TimerQueueEntry cur;
        TimerQueueEntry last = null;

        synchronized (timerMonitor)
        {
            timersQueued++;
            timerQueueSize++;
            for (cur = timerList; cur != null && t._expiration > cur._expiration; last = cur, cur = cur._next);
            if (last == null)
            {
                t._next = timerList;
                timerList = t;
                timerMonitor.notify();
            } else
            {
                t._next = cur;
                last._next = t;
            }
        }
    }

    /**
     * Finds the entry by identity; the size counter drops only when it is found, otherwise a
     * warning is logged.
     */
    private void unschedule(TimerQueueEntry t)
    {
        TimerQueueEntry cur;
        TimerQueueEntry last = null;
        synchronized (timerMonitor)
        {
            for (cur = this.timerList; cur != null; cur = cur._next)
            {
                if (cur == t)
                {
                    if (last != null)
                    {
                        last._next = cur._next;
                    } else
                    {
                        this.timerList = cur._next;
                    }
                    this.timerQueueSize--;
                    return;
                }
                last = cur;
            }
            log.warn("Timer was unscheduled but the timer did not exist in the timer queue");
        }
    }

    /**
     * Walks the whole list, unlinking every entry whose Runnable is this one by identity and
     * clearing its fields; last advances only past entries that are kept.
     */
    private void _removeAllTimers(Runnable runnable)
    {
        TimerQueueEntry cur;
        TimerQueueEntry last = null;
        synchronized (timerMonitor)
        {
            for (cur = this.timerList; cur != null;)
            {
                TimerQueueEntry next = cur._next;
                if (cur._runnable == runnable)
                {
                    this.timerQueueSize--;
                    if (last != null)
                    {
                        last._next = cur._next;
                    } else
                    {
                        this.timerList = cur._next;
                    }
                    cur._next = null;
                    cur._workloadItem = null;
                    cur._runnable = null;
                } else
                {
                    last = cur;
                }
                cur = next;
            }
        }
    }

    /**
     * The entry stores the WeakRunnable, not the Runnable passed in.
     */
    private void _setWeakTimer(Runnable runnable, int msec)
    {
        setTimer(new WeakRunnable(runnable), msec);
    }

    /**
     * Body of the timer thread. Expired entries are taken one at a time, and each is queued after
     * timerMonitor is released, so the timer lock is never held while taking the pool lock. now is
     * read once per pass, so entries that expire while draining wait for the next pass.
     */
    private void runTimer()
    {
        while (!stop)
        {
            long now = System.currentTimeMillis();

            // look for any items expired
            TimerQueueEntry t = null;
            boolean found = true;
            while (found)
            {
                found = false;
                synchronized (timerMonitor)
                {
                    if (timerList != null)
                    {
                        if (now >= timerList._expiration)
                        {
                            t = timerList;
                            timerList = timerList._next;
                            found = true;
                            timerQueueSize--;
                            if (t instanceof InternalTimer)
                            {
                                // Off the list now, so a set() before its run schedules it anew.
                                ((InternalTimer) t).scheduled = false;
                            }
                        }
                    }
                }
                if (found)
                {
                    ThreadPool.queueWork(t._runnable, t._workloadItem);
                }
            }

            synchronized (timerMonitor)
            {
                // wait until next item will expire.  If none known then sleep until
                // we get a new scheduled one.
                try
                {
                    if (timerList == null)
                    {
                        timerMonitor.wait();
                    } else
                    {
                        // Waits until the head expires, at least 1 ms, so an exactly due head
                        // never becomes an untimed wait(0); schedule's notify ends the wait early.
                        int sleepTime = Math.max(1, (int) (timerList._expiration - now));
                        timerMonitor.wait(sleepTime);
                    }
                } catch (InterruptedException ix)
                {
                }
            }
        }
    }

    /**
     * Called under the pool lock. tp_max_size (default 50) stops growth and tp_grow_time (default
     * 1200 ms) spaces it out. Example: 8 workers grow to 12, and the new workers are numbered 8 to
     * 11.
     */
    private void growPool()
    {
        int mx = properties.getIntProperty("tp_max_size", THREAD_MAX_SIZE);
        int grow = properties.getIntProperty("tp_grow_time", MIN_TIME_BETWEEN_GROW);
        if (threadArray.length >= mx)
        {
            return;
        }
        long now = System.currentTimeMillis();
        if (now - lastGrow < grow)
        {
            return;
        }

        log.info("Growing Pool, mx = " + mx + ", grow = " + grow + ", sleeping = " + sleepingThreads + ", queuedSize = " + queuedWork);
        lastGrow = now;

        // Grows by THREAD_INCREMENT; the cap here is the THREAD_MAX_SIZE constant.
        int n = threadArray.length + THREAD_INCREMENT;
        if (n > THREAD_MAX_SIZE)
        {
            n = THREAD_MAX_SIZE;
        }
        int m = threadArray.length;
        Thread[] nt = new Thread[n];
        Object[] ao = new Object[n];
        // Running workers and their item slots keep their indexes; the new slots start empty.
        System.arraycopy(threadArray, 0, nt, 0, m);
        System.arraycopy(activeWorkloadItems, 0, ao, 0, m);
        threadArray = nt;
        activeWorkloadItems = ao;

        for (int i = m; i < n; i++)
        {
            activeWorkloadItems[i] = null;
            threadArray[i] = new ThreadPoolThread(i);
            threadArray[i].start();
        }
    }
    /**
     * 0 means the property has not been read yet.
     */
    private int preferredConcurrency = 0;

    public static int getPreferredConcurrency()
    {
        if (instance.preferredConcurrency == 0)
        {
            // tp_default_concurrency, default 4; a configured 0 keeps this field at 0, so the
            // property is read again on every call.
            instance.preferredConcurrency = instance.properties.getIntProperty("tp_default_concurrency", 4);
        }
        return instance.preferredConcurrency;
    }
    private final static int MIN_TIME_BETWEEN_GROW = 1200;
    /**
     * Native pointer to the last reference registered for it; guarded by its own monitor.
     */
    static final private HashMap<Long, SitPhantomReference> phantomRefs = new HashMap<>();

    /**
     * Queues a close request without notifying anyone; an origin worker picks it up on its next
     * pass, within about a second when idle.
     */
    public static void cleanup(Class c, final long _nativePtr)
    {
        synchronized (cleanupList)
        {
            cleanupCalled++;
            cleanupList.add(new Cleanup(c, _nativePtr));
        }
    }
}
