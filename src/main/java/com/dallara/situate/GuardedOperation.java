/*
 * Abstract base for work that must run while the directory has a given principal substituted in;
 * subclasses supply run() and callers use execute().
 */
package com.dallara.situate;

public abstract class GuardedOperation {
	public GuardedOperation(Directory dir, Principal p) throws Throwable {
		this.p = p;
		this.dir = dir;
	}
	
	public abstract Object run() throws Throwable;
	
	public Object execute() throws Throwable {
		Object o = null;
		dir.substituteUser(p);
		Throwable tt = null;
		try {
			o = run();
		}
		catch(Throwable t) {
			tt = t;
		}
		// Reached on success and failure alike, since any Throwable from run() was caught above
		// and is rethrown only after the user is reverted.
		dir.revertUser();
		if(tt != null) throw tt;
		return o;
	}
	
	private Directory dir;
	private Principal p;
	
}
