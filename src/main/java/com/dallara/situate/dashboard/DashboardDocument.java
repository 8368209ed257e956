package com.dallara.situate.dashboard;

import com.dallara.situate.Acl;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A DashboardDocument encapsulates all of the information relating to a
 * miviaPulse dashboard (webtop). Specifically this class hold the
 * positions, sizing and gadget data items for the dashboard, together 
 * with the version of the dashboard document.
 * <p>
 * Note: A DashboardDocument encapsulates positioning information for the
 * components and data items (GadgetData). 
 *
 */
public class DashboardDocument implements Serializable,Cloneable {
	/**
	 * Changing this value stops previously serialized documents from being read back.
	 */
	public static final long serialVersionUID = -7999894100181721454L;
	
	/**
	 * Returns the version of the document.
	 */
	public int getVersion() { return version;}
			
	
	/**
	 * Returns the array of {@link Gadget} objects.
	 */
	public ArrayList<Gadget> getGadgets() {
		// Returns the live list, so changes made through it alter this document.
		return gadgets;
	}

	/**
	 * Sets the arraylist of {@link Gadget} objects.
	 */
	public void setGadgets(ArrayList<Gadget> gadgets) {
		this.gadgets = gadgets;
	}

	/**
	 * Returns an ArrayList of integers representing the row heights, in
	 * pixels.
	 */
	public ArrayList<Integer> getRowWidths() {
		return rowWidths;
	}

	/**
	 * Sets an ArrayList of integers representing the row heights, in
	 * pixels.
	 */
	public void setRowWidths(ArrayList<Integer> rowWidths) {
		this.rowWidths = rowWidths;
	}

	/**
	 * Returns an ArrayList of integers representing the column widths, in
	 * pixels.
	 */
	public ArrayList<Integer> getColWidths() {
		return colWidths;
	}

	/**
	 * Sets an ArrayList of integers representing the column widths, in
	 * pixels.
	 */
	public void setColWidths(ArrayList<Integer> colWidths) {
		this.colWidths = colWidths;
	}
	
	public Acl getAcl() {
		return acl;
	}
	
	public void setAcl(Acl acl) {
		this.acl = acl;
	}
	
	/**
	 * The new document starts with empty lists, so copies are appended. Integer elements are
	 * shared; gadgets and the acl are cloned. A list set to null through a setter makes its loop
	 * throw NullPointerException.
	 */
	public Object clone() {
		DashboardDocument d = new DashboardDocument();
		d.version 	= version;
		// Pristine object, we don't need to set all the fields
		// here, just means we need to iterate over the array lists.
		for (Integer i : rowWidths) {
			d.rowWidths.add(i);
		}
		for (Integer i : colWidths ) {
			d.colWidths.add(i);
		}
		for (Gadget g : gadgets ) {
			d.gadgets.add((Gadget)g.clone());
		}
		if (this.acl != null) {
			d.acl = (Acl)acl.clone();
		} else {
			d.acl = null;
		}
		return d;
	}

	/**
	 * Defaults are version 1 and empty lists, so the getters return non-null until a setter passes
	 * null.
	 */
	private int version = 1;
	private ArrayList<Integer> rowWidths = new ArrayList<Integer>();
	private ArrayList<Integer> colWidths = new ArrayList<Integer>();
	private ArrayList<Gadget>  gadgets   = new ArrayList<Gadget>();
	private Acl acl = null;
}
