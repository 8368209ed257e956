package com.dallara.situate;

public class DirectoryEnumeration
{
    public DirectoryEnumeration(long nativePtr)
    {
        _nativePtr = nativePtr;

        /**
         * add a phantom reference to this. Once our object is GC'ed, this
         * will be added to the phantom queue. We then close the native impl
         * of this class and everything is cleaned up.
         */
        SitPhantomReference spf = new SitPhantomReference(this, this.getClass(), _nativePtr);
        ThreadPool.add(spf);
    }

    public native boolean next();
    public native DirNameEntry getName();
    public native Attributes getAttributes();
    public native Acl getAcl();
    public native void append(DirNameEntry name, Attributes attr, Acl acl);

    public void nativeClose()
    {
        if (_nativePtr != 0) {
            ThreadPool.clearPhantomReference(_nativePtr);
            _nativePtr = 0;
        }
    }
    
    public static native void close(long nativePtr);

    protected long _nativePtr;
}
