package com.dallara.situate;

// Identifies the domain and object an SPI call refers to,
// for DirectoryInvocationHelper
public class DirectoryObject {
public DirectoryObject() { }
/**
 * Either value may be null. A null objectId makes DirectoryInvocationHelper look for methods
 * without an objectId parameter.
 */
public DirectoryObject(String domainId, Object objectId) {
    this.domainId = domainId;
    this.objectId = objectId;
}

public String getDomainId() {
    return domainId;
}
public Object getObjectId() {
    return objectId;
}
private String domainId; // used to uniquely identify the domain we are working with, if any.
private Object   objectId; // used to uniquely identify the object we are working with, if there is any.
}
