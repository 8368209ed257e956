/*
 * Holds a file listing as a public list of FileListingEntry records, each carrying a path, mode,
 * size, modification value and ACL string; getFiles hands back the live list rather than a copy,
 * so changes made through it change the listing.
 */
package com.dallara.situate;

import java.util.ArrayList;
import java.util.List;

public class FileListing {

public static class FileListingEntry {
    public String path;
    public int mode;
    public long size;
    public long modified;
    public String acl;

    public FileListingEntry() { }

    public FileListingEntry(String path, int mode, long size, long modified, String acl) {
        this.path = path;
        this.mode = mode;
        this.size = size;
        this.acl = acl;
        this.modified = modified;
    }

    public String getPath() {
        return this.path;
    }

    public int getMode() {
        return this.mode;
    }

    public long getSize() {
        return this.size;
    }

    public String getAcl() {
        return this.acl;
    }

    public long getModified() {
        return this.modified;
    }

    /**
     * Object id for one entry; it sits between the listing's 5667 and the container's 5669.
     */
    public static int objectID = 5668;
}

// Object ids for the listing and its files container.
public static int objectID = 5667;
public static int container_field_1_objectID = 5669;

public List<FileListingEntry> getFiles() {
    return files;
}

public ArrayList<FileListingEntry> files = new ArrayList<FileListingEntry>();

}
