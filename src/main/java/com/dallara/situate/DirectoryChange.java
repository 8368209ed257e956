package com.dallara.situate;

/**
 * Declares three specific notifications plus a no-argument catch-all. There are no default
 * methods, so an implementer must provide all four.
 */
public interface DirectoryChange {
	/**
	 * Notification that an entry was added.
	 *
	 * @param dirNameEntry the dirname entry of the entry being changed
	 * @param attributes   the attributes with new values
	 * @param attrAcl      the null, or the ACL specified during the add
	 */
	public void notifyDirectoryAdd(DirNameEntry dirNameEntry, Attributes attributes, Acl attrAcl);

	/**
	 * Notification that an entry was deleted.
	 *
	 * @param dirNameEntry the dirname entry of the entry being changed
	 * @param attributes   the attributes of the entry
	 */
	public void notifyDirectoryDelete(DirNameEntry dirNameEntry, Attributes attributes);

	/**
	 * Notification that an entry was modified.
	 *
	 * @param dirNameEntry the dirname entry of the entry being changed
	 * @param attributes   the attributes with new values
	 * @param oldAttrs     the ACL of the entry
	 */
	public void notifyDirectoryModify(DirNameEntry dirNameEntry, Attributes attributes, Acl oldAttrs);

	/**
	 * Generic notification that something in the directory has changed.
	 */
	public void notifyDirectoryModify();
}
