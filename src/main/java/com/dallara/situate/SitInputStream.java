/*
 * Reads a Situate file through one of three backends picked at construction: a local
 * FileInputStream when the source type is "My Computer", a call-home mode that pulls chunks from a
 * masqueraded host's file object with "readBytes" requests, or a native handle opened by
 * internalOpen. Every public method checks myFile first, then callHomeSrc, and otherwise uses the
 * native calls. The constructors that take options register a SitPhantomReference keyed by
 * nativePtr after a native open, and close clears it. curPos tracks the stream position for mark,
 * reset and skip in the non-local modes.
 */
package com.dallara.situate;

import java.io.FileInputStream;
import java.io.IOException;

public class SitInputStream extends java.io.InputStream
{

    private static final org.apache.commons.logging.Log log = org.apache.commons.logging.LogFactory.getLog(SitInputStream.class);

    /**
     * Resolves the SitFile to a DirName string, tries call-home setup, and otherwise opens
     * natively with null options; a failure after resolution becomes an IOException whose message
     * carries the cause's message.
     */
    public SitInputStream(SitFile sf)
    throws IOException
    {
        super();
        // A local source leaves callHomeSrc null and nativePtr zero, so every later method
        // delegates to myFile.
        if (sf.getSourceType().equals("My Computer"))
        {
            myFile = new FileInputStream(sf.getPath());
            return;
        }
        DirName dn;
        try
        {
            dn = DirName.createFromString(SitFileResolver.resolve(sf));
        }
        catch (DirectoryException ex)
        {
            throw new IOException("Unexpected error converting directory name", ex);
        }
        try
        {
            // callHomeDir is set before setupCallHome because call-home reads send their requests
            // through this directory.
            callHomeDir = sf.getDirectory();
            if (!setupCallHome(dn))
            {
                internalOpen(sf.getDirectory(), dn, null);
            }
        }
        catch (Throwable ex)
        {
            throw new IOException("Unable to open file:" + ex.getMessage(), ex);
        }
    }

    /**
     * Opens an already resolved name in dir, with call-home tried first and null options for the
     * native open.
     */
    public SitInputStream(Directory dir, DirName name)
    throws IOException
    {
        super();
        callHomeDir = dir;
        if (!setupCallHome(name))
        {
            internalOpen(dir, name, null);
        }
    }
    
    /**
     * Same path as the SitFile constructor but passes options to the native open and registers a
     * phantom reference afterwards.
     */
    public SitInputStream(SitFile sf, String options)
    throws IOException
    {
      super();
      if (sf.getSourceType().equals("My Computer"))
      {
        myFile = new FileInputStream(sf.getPath());
        return;
      }
      DirName dn;
      try
      {
        dn = DirName.createFromString(SitFileResolver.resolve(sf));
      }
      catch (DirectoryException ex)
      {
        throw new IOException("Unexpected error converting directory name", ex);
      }
      try
      {
        callHomeDir = sf.getDirectory();
        if (!setupCallHome(dn))
        {
            internalOpen(sf.getDirectory(), dn, options);
            // Lets the ThreadPool find the native handle by nativePtr if this stream becomes
            // unreachable without close; close removes it again.
            ThreadPool.add(new SitPhantomReference(this, getClass(), nativePtr));
        }
      }
      catch (Throwable ex)
      {
        throw new IOException("Unable to open file", ex);
      }
      
    }

    public SitInputStream(Directory dir, DirName name, String options)
    throws IOException
    {
        super();
        callHomeDir = dir;
        if (!setupCallHome(name))
        {
            internalOpen(dir, name, options);
            ThreadPool.add(new SitPhantomReference(this, getClass(), nativePtr));
        }
    }

    /**
     * Returns true only when the net client mode is 1, the first name entry has class "host", the
     * asset mapper knows that id and the asset is masqueraded. In that case it sets callHomeDn to
     * that host's file object and callHomeSrc to the name attributes of the remaining entries. Any
     * miss or DirectoryException returns false, and the caller falls back to the native open.
     */
    public final boolean setupCallHome(DirName name)
    {
        Situate s = SituateFactory.getInstance();
        int ncm = s.getNetClientMode();
        if (ncm == 1)
        {
            DirNameEntry dne = name.get(0);
            if (dne.getClassname().equals("host"))
            {
                try
                {
                    String id = dne.getStringAttribute("id");
                    // Masqueraded hosts are read through the host's file object with readBytes calls.
                    AssetMapper am = s.getAssetMapper();
                    if (am == null)
                    {
                        return false;
                    }
                    AssetData ad = am.getAsset(id);
                    if (ad == null)
                    {
                        return false;
                    }
                    if (!ad.isMasq())
                    {
                        return false;
                    }
                    callHomeDn = DirName.createFromString("//host:id=\"" + id + "\"/file:");
                    // Joins each entry after the host with a leading "/", e.g. entries named "C:"
                    // and "a.txt" give "/C:/a.txt".
                    StringBuilder b = new StringBuilder();
                    for (int i = 1; i < name.getSize(); i++)
                    {
                        b.append("/");
                        b.append(name.get(i).getAttribute("name"));
                    }
                    callHomeSrc = b.toString();
                    boolean win = "Windows".equals(ad.getSysname());
                    if (win)
                    {
                        // On Windows hosts a slash before a drive letter is dropped, so
                        // "/C:/a.txt" becomes "C:/a.txt".
                        if (callHomeSrc.charAt(2) == ':')
                        {
                            callHomeSrc = callHomeSrc.substring(1);
                        }
                    }
                    return true;
                }
                catch (DirectoryException ex)
                {
                    // do nothing
                }
            }
        }
        return false;
    }

    /**
     * Releases only the backend in use. Call-home just drops the buffered chunk. On the native
     * path the phantom reference is cleared before internalClose, and nativePtr is zeroed so a
     * second close does nothing.
     */
    public synchronized void close()
    throws IOException
    {
        if (myFile != null)
        {
            myFile.close();
            return;
        }
        if (callHomeSrc != null)
        {
            callHomeBytes = null;
            return;
        }
        if (nativePtr != 0L)
        {
            ThreadPool.clearPhantomReference(nativePtr);
            internalClose();
            nativePtr = 0L;
        }
    }

    public static native void close(long v);

    /**
     * In call-home mode the first call fetches a chunk, because callHomeTotal stays -1 until a
     * fetch. It reports only the unread bytes of the current chunk, not the rest of the file.
     */
    public int available()
    throws IOException
    {
        if (myFile != null)
        {
            return myFile.available();
        }
        if (callHomeSrc != null)
        {
            if (callHomeTotal < 0)
            {
                callHomeReadSome();
            }
            if (callHomeBytes != null)
            {
                return callHomeBytes.length - callHomeReadPtr;
            }
            else
            {
                return 0;
            }
        }
        return internalGetAvailable();
    }

    public void mark(int readlimit)
    {
        if (myFile != null)
        {
            myFile.mark(readlimit);
            return;
        }
        // readlimit is ignored because reset repositions by offset instead of buffering.
        mark = curPos;
    }

    public boolean markSupported()
    {
        if (myFile != null)
        {
            return myFile.markSupported();
        }
        // The call-home and native modes always report support, since reset seeks back to the
        // marked offset.
        return true;
    }

    /**
     * Fetches the next chunk at callHomeOfs, with a 40000 timeout on executeWait. A failure is
     * logged, kept in callHomeEx and thrown, and every later call throws it again.
     */
    private void callHomeReadSome()
    throws IOException
    {
        log.info("Call home read some");
        if (callHomeEx != null)
        {
            throw new IOException("Error reading file in call-home mode", callHomeEx);
        }
        try
        {
            FileIo fio = (FileIo)callHomeDir.executeWait(callHomeDn, "readBytes", new Object[] {callHomeSrc, callHomeOfs}, 40000);
            if (fio.getError() != 0)
            {
                throw new IOException(fio.getErrorDesc());
            }
            callHomeBytes = fio.getBytes();
            callHomeReadPtr = 0;
            // After this callHomeOfs points just past the chunk, so callHomeOfs -
            // callHomeBytes.length + callHomeReadPtr is the file offset of the next unread byte.
            callHomeOfs += fio.getLen();
            callHomeTotal = fio.getSize();
        }
        catch (Exception ex)
        {
            log.error("Error reading file in call-home mode", ex);
            callHomeEx = ex;
            throw new IOException("Error reading file in call-home mode", ex);
        }
    }

    /**
     * Fetches until a chunk has unread bytes. It returns -1 once the next unread offset equals
     * callHomeTotal, and returns 0 for an empty chunk when the total is not positive. For any
     * other empty chunk it waits 1.5 s and fetches again.
     */
    private int callHomeRead(byte b[], int off, int len)
    throws IOException
    {
        int n;
        for (;;)
        {
            if (callHomeBytes == null || callHomeBytes.length <= callHomeReadPtr)
            {
                callHomeReadSome();
            }
            else
            {
                break;
            }
            // Example: total 100 with a 40-byte chunk fetched at 60 gives 100-40+0 = 60, so
            // reading goes on. When a later fetch at 100 returns an empty chunk, 100-0+0 = 100
            // equals the total, which ends the stream.
            if (callHomeTotal == (callHomeOfs - callHomeBytes.length + callHomeReadPtr))
            {
                return -1;
            }
            if (callHomeBytes == null || callHomeBytes.length == 0)
            {
                if (callHomeTotal <= 0)
                {
                    return 0;
                }
                try
                {
                    Thread.sleep(1500L);
                }
                catch (InterruptedException ex)
                {
                }
            }
        }
        // Copies at most the rest of the current chunk, so one call never spans two chunks.
        n = len;
        if ((callHomeBytes.length - callHomeReadPtr) < n)
        {
            n = callHomeBytes.length - callHomeReadPtr;
        }
        for (int i = 0; i < n; i++)
        {
            b[off + i] = callHomeBytes[callHomeReadPtr++];
        }

        return n;
    }

    public int read()
    throws IOException
    {
        if (myFile != null)
        {
            return myFile.read();
        }
        byte[] b = new byte[1];
        int rv = read(b, 0, 1);
        if (rv == 1)
        {
            // Masking maps the byte to 0..255 so a 0xFF byte is not mistaken for -1 end of stream.
            return b[0] & 0xFF;
        }
        else
        {
            return rv;
        }
    }

    public int read(byte[] b, int off, int len)
    throws IOException
    {
        if (myFile != null)
        {
            return myFile.read(b, off, len);
        }
        int n;
        if (callHomeSrc != null)
        {
            n = callHomeRead(b, off, len);
        }
        else
        {
            // Native reads share the lock used by close and the native seeks; the call-home path
            // takes no lock.
            synchronized (this)
            {
                n = internalRead(b, off, len);
            }
        }
        // Only non-negative counts move curPos, so -1 at end of stream leaves it unchanged.
        if (n >= 0)
        {
            curPos += n;
        }
        return n;
    }

    public void reset()
    throws IOException
    {
        if (myFile != null)
        {
            myFile.reset();
            return;
        }
        // Dropping the chunk and moving callHomeOfs to mark makes the next read fetch again from
        // the marked offset.
        if (callHomeSrc != null)
        {
            callHomeBytes = null;
            callHomeOfs = mark;
            curPos = mark;
            return;
        }
        synchronized (this)
        {
            internalSeek(mark);
        }
        curPos = mark;
    }

    public long skip(long n)
    throws IOException
    {
        if (myFile != null)
        {
            return myFile.skip(n);
        }
        // Moves the offset without fetching and always reports n skipped, even past the end of the
        // file.
        if (callHomeSrc != null)
        {
            // callHomeOfs is just past the current chunk; step back over its unread bytes first.
            if (callHomeBytes != null)
            {
                // Example: a 40-byte chunk fetched at 60 leaves callHomeOfs at 100; with 10 bytes
                // read it drops to 70 before n is added.
                callHomeOfs -= callHomeBytes.length - callHomeReadPtr;
            }
            callHomeBytes = null;
            callHomeOfs += n;
            curPos += n;
            return n;
        }
        long x;
        synchronized (this)
        {
            x = internalSeek(curPos + n);
        }
        // A seek result of zero or less is returned as it is, and curPos does not move.
        if (x > 0)
        {
            x -= curPos; // The seek gives the new position; the bytes skipped are the difference.
            curPos += x;
        }
        return x;
    }

    private native void internalOpen(Directory dir, DirName name, String options);
    private native void internalClose();
    private native int internalRead(byte b[], int off, int len);
    private native int internalGetAvailable();
    private native long internalSeek(long newPos);
    /**
     * File offset just past the last fetched chunk, or the offset of the next fetch.
     */
    private long callHomeOfs = 0;
    /**
     * Once set, every later call-home fetch throws again without contacting the host.
     */
    private Exception callHomeEx = null;
    private byte callHomeBytes[];
    private int callHomeReadPtr = 0;
    /**
     * -1 until the first fetch, then the file size reported by the host.
     */
    private long callHomeTotal = -1;
    private long curPos;
    private long mark;
    private FileInputStream myFile = null;
    /**
     * Zero means no native handle is open; close and the phantom reference depend on it.
     */
    private long nativePtr = 0;
    private Directory callHomeDir;
    private DirName callHomeDn;
    private String callHomeSrc;
}
