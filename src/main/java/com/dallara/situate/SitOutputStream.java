/*
 * Writes a Situate file either to a local FileOutputStream when the source type is "My Computer"
 * or through a native handle opened by openInternal. Each native open registers a
 * SitPhantomReference keyed by nativePtr so the ThreadPool can find the handle, and close clears
 * that reference. Every write method checks myFile first and otherwise passes the bytes to
 * writeInternal.
 */
package com.dallara.situate;

import java.io.FileOutputStream;
import java.io.IOException;

public class SitOutputStream extends java.io.OutputStream
{


    private static final org.apache.commons.logging.Log log = org.apache.commons.logging.LogFactory.getLog(SitOutputStream.class);

    /**
     * Option values handed unchanged to the native open; 1 and 2 are distinct bits.
     */
    public static final int OPT_OVERWRITE = 1;
    public static final int OPT_ATOMIC = 2;

    /**
     * Resolution failures become IOException, and a local source returns before any native state
     * or phantom reference exists.
     */
    public SitOutputStream(SitFile sf, int options)
    throws IOException, DirectoryException
    {
        super();
        if (sf.getSourceType().equals("My Computer"))
        {
            myFile = new FileOutputStream(sf.getPath());
            return;
        }
        DirName dirName;
        try
        {
            dirName = DirName.createFromString(SitFileResolver.resolve(sf));
        }
        catch (DirectoryException ex)
        {
            throw new IOException("Unexpected error converting directory name", ex);
        }
        openInternal(sf.getDirectory(), dirName, options);
        ThreadPool.add(new SitPhantomReference(this, getClass(), nativePtr));
    }

    /**
     * The phantom reference is cleared before closeInternal, and nativePtr is zeroed so a repeated
     * close is a no-op.
     */
    public void close()
    throws IOException
    {
        if (myFile != null)
        {
            myFile.close();
            return;
        }
        if (nativePtr != 0)
        {
            ThreadPool.clearPhantomReference(nativePtr);
            closeInternal();
            nativePtr = 0;
        }
    }

    public static native void close(long nativePtr);

    /**
     * Only the local file is flushed; on the native path this does nothing.
     */
    public void flush()
    throws IOException
    {
        if (myFile != null)
        {
            myFile.flush();
        }
    }

    public void write(byte[] b)
    throws IOException
    {
        if (myFile != null)
        {
            myFile.write(b);
            return;
        }
        writeInternal(b, 0, b.length);
    }

    public void write(byte[] b, int off, int len)
    throws IOException
    {
        if (myFile != null)
        {
            myFile.write(b, off, len);
            return;
        }
        writeInternal(b, off, len);
    }

    public void write(int c)
    throws IOException
    {
        if (myFile != null)
        {
            myFile.write(c);
            return;
        }
        // The cast keeps the low 8 bits of c, as OutputStream.write(int) requires.
        byte [] b = new byte[1];
        b[0] = (byte)c;
        write(b, 0, 1);
    }

    /**
     * Opens the given name natively, with no local-file check and no name resolution.
     */
    public SitOutputStream(Directory dir, com.dallara.situate.DirName name, int options)
    throws DirectoryException
    {
        openInternal(dir, name, options);
        ThreadPool.add(new SitPhantomReference(this, getClass(), nativePtr));
    }

    private native void openInternal(Directory dir, com.dallara.situate.DirName name, int options);

    private native void closeInternal();

    private native void writeInternal(byte b[], int off, int len);

    private FileOutputStream myFile = null;
    private long nativePtr;
}
