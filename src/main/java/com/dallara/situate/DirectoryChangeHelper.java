package com.dallara.situate;

/**
 *  notify parent directory when subdirs change
 */
public class DirectoryChangeHelper implements DirectoryChange
{
    public DirectoryChangeHelper(long nativePtr)
    {
        _nativePtr = nativePtr;

        /**
         * add a phantom reference to this. Once our object is GC'ed, this
         * will be added to the phantom queue. We then close the native impl
         * of this class and everything is cleaned up.
         */
        SitPhantomReference spf = new SitPhantomReference(this, this.getClass(), nativePtr);
        ThreadPool.add(spf);
    }

    @Override
    public native void notifyDirectoryModify(DirNameEntry name, Attributes attr, Acl acl);
    @Override
    public void notifyDirectoryModify()
    {
        notifyDirectoryModify(null, null, null);
    }
    public native void notifyDirectoryModifyMulti(DirNameEntry name[], Attributes attr[], Acl acl[]);
    @Override
    public native void notifyDirectoryAdd(DirNameEntry name, Attributes attr, Acl acl);
    public native void notifyDirectoryAddMulti(DirNameEntry name[], Attributes attr[], Acl acl[]);
    @Override
    public native void notifyDirectoryDelete(DirNameEntry name, Attributes attr);
    public native void notifyDirectoryDeleteMulti(DirNameEntry name[], Attributes attr[]);

    // DONT USE THIS
    public static native void close(long nativePtr);

    private long _nativePtr;
}
