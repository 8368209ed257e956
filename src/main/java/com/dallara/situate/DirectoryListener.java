package com.dallara.situate;

/**
 * Listeners get an Acl on add and modify but not on delete. onConnected may arrive repeatedly, so
 * handling it must not assume a first connection.
 */
public interface DirectoryListener {

/** 
 * This method is called when a new directory entry has been found on the 
 * directory service.
 */
public void onObjectAdded(DirNameEntry entry, Attributes at, Acl acl);

/** 
 * This method is called when a directory entry has been deleted from the 
 * directory service.
 */
public void onObjectDeleted(DirNameEntry entry, Attributes at);

/** 
 * This method is called when a directory entry has been modified or changed.
 */
public void onObjectModified(DirNameEntry entry, Attributes at, Acl acl);

/**
 * Informs directory listeners that a connection to the directory service has been
 * lost, and all directory names must be considered stale until a future onConnected() 
 * notification has been received by the listener.  
 */
public void onLostConnection();

/** 
 * Informs directory listeners that a connection to the directory service has been 
 * successfully established and all directory names are now treated as current. Note
 * that a directory listener need not be notified only the first time that a connection 
 * to the directory service is established. 
 */
public void onConnected();

}
