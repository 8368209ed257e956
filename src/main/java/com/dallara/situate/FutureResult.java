package com.dallara.situate;

/**
 * Result of an asynchronous operation held by native code.
 */
public class FutureResult {
	private FutureResult() {}
	
	public FutureResult(long nativePtr) {
		this._nativePtr = nativePtr;
		
		// Registration happens only here; the private constructor registers nothing.
		ThreadPool.add(new SitPhantomReference(this, getClass(), this._nativePtr));
	}
	
	public synchronized native boolean isComplete();
	
	public synchronized native boolean isError();
	
	public synchronized native Object getResult();
	
	public synchronized native Exception getException();
	
	public synchronized native void lock();
	
	public synchronized native void unlock();
	
	public synchronized native void internalWait();
	
	public native void setTimeout(int ms);
	
	public static native void close(long mf);	


	/**
	 * Runs the listener under the context class loader captured by setListener, then restores the
	 * caller's loader and wakes threads waiting on this monitor, also when the listener throws.
	 */
	public synchronized void fireListener() {
		ClassLoader c = Thread.currentThread().getContextClassLoader();
		Thread.currentThread().setContextClassLoader(cl);
		try {
			if(listener != null)
				listener.onComplete(this);
		} finally {
			Thread.currentThread().setContextClassLoader(c);
			notifyAll();
			listener = null; // Break the cycle.
		}
	}

	public void setListener(FutureResultListener l) {
		// Captured here so fireListener runs the listener with the registering thread's loader.
		cl = Thread.currentThread().getContextClassLoader();
		listener = l;
	}

	public String toString() {
		StringBuilder b = new StringBuilder();
		b.append("{ ");
		b.append("\"complete\":" + isComplete());
		b.append(", \"error\":" + isError());
		b.append(", \"exception\":" + getException());
		b.append(", \"object\":" + getResult());
		b.append(" }");
		return b.toString();
	}

	protected FutureResultListener listener = null;
	public long _nativePtr;
	protected ClassLoader cl;
}
