/*
 * Tracks a stream's native handle after the stream itself becomes unreachable, by registering on
 * the ThreadPool's reference queue. The referent's class and native pointer are stored here
 * because a phantom reference cannot return its referent. equals and hashCode use only nativePtr,
 * so a reference can be matched by the pointer alone, which is all that clearPhantomReference is
 * given. cancel sets a flag that isCanceled reports.
 */
package com.dallara.situate;

import java.lang.ref.PhantomReference;

public class SitPhantomReference extends PhantomReference
{

    private final Class cls;
    private final long nativePtr;

    public SitPhantomReference(Object referent, Class referentClass, long nativePtr)
    {
        super(referent, ThreadPool.getReferenceQueue());
        cls = referentClass;
        this.nativePtr = nativePtr;
    }

    public Class getCls()
    {
        return cls;
    }

    public long getNativePtr()
    {
        return nativePtr;
    }

    public int hashCode()
    {
        int hash = 5;
        // Folds the 64-bit pointer into 32 bits by XOR of its halves.
        hash = 53 * hash + (int) (nativePtr ^ (nativePtr >>> 32));
        return hash;
    }

    public boolean equals(Object obj)
    {
        SitPhantomReference other = (SitPhantomReference)obj;
        if (this.nativePtr != other.nativePtr)
        {
            return false;
        }
        return true;
    }

    void cancel()
    {
        canceled = true;
    }
    public boolean isCanceled() {
        return canceled;
    }

    private boolean canceled = false;
}
