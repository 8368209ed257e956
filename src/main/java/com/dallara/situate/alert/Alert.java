/*
 * Wraps an alert held in native memory: its identity, level, time, arguments and directory names
 * are read through native getters. Non-shadow instances register a SitPhantomReference, carrying
 * the class and nativePtr, with the thread pool when they are built; shadow instances skip this.
 * Asset and item names are derived lazily from the directory names. Message text comes from the
 * AlertModelInterface, which must be set with setAlertModel before the message or description
 * getters are called.
 */
package com.dallara.situate.alert;

import com.dallara.situate.Acl;
import com.dallara.situate.Attributes;
import com.dallara.situate.DirName;
import com.dallara.situate.DirNameEntry;
import com.dallara.situate.SitPhantomReference;
import com.dallara.situate.ThreadPool;

/**
 * An alert.
 */
public class Alert implements AlertInterface {

	public static final long serialVersionUID = -5789038260591903020L;

	public static final int LEVEL_INFO = 0;
	public static final int LEVEL_WARNING = 1;
	public static final int LEVEL_REQUIRED = 2;

	public Alert(long nativePtr, boolean isShadow) {
		this.nativePtr = nativePtr;
		this.isShadow = isShadow;
		if (!isShadow) {
			ThreadPool.add(new SitPhantomReference(this, this.getClass(),
					nativePtr));
		}
	}

	public static native void close(long ptr);

	public long getDate() {
		return getTime();
	}

	public boolean isSynced() {
		return synced;
	}

	public void setSynced(boolean synced) {
		this.synced = synced;
	}

	
	public native String getGuid();
	public native int getGeneration();
	public native boolean isEvent();
	public native int getLevel();
	public native int getErrorCode();
	public native long getTime();
	public native String getId();
	public native Object[] getArgs();
	public native String getExceptionMesg();
	public native String getExceptionTrace();
	public native DirName getCreatedAbout();
	public native DirName getCreatedBy();
	public native Attributes getAttributes();
	public native Acl getAcl();
	
	public String getAsset() {
		if (asset == null) {
			buildAssetAndItem();
		}
		return asset;
	}

	public String getItem() {
		if (item == null) {
			buildAssetAndItem();
		}
		return item;
	}

	/**
	 * Uses the createdAbout name, falling back to createdBy. The asset is the first attribute
	 * value of the first name entry, and the item is that of the last entry when there are two or
	 * more entries, otherwise empty; for entries a, b, c the asset comes from a and the item from
	 * c. Every path assigns both fields, so getAsset and getItem share one build.
	 */
	private void buildAssetAndItem() {
		DirName dn = getCreatedAbout();
		if (dn == null) {
			dn = getCreatedBy();
		}

		// This should never be the case
		if (dn == null) {
			asset = "XonaServer";
			item = "";
			return;
		}

		DirNameEntry dne = dn.get(0);
		String an[] = dne.getAttributeNames();
		if (an != null && an.length > 0) {
			asset = dne.getAttribute(an[0]).toString();

			if (dn.getSize() > 1) {

				dne = dn.get(dn.getSize() - 1);
				an = dne.getAttributeNames();

				if (an != null && an.length > 0) {
					item = dne.getAttribute(an[0]).toString();
				} else {
					item = "";
				}
			} else {
				item = "";
			}
		} else {
			asset = "";
			item = "";
		}
	}

	public String getCreatedAboutStr() {
		return getCreatedAbout().toString();
	}

	public String getCreatedByStr() {
		return getCreatedBy().toString();
	}
	
	/**
	 * The short message is cached after the first call, while the long message and description are
	 * generated anew on each call.
	 */
	public String getShortMessage() {
		if (shortMessage == null) {
			shortMessage = ami.generateShortMessage(this);
		}

		return shortMessage;
	}

	public String getLongMessage() {
		return ami.generateLongMessage(this);
	}

	public void setAlertModel(AlertModelInterface ami) {
		this.ami = ami;
	}

	public AlertModelInterface getAlertModelInterface(){
		return ami;
	}
	

	public String getDescription() {
		return ami.getDescription(this);
	}

	
	public String getWorkflowId() {
		return wfGuid;
	}
	
	public void setWorkflowId(String id) {
		wfGuid = id;
	}

	
	boolean isShadow;
	public long nativePtr;
	boolean synced;
	AlertModelInterface ami;
	private String shortMessage = null;
	private String item = null;
	private String asset = null;
	
	private String wfGuid;

}
