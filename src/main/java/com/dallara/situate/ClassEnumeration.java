package com.dallara.situate;

public class ClassEnumeration
{
    /** point to C++ implementation for the native methods of this class */
    protected long _nativePtr;

    public ClassEnumeration(long nativePtr)
    {
        _nativePtr = nativePtr;
        // The native pointer is handed to a SitPhantomReference. close is static and takes only
        // that pointer, so it can run without a live instance.
        ThreadPool.add(new SitPhantomReference(this, this.getClass(), _nativePtr));
    }

    /**
     * Advances to the next element in the enumeration. An element must exist before get() can be used to return the element.
     * @return  true, if get() can be used to get another element; otherwise, false.
     * @see #get
     */
    public native boolean next();
    /**
     * Get the current element of the enumeration. An element must exist before get() can be used to return the element.
     * @see #next
     */
    public native String get();
    /**
     * Closes the native enumerator.
     */
    public static native void close(long nativePtr);
};
