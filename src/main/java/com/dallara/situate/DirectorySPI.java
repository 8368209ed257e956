package com.dallara.situate;

/**
 * Each method takes the calling Principal first, which DirectoryInvocationHelper requires of any
 * SPI method it invokes.
 */
public interface DirectorySPI {

public DirectoryObject resolve(Principal user, DirectoryObject dn, DirNameEntry e) throws DirectoryException;

// search - list all children of an object (ie, enumerate the directory contents from this point).
public void search(Principal user, SearchHelper searcher, DirectoryObject dn, DirNameEntry e, DirectoryEnumeration receiver) throws DirectoryException;

public Attributes getAttributes(Principal user, DirectoryObject dn) throws DirectoryException;

public Acl getAcl(Principal user, DirectoryObject dn) throws DirectoryException;

}
