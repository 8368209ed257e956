package com.dallara.situate.ci;

import java.util.ArrayList;

/**
 *  An update to CIs.
 */
public class CiUpdate {
	public CiUpdate(){}
	
	/**
	 * Creates a CiUpdate
	 * 
	 * @param kind Kind of CiUpdate
	 * @param entries List of CI's to add
	 */
	public CiUpdate(int kind, ArrayList<Ci> entries) {
		this.kind = kind;
		this.entries = entries;
	}
	
    /** 
     * @return GUID identifying this transaction
     */
	public String getGuid() {
		return guid;
	}

	/**
	 * Set the GUID of the transaction
	 * 
	 * @param guid GUID to set
	 */
	public void setGuid(String guid) {
		this.guid = guid;
	}

	/**
	 * Get the kind of update
	 * 
	 * @return kind
	 */
	public int getKind() {
		return kind;
	}

	/**
	 * Set the kind of update
	 * 
	 * @param kind Kind
	 */
	public void setKind(int kind) {
		this.kind = kind;
	}

	/**
	 * Get domain name
	 * 
	 * @return domain 
	 */
	public String getDomain() {
		return this.domain;
	}

	/**
	 * Set domain name
	 * 
	 * @param domain Domain
	 */
	public void setDomain(String domain) {
		this.domain = domain;
	}

	/**
	 * Get asset name
	 * 
	 * @return assetName
	 */
	public String getAssetName() {
		return assetName;
	}

	/**
	 * Set asset name
	 * 
	 * @param assetName Asset name
	 */
	public void setAssetName(String assetName) {
		this.assetName = assetName;
	}

	/**
	 * Get the CI entries
	 * 
	 * @return entries Entries
	 */
	public ArrayList<Ci> getEntries() {
		return entries;
	}

	/**
	 * Set the CI entries
	 * 
	 * @param entries entries to set
	 */
	public void setEntries(ArrayList<Ci> entries) {
		this.entries = entries;
	}

	/**
     * GUID identifying this transaction
     */
	public String guid = null;

	/**
     * Kind of update
     */
	public int kind = UPDATE;

	/**
	 * Set (replace) the CIs
	 */
	public static final int REPLACE = 1;
	
	/**
	 * Update the CIs
	 */
	public static final int UPDATE  = 2;
	
	/**
	 * Remove the CIs in entries
	 */
	public static final int REMOVE  = 3;
	
	/**
     * Name of asset this update applies to.
     */
	public String assetName = null;
	
	/**
     * Domain to apply update to
     */
	public String domain = null;
	
	
	/**
     * All the CI entries.
     */
	public ArrayList<Ci> entries = new ArrayList<Ci>();
	
	/**
	 * Marshaller object ID.
	 */
	public static int  objectID = 4882;
	public static int  container_field_5_objectID = 4883;
}
