/*
 * Bridges a directory service whose operations mostly run in native code, and adds three pure-Java
 * pieces. executeWait blocks on the asynchronous execute call. openInterface returns either a
 * registered mock or a dynamic proxy that routes each call through executeWait. The in-process
 * message queue serializes objects to bytes for native sendMQ and hands incoming bytes to the
 * listeners registered for the target channel. The mock list and the listener list are static, so
 * every instance shares them, and the listener list is guarded by synchronizing on itself.
 */
package com.dallara.situate;

import com.dallara.situate.alert.AlertListener;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Iterator;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class DirectoryImpl implements Directory
{
    private static final Log log = LogFactory.getLog(DirectoryImpl.class);

    /**
     * Pairs a directory name with an object that openInterface returns in place of a proxy.
     */
    private static class MockedInterface {
        private DirName dn;
        private Object iface;

        public MockedInterface(DirName dn, Object iface)
        {
            this.dn = dn;
            this.iface = iface;
        }

        public Object getInterface()
        {
            return iface;
        }

        public DirName getDirName()
        {
            return dn;
        }
    }
    @Override
    public native void addAlertListener(
            DirName dirName,
            AlertListener listener) throws DirectoryException;
    
    @Override
    public native DirectoryEnumeration search(
            DirName name,
            boolean deep,
            String regex[]) throws DirectoryException;
    
    @Override
    public native ClassEnumeration list(
            DirName name);

    @Override
    public native void addListener(
            DirName name,
            DirectoryListener listener) throws DirectoryException;

    @Override
    public native void removeListener(
            DirectoryListener listener);

    @Override
    public native Attributes getAttributes(DirName name) throws DirectoryException;

    @Override
    public native Acl getAcl(DirName name) throws DirectoryException;

    @Override
    public native FutureResult execute(
            DirName name,
            FutureResultListener listener,
            String classMethod,
            Object[] params);

    @Override
    public native FutureResult executeWithLengthyOp(
            DirName name,
            String classMethod,
            FutureResultListener listener,
            String lengthyOpName,
            Object[] params);

    @Override
    public Object
    executeWait(
            DirName name,
            String classMethod,
            Object[] params,
            int timeout)
        throws Exception
    {
        // The result is locked before the wait loop, and each normal or error exit unlocks it
        // before returning or throwing. The loop re-checks isComplete because internalWait can
        // return before the result is complete.
        try {
        	// No listener is passed because waiting happens here instead.
        	FutureResult fr = execute(name, null, classMethod, params);
            // Integer division, so a timeout of 5000 becomes 5 and any value below 1000 becomes 0.
            fr.setTimeout(timeout / 1000);
            fr.lock();
            do {
                if (!fr.isComplete()) {
                    fr.internalWait();
                }
            } while (!fr.isComplete());
            if (fr.isError()) {
                Exception t = fr.getException();
                fr.unlock();
                throw t;
            }
            Object o = fr.getResult();
            fr.unlock();
            return o;
        } catch (Exception ex) {
            log.error("EXCEPTION IN EXECUTEWAIT", ex);
            throw ex;
        }
    }

    public static native int 
    authenticate(
        String regex1,
        String regex2,
        String credentials,
        String type,
        String domain,
        AuthUpdateListener listener);

    @Override
    public native String federate(DirectorySPI spi, String name, boolean auth);

    @Override
    public native DirectoryChangeHelper getChangeHelper(String impl);

    @Override
    public native Principal getLoginPrincipal();
    @Override
    public native void relogin();
    @Override
    public synchronized native void logout();

    @Override
    public native void substituteUser(Principal newUser);

    @Override
    public native void revertUser();

    @SuppressWarnings("unchecked")
    @Override
    public <T> T openInterface(final DirName dn, Class<T> t, final int timeout)
    {
        // The first registered mock wins if it is an instance of the requested type and its
        // directory name has the same string form as dn.
        for (MockedInterface m : mockedInterfaces) {
            if (t.isInstance(m.getInterface()) && dn.toString().equals(m.getDirName().toString())) {
                return (T) m.getInterface();
            }
        }

        // Every proxied call, including equals, hashCode and toString, becomes executeWait with
        // only the method name, so overloads are not told apart. For a no-argument method, args is
        // null.
        return (T) Proxy.newProxyInstance(t.getClassLoader(),
            new Class[] { t },
            new InvocationHandler() {
                @Override
                public Object invoke(Object obj, Method method, Object[] args) throws Throwable
                {
                    return executeWait(dn, method.getName(), args, timeout);
                }
            });
    }

    @Override
    public <T> void mockInterface(DirName dn, T t)
    {
        // The list is static and nothing removes entries, so a mock applies to all instances for
        // the rest of the run.
        mockedInterfaces.add(new MockedInterface(dn, t));
    }

    private static ArrayList<MockedInterface> mockedInterfaces = new ArrayList<>();
    public long _nativePtr;

    static class MQE {
        long		channel;
        MQListener	l;
    }

    @Override
    public void
    addMQListener(long channel, MQListener listener)
    {
        // One listener may be registered several times, once per channel. removeMQListener drops
        // every entry whose listener equals the given one.
        synchronized (mq) {
            MQE m = new MQE();
            m.channel = channel;
            m.l = listener;
            mq.add(m);
        }
    }

    @Override
    public void
    removeMQListener(MQListener listener)
    {
        synchronized (mq) {
            // The iterator's own remove is used so that entries can be deleted while iterating
            // without a ConcurrentModificationException.
            Iterator<MQE> i = mq.iterator();
            while (i.hasNext()) {
                MQE e = i.next();
                if (e.l.equals(listener)) {
                    i.remove();
                }
            }
        }
    }

    @Override
    public void
    sendMQ(long to, long from, Object obj)
    {
        try {
            // The object goes through Java serialization. If it cannot be serialized, the
            // IOException is logged and nothing is sent.
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            ObjectOutputStream os = new ObjectOutputStream(bos);
            os.writeObject(obj);
            sendMQ(to, from, bos.toByteArray());
        } catch (IOException ex) {
            log.fatal("recvMQMessage: Problem receiving message", ex);
        }
    }

    public native void
    sendMQ(long to, long from, byte []bytes);

    public static void
    recvMQMessage(long to, long from, byte []bytes)
    {
        try {
            log.info("DirectoryImpl: receive MQ to = " + String.format("%016x", to) + ", from = " + String.format("%016x", from));
            synchronized (mq) {
                // The loop walks a copy of the list, so a listener's recv can add or remove
                // listeners on this thread, since the lock is reentrant, without breaking the
                // iteration.
                for (MQE e : new ArrayList<MQE>(mq)) {
                    if (e.channel == to) {
                        log.info("DirectoryImpl: will deliver to " + e.l.toString());
                        // Each matching listener deserializes its own object from the same bytes,
                        // so listeners never share an instance.
                        ByteArrayInputStream bis = new ByteArrayInputStream(bytes);
                        ObjectInputStream ois = new SpecialObjectInputStream(bis);
                        // The context class loader is switched to the listener's loader before
                        // reading and is not restored afterwards.
                        Thread.currentThread().setContextClassLoader(e.l.getClass().getClassLoader());
                        Object o = ois.readObject();
                        // Exceptions from a listener are caught so later listeners still get the
                        // message. A deserialization failure, by contrast, ends delivery for all
                        // remaining listeners.
                        try {
                            e.l.recv(to, from, o);
                        } catch (Throwable t) {
                            log.fatal("recvMQMessage: listener threw uncaught exception", t);
                        }
                        ois.close();
                        bis.close();
                    }
                }
            }
        } catch (IOException | ClassNotFoundException ex) {
            log.fatal("recvMQMessage: Problem receiving message", ex);
        }
    }

    final static ArrayList<MQE>	mq = new ArrayList<MQE>();
}
