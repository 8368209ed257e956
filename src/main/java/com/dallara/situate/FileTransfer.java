/*
 * Holds the settings of a file-copy job as plain serializable data, and performs no copying
 * itself. A FileTransfer owns an ordered list of FileListEntry objects plus job-wide fields:
 * copiesToKeep, daysToKeep, keepFallbacks and tag. Each FileListEntry describes one source path
 * copied to a destination, with per-entry flags, bandwidth settings and four lists of small value
 * types for mode, user and group changes and filter patterns. Every class here keeps three
 * representations in step: Java serialization pinned by a fixed serialVersionUID, a clone() that
 * builds fresh nested objects, and encodeJSON/decodeJSON pairs that write and read the same key
 * names.
 */
package com.dallara.situate;

import java.util.ArrayList;

/**
 * File transfer record/task
 */
public class FileTransfer implements java.io.Serializable, JSONSupport {

    /**
     * Fixed stream version for Java serialization; keeping it lets earlier serialized FileTransfer
     * objects still deserialize after compatible field changes, while changing it makes them
     * unreadable.
     */
    static final long serialVersionUID = 5956247328292340447L;

    /**
     * Pattern classification codes; the four constants PAT_NOMATCH, PAT_INCLUDE, PAT_EXCLUDE and
     * PAT_PROTECT hold the distinct values 0 to 3.
     */
    public final static int PAT_INCLUDE = 1;
    public final static int PAT_EXCLUDE = 2;
    public final static int PAT_PROTECT = 3;

    /**
     * Starts with an empty fileList, a null tag, keepFallbacks false, copiesToKeep 2 and
     * daysToKeep 30, all from the field initializers; clone() relies on the empty list to fill its
     * copy.
     */
    public FileTransfer() {
    }
    
    /**
     * Zero is also the value an unset int field holds, so a FilterEntry built with the no-arg
     * constructor has the same type value as PAT_NOMATCH.
     */
    public final static int PAT_NOMATCH = 0;

    /**
     * Pairs a file name with an int mode for a FileListEntry's modeChanges list; a plain mutable
     * holder that checks neither value.
     */
    public static class ModeChangeEntry implements java.io.Serializable, JSONSupport {
        public static final long serialVersionUID = 534066093753235524L;
    	
        public String fileName;
        public int mode;

        /**
         * Leaves fileName null and mode 0 until the setters or decodeJSON fill them.
         */
        public ModeChangeEntry() {
        }

        public ModeChangeEntry(String fileName, int mode) {
            this.fileName = fileName;
            this.mode = mode;
        }

		public String getFileName() {
			return fileName;
		}

		public void setFileName(String fileName) {
			this.fileName = fileName;
		}

		public int getMode() {
			return mode;
		}

		public void setMode(int mode) {
			this.mode = mode;
		}

		/**
		 * Returns a new entry with the same name and mode; the name String is shared rather than
		 * copied, which is enough because Strings are immutable.
		 */
		@Override
		public Object clone() {
            return new ModeChangeEntry(fileName, mode);
        }

        /**
         * Type id for this class; no two objectID values in these classes repeat.
         */
        public static int objectID = 2104;

		@Override
		public JSONUtils.JBuilder encodeJSON(JSONUtils.JBuilder b) throws NoJSONMappingException {
			return b.startObject()
				.append("fileName", this.fileName)
				.append("mode", this.mode)
				.endObject();
		}

		@Override
		public JSONUtils.JReader decodeJSON(JSONUtils.JReader jb) throws JSONException {
            this.fileName = jb.readString("fileName");
            this.mode = jb.readInt("mode");

            return jb;
		}
    }

    /**
     * Pairs a file name with a user name for a FileListEntry's userChanges list; same shape and
     * JSON handling as ModeChangeEntry, but the value is a String.
     */
    public static class UserChangeEntry implements java.io.Serializable, JSONSupport {
        public static final long serialVersionUID = -2551753879819823605L;
    	
        public String fileName;
        public String user;

        public UserChangeEntry() {
        }

        public UserChangeEntry(String fileName, String user) {
            this.fileName = fileName;
            this.user = user;
        }

		public String getFileName() {
			return fileName;
		}

		public void setFileName(String fileName) {
			this.fileName = fileName;
		}

		public String getUser() {
			return user;
		}

		public void setUser(String user) {
			this.user = user;
		}

		@Override
		public Object clone() {
            return new UserChangeEntry(fileName, user);
        }

        public static int objectID = 2102;

		/**
		 * Keys are fileName and user, matching what decodeJSON reads.
		 */
		@Override
		public JSONUtils.JBuilder encodeJSON(JSONUtils.JBuilder b) throws NoJSONMappingException {
			return b.startObject()
				.append("fileName", this.fileName)
				.append("user", this.user)
				.endObject();
		}

		@Override
		public JSONUtils.JReader decodeJSON(JSONUtils.JReader jb) throws JSONException {
            this.fileName = jb.readString("fileName");
            this.user = jb.readString("user");

            return jb;
		}
    }

    /**
     * Pairs a file name with a group name for a FileListEntry's groupChanges list; same shape as
     * UserChangeEntry.
     */
    public static class GroupChangeEntry implements java.io.Serializable, JSONSupport {
        public static final long serialVersionUID = -3911961761935731460L;
    	
        public String fileName;
        public String group;

        public GroupChangeEntry() {
        }

        public GroupChangeEntry(String fileName, String group) {
            this.fileName = fileName;
            this.group = group;
        }

		public String getFileName() {
			return fileName;
		}

		public void setFileName(String fileName) {
			this.fileName = fileName;
		}

		public String getGroup() {
			return group;
		}

		public void setGroup(String group) {
			this.group = group;
		}

		@Override
		public Object clone() {
            return new GroupChangeEntry(fileName, group);
        }

        public static int objectID = 2103;

		/**
		 * Keys are fileName and group, matching what decodeJSON reads.
		 */
		@Override
		public JSONUtils.JBuilder encodeJSON(JSONUtils.JBuilder b) throws NoJSONMappingException {
			return b.startObject()
				.append("fileName", this.fileName)
				.append("group", this.group)
				.endObject();
		}

		@Override
		public JSONUtils.JReader decodeJSON(JSONUtils.JReader jb) throws JSONException {
            this.fileName = jb.readString("fileName");
            this.group = jb.readString("group");

            return jb;
		}
    }

    /**
     * A filter rule: an int type code and a pattern string, held in FileListEntry.filters. Unlike
     * the change entries it defines value equality, so two rules with the same type and pattern
     * compare equal and hash alike.
     */
    public static class FilterEntry implements java.io.Serializable, JSONSupport {
    	
		private static final long serialVersionUID = 9139646040427076464L;
		public int type;
        public String pattern;

        public FilterEntry() {
        }
        
        /**
         * Takes type first and pattern second; the body assigns them in the other order, which has
         * no effect on the result.
         */
        public FilterEntry(int type, String pattern) {
            this.pattern = pattern;
            this.type = type;
        }

        public String getPattern() {
			return pattern;
		}

		public void setPattern(String pattern) {
			this.pattern = pattern;
		}

		public int getType() {
			return type;
		}

		public void setType(int type) {
			this.type = type;
		}

		@Override
		public int hashCode() {
            int hash = 3;
            hash = 47 * hash + (this.pattern != null ? this.pattern.hashCode() : 0);
            hash = 47 * hash + this.type;
            return hash;
        }

        @Override
        public boolean equals(Object obj) {
            if (obj == null) return false;

            // Compares exact runtime classes instead of using instanceof, so an instance of a
            // subclass never equals a plain FilterEntry.
            if (getClass() != obj.getClass()) return false;

            final FilterEntry other = (FilterEntry) obj;

            // Null-safe pattern comparison in which null matches only null; together with the type
            // check this uses exactly the fields hashCode uses, keeping the equals/hashCode
            // contract for sets and map keys.
            if ((this.pattern == null) ? (other.pattern != null) : !this.pattern.equals(other.pattern)) return false;

            if (this.type != other.type) return false;

            return true;
        }

        @Override
        public Object clone() {
            return new FilterEntry(type, pattern);
        }

        public static int objectID = 2112;

		@Override
		public JSONUtils.JBuilder encodeJSON(JSONUtils.JBuilder b) throws NoJSONMappingException {
			return b.startObject()
				.append("type", this.type)
				.append("pattern", this.pattern)
				.endObject();
		}

		@Override
		public JSONUtils.JReader decodeJSON(JSONUtils.JReader jb) throws JSONException {
            this.type = jb.readInt("type");
            this.pattern = jb.readString("pattern");
            
            return jb;
		}

    }

    /**
     * One source-to-destination copy and its options. A new field must be added to clone(),
     * encodeJSON and decodeJSON. Each of these lists every field.
     */
    public static class FileListEntry implements java.io.Serializable, JSONSupport {

    	/**
    	 * Leaves the strings null, defaultCompressionLevel 0 and preserveAcl false; the field
    	 * initializers still supply empty change and filter lists, true for omitSrcDir, copyLinks,
    	 * ignoreLinksOutTree and ignoreLinksOutFs, and false or 0 for every other option.
    	 */
    	public FileListEntry() {
    	}
    	
        /**
         * Create an entry for the given source file.
         * Options should be set on the created object.
         * @param sourceFile Source file to be copied during this transfer
         * @param destDir Destination path
         * @param defaultCompressionLevel Default compression level
         * @param preserveAcl Whether or not to preserve the ACL of the sourceFile
         * @param renameTo The name to give sourceFile when copying to destDir
         */
        public FileListEntry(String sourceFile,
                String destDir,
                int defaultCompressionLevel,
                boolean preserveAcl,
                String renameTo) {
            // Only these five fields come from arguments; every other option keeps its initializer
            // value until set, which is why clone() copies the rest after calling this
            // constructor.
            this.sourceFile = sourceFile;
            this.destDir = destDir;
            this.renameTo = renameTo;
            this.preserveAcl = preserveAcl;
            this.defaultCompressionLevel = defaultCompressionLevel;
        }

        /**
         * No range check here; any int is stored, cloned and encoded as given.
         */
        public int defaultCompressionLevel;

        public int getDefaultCompressionLevel() {
			return defaultCompressionLevel;
		}

		public void setDefaultCompressionLevel(int defaultCompressionLevel) {
			this.defaultCompressionLevel = defaultCompressionLevel;
		}

		public String getDestDir() {
			return destDir;
		}

		public void setDestDir(String destDir) {
			this.destDir = destDir;
		}

		public String getSourceFile() {
			return sourceFile;
		}

		public void setSourceFile(String sourceFile) {
			this.sourceFile = sourceFile;
		}

		public String getRenameTo() {
			return renameTo;
		}

		public void setRenameTo(String renameTo) {
			this.renameTo = renameTo;
		}

		/**
		 * Returns the live list, not a copy; adding to it changes this entry just as the add
		 * overloads do.
		 */
		public ArrayList<GroupChangeEntry> getGroupChanges() {
			return groupChanges;
		}

		public ArrayList<ModeChangeEntry> getModeChanges() {
			return modeChanges;
		}

		public ArrayList<UserChangeEntry> getUserChanges() {
			return userChanges;
		}
		
		/**
		 * The three add overloads choose the target list by the static type of the argument.
		 */
		public void add(GroupChangeEntry e) {
			this.groupChanges.add(e);
		}
		
		public void add(UserChangeEntry e) {
			this.userChanges.add(e);
		}
		
		public void add(ModeChangeEntry e) {
			this.modeChanges.add(e);
		}

		/**
		 * Replaces the list reference, so this entry then shares the caller's list and changes
		 * made through either reference are seen by both.
		 */
		public void setGroupChanges(ArrayList<GroupChangeEntry> groupChanges) {
			this.groupChanges = groupChanges;
		}

		public void setModeChanges(ArrayList<ModeChangeEntry> modeChanges) {
			this.modeChanges = modeChanges;
		}

		public void setUserChanges(ArrayList<UserChangeEntry> userChanges) {
			this.userChanges = userChanges;
		}

		/**
         * Path name of the file to copy.
         */
        public String sourceFile;

        /**
         * Destination path.
         */
        public String destDir;
        /**
         * Name to give the source file at the destination.
         */
        public String renameTo;
        /**
         * Permission changes for this specific sourceFile
         */
        public ArrayList<ModeChangeEntry> modeChanges = new ArrayList<ModeChangeEntry>();
        /**
         * User changes for this specific sourceFile
         */
        public ArrayList<UserChangeEntry> userChanges = new ArrayList<UserChangeEntry>();
        /**
         * Group changes for this specific sourceFile
         */
        public ArrayList<GroupChangeEntry> groupChanges = new ArrayList<GroupChangeEntry>();
        /**
         * Determines whether an acl is preserved
         */
        public boolean preserveAcl;
        /**
         * The options from here down only store values; within this class they are read only by
         * the getters, clone() and encodeJSON.
         */
        public boolean deleteIfNoSrc = false;

        public boolean onlyModified = false;

        public boolean omitSrcDir = true;

        public boolean createDestinationPath = false;

        public boolean expandTemplate = false;

        /**
         * Null by default; clone() keeps null as null.
         */
        public String useIndex;

        /**
         * Bandwidth limit for this entry.
         */
        public float bwLimit = 0.0f;
        
        /**
         * Default 0 and unchecked, like fileCopyAlg.
         */
        public int bwSelection = 0;

        /**
         * Include/exclude filter patterns for this entry
         */
        public ArrayList<FilterEntry> filters = new ArrayList<FilterEntry>();

        /**
         * Defaults to true.
         */
        public boolean copyLinks = true;

        public boolean ignoreLinksOutTree = true;

        public boolean ignoreLinksOutFs = true;

        public boolean ignoreErrors = false;

        public boolean move = false;

        public boolean noKeepBackup = false;

        public int fileCopyAlg = 0;

        public boolean indexMd5 = false;

        public boolean postMd5 = false;

        /**
         * Fixed serialization stream version for FileListEntry, independent of the outer class's
         * value.
         */
        public static final long serialVersionUID = 2145243246128270502L;
        public static int objectID = 2101;
        /**
         * The numbers in these names, 6, 7, 8 and 17, coincide with the 1-based positions of
         * modeChanges, userChanges, groupChanges and filters in the encodeJSON key order, just as
         * the 1 in the outer class's container_field_1_objectID matches fileList, its first key.
         */
        public static int container_field_6_objectID = 2107;
        public static int container_field_7_objectID = 2105;
        public static int container_field_8_objectID = 2106;
        public static int container_field_17_objectID = 2111;

		public ArrayList<FilterEntry> getFilters() {
			return filters;
		}

		public void setFilters(ArrayList<FilterEntry> filters) {
			this.filters = filters;
		}

		public boolean isCopyLinks() {
			return copyLinks;
		}

		public void setCopyLinks(boolean copyLinks) {
			this.copyLinks = copyLinks;
		}

		public boolean isIgnoreLinksOutTree() {
			return ignoreLinksOutTree;
		}

		public void setIgnoreLinksOutTree(boolean ignoreLinksOutTree) {
			this.ignoreLinksOutTree = ignoreLinksOutTree;
		}

		public boolean isIgnoreLinksOutFs() {
			return ignoreLinksOutFs;
		}

		public void setIgnoreLinksOutFs(boolean ignoreLinksOutFs) {
			this.ignoreLinksOutFs = ignoreLinksOutFs;
		}

		public boolean isIgnoreErrors() {
			return ignoreErrors;
		}

		public void setIgnoreErrors(boolean ignoreErrors) {
			this.ignoreErrors = ignoreErrors;
		}

		public boolean isMove() {
			return move;
		}

		public void setMove(boolean move) {
			this.move = move;
		}

		public boolean isNoKeepBackup() {
			return noKeepBackup;
		}

		public void setNoKeepBackup(boolean noKeepBackup) {
			this.noKeepBackup = noKeepBackup;
		}

		public int getFileCopyAlg() {
			return fileCopyAlg;
		}

		public void setFileCopyAlg(int fileCopyAlg) {
			this.fileCopyAlg = fileCopyAlg;
		}

		public boolean isIndexMd5() {
			return indexMd5;
		}

		public void setIndexMd5(boolean indexMd5) {
			this.indexMd5 = indexMd5;
		}

		public boolean isPostMd5() {
			return postMd5;
		}

		public void setPostMd5(boolean postMd5) {
			this.postMd5 = postMd5;
		}

		public boolean isPreserveAcl() {
			return preserveAcl;
		}

		public void setPreserveAcl(boolean preserveAcl) {
			this.preserveAcl = preserveAcl;
		}

		public boolean isDeleteIfNoSrc() {
			return deleteIfNoSrc;
		}

		public void setDeleteIfNoSrc(boolean deleteIfNoSrc) {
			this.deleteIfNoSrc = deleteIfNoSrc;
		}

		public boolean isOnlyModified() {
			return onlyModified;
		}

		public void setOnlyModified(boolean onlyModified) {
			this.onlyModified = onlyModified;
		}

		public boolean isOmitSrcDir() {
			return omitSrcDir;
		}

		public void setOmitSrcDir(boolean omitSrcDir) {
			this.omitSrcDir = omitSrcDir;
		}

		public boolean isCreateDestinationPath() {
			return createDestinationPath;
		}

		public void setCreateDestinationPath(boolean createDestinationPath) {
			this.createDestinationPath = createDestinationPath;
		}

		public boolean isExpandTemplate() {
			return expandTemplate;
		}

		public void setExpandTemplate(boolean expandTemplate) {
			this.expandTemplate = expandTemplate;
		}

		public String getUseIndex() {
			return useIndex;
		}

		public void setUseIndex(String useIndex) {
			this.useIndex = useIndex;
		}

		public float getBwLimit() {
			return bwLimit;
		}

		public void setBwLimit(float bwLimit) {
			this.bwLimit = bwLimit;
		}

		public int getBwSelection() {
			return bwSelection;
		}

		public void setBwSelection(int bwSelection) {
			this.bwSelection = bwSelection;
		}

		/**
		 * Builds a deep copy: the constructor copies the five core fields, the lists get fresh
		 * clones of each element, and the remaining options are copied one by one. A field added
		 * to the class but not here reverts to its initializer value in the copy.
		 */
		@Override
		public Object clone() {
            FileListEntry e = new FileListEntry(sourceFile, destDir, defaultCompressionLevel, preserveAcl, renameTo);

            // Appends into the new entry's own initializer-created lists instead of assigning this
            // entry's lists, so the copy shares no list and no element with the original.
            for (ModeChangeEntry x : modeChanges) {
                e.modeChanges.add((ModeChangeEntry) x.clone());
            }
            for (UserChangeEntry x : userChanges) {
                e.userChanges.add((UserChangeEntry) x.clone());
            }
            for (GroupChangeEntry x : groupChanges) {
                e.groupChanges.add((GroupChangeEntry) x.clone());
            }
            e.onlyModified = onlyModified;
            e.deleteIfNoSrc = deleteIfNoSrc;
            e.omitSrcDir = omitSrcDir;
            e.createDestinationPath = createDestinationPath;
            e.expandTemplate = expandTemplate;
            if (useIndex != null) {
                e.useIndex = useIndex;
            } else {
                e.useIndex = null;
            }
            e.bwLimit = bwLimit;
            e.bwSelection = bwSelection;
            e.copyLinks = copyLinks;
            e.ignoreLinksOutFs = ignoreLinksOutFs;
            e.ignoreLinksOutTree = ignoreLinksOutTree;
            // The copy always gets a new filters list; if this entry's filters is null, the copy
            // ends up with an empty list rather than null.
            e.filters = new ArrayList<FileTransfer.FilterEntry>();
            if (filters != null) {
                for (FileTransfer.FilterEntry f : filters) {
                    e.filters.add((FileTransfer.FilterEntry) f.clone());
                }
            }
            e.ignoreErrors = ignoreErrors;
            e.move = move;
            e.noKeepBackup = noKeepBackup;
            e.fileCopyAlg = fileCopyAlg;
            e.postMd5 = postMd5;
            e.indexMd5 = indexMd5;
            return e;
        }

		@Override
		public JSONUtils.JBuilder encodeJSON(JSONUtils.JBuilder b) throws NoJSONMappingException {
			// Writes all 26 fields under keys equal to their field names, with the four lists
			// passed to the builder whole; each key must match the name decodeJSON reads.
			b.startObject();
			return b
				.append("sourceFile", sourceFile)
				.append("destDir", destDir)
				.append("defaultCompressionLevel", defaultCompressionLevel)
				.append("preserveAcl", preserveAcl)
				.append("renameTo", renameTo)
				.append("modeChanges", modeChanges)
				.append("userChanges", userChanges)
				.append("groupChanges", groupChanges)
				.append("onlyModified", onlyModified)
				.append("deleteIfNoSrc", deleteIfNoSrc)
				.append("omitSrcDir", omitSrcDir)
				.append("createDestinationPath", createDestinationPath)
				.append("expandTemplate", expandTemplate)
				.append("useIndex", useIndex)
				.append("bwLimit", bwLimit)
				.append("bwSelection", bwSelection)
				.append("filters", filters)
				.append("copyLinks", copyLinks)
				.append("ignoreLinksOutTree", ignoreLinksOutTree)
				.append("ignoreLinksOutFs", ignoreLinksOutFs)
				.append("ignoreErrors", ignoreErrors)
				.append("move", move)
				.append("noKeepBackup", noKeepBackup)
				.append("fileCopyAlg", fileCopyAlg)
				.append("postMd5", postMd5)
				.append("indexMd5", indexMd5)
				.endObject();
		}

		@Override
		public JSONUtils.JReader decodeJSON(JSONUtils.JReader jb) throws JSONException {

	        // Overwrites this entry's fields key by key; only the change lists are guarded by
	        // hasMember, and every other key is read unconditionally.
	        this.sourceFile = jb.readString("sourceFile");
	        this.destDir = jb.readString("destDir");
	        this.defaultCompressionLevel = jb.readInt("defaultCompressionLevel");
	        this.preserveAcl = jb.readBoolean("preserveAcl");
	        this.renameTo = jb.readString("renameTo");
	        // Entries encoded before the change lists were written have none.
	        if (jb.hasMember("modeChanges")) {
	            this.modeChanges = jb.readArrayList(FileTransfer.ModeChangeEntry.class, "modeChanges");
	            this.userChanges = jb.readArrayList(FileTransfer.UserChangeEntry.class, "userChanges");
	            this.groupChanges = jb.readArrayList(FileTransfer.GroupChangeEntry.class, "groupChanges");
	        }
	        this.onlyModified = jb.readBoolean("onlyModified");
	        this.deleteIfNoSrc = jb.readBoolean("deleteIfNoSrc");
	        this.omitSrcDir = jb.readBoolean("omitSrcDir");
	        this.createDestinationPath = jb.readBoolean("createDestinationPath");
	        this.expandTemplate = jb.readBoolean("expandTemplate");
	        this.useIndex = jb.readString("useIndex");
	        // Read as a double and narrowed to fit the float field; 1.5 stays 1.5, while a value
	        // with more precision than a float holds is rounded.
	        this.bwLimit = (float) jb.readDouble("bwLimit");
	        this.bwSelection = jb.readInt("bwSelection");
	        // Replaces the filters list as a whole rather than adding to the current one.
	        this.filters = jb.readArrayList(FileTransfer.FilterEntry.class, "filters");
	        this.copyLinks = jb.readBoolean("copyLinks");
	        this.ignoreLinksOutTree = jb.readBoolean("ignoreLinksOutTree");
	        this.ignoreLinksOutFs = jb.readBoolean("ignoreLinksOutFs");
	        this.ignoreErrors = jb.readBoolean("ignoreErrors");
	        this.move = jb.readBoolean("move");
	        this.noKeepBackup = jb.readBoolean("noKeepBackup");
	        this.fileCopyAlg = jb.readInt("fileCopyAlg");
	        this.postMd5 = jb.readBoolean("postMd5");
	        this.indexMd5 = jb.readBoolean("indexMd5");

            return jb;
		}

    }

    /**
     * Ordered entries of this job; clone() copies them one by one in the same order.
     */
    public ArrayList<FileListEntry> fileList = new ArrayList<FileListEntry>();
    public boolean keepFallbacks = false;
    public String tag = null;
    /**
     * Retention settings default to 2 copies and 30 days; neither setter checks for zero or
     * negative values.
     */
    public int copiesToKeep = 2;
    public int daysToKeep = 30;
    public static int objectID = 2109;
    public static int container_field_1_objectID = 2108;

    /**
     * Returns the live list, so changes by the caller alter this transfer directly.
     */
    public ArrayList<FileListEntry> getFileList() {
		return fileList;
	}

	public void setFileList(ArrayList<FileListEntry> fileList) {
		this.fileList = fileList;
	}
	
    /**
     * Deep copy: each FileListEntry is cloned in order into the new job's empty list, then the
     * retention fields and tag are copied; the tag String is shared, which is enough since Strings
     * are immutable.
     */
    @Override
    public Object clone() {
        FileTransfer t = new FileTransfer();
        for (FileListEntry x : fileList) {
            t.fileList.add((FileListEntry) x.clone());
        }
        t.copiesToKeep = copiesToKeep;
        t.daysToKeep = daysToKeep;
        t.keepFallbacks = keepFallbacks;
        if (tag != null) {
            t.tag = tag;
        } else {
            t.tag = null;
        }
        return t;
    }

	public boolean isKeepFallbacks() {
		return keepFallbacks;
	}

	public void setKeepFallbacks(boolean keepFallbacks) {
		this.keepFallbacks = keepFallbacks;
	}

	public String getTag() {
		return tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public int getCopiesToKeep() {
		return copiesToKeep;
	}

	public void setCopiesToKeep(int copiesToKeep) {
		this.copiesToKeep = copiesToKeep;
	}

	public int getDaysToKeep() {
		return daysToKeep;
	}

	public void setDaysToKeep(int daysToKeep) {
		this.daysToKeep = daysToKeep;
	}

	@Override
	public JSONUtils.JBuilder encodeJSON(JSONUtils.JBuilder b) throws NoJSONMappingException {
		b.startObject();
		return b
			.append("fileList", fileList)
			.append("keepFallbacks", keepFallbacks)
			.append("tag", tag)
			.append("copiesToKeep", copiesToKeep)
			.append("daysToKeep", daysToKeep)
			.endObject();
	}

	@Override
	public JSONUtils.JReader decodeJSON(JSONUtils.JReader jb) throws JSONException {
        // Replaces fileList with the decoded list instead of appending to the current one, then
        // overwrites the four scalar fields.
        this.fileList = jb.readArrayList(FileTransfer.FileListEntry.class, "fileList");
        this.keepFallbacks = jb.readBoolean("keepFallbacks");
        this.tag = jb.readString("tag");
        this.copiesToKeep = jb.readInt("copiesToKeep");
        this.daysToKeep = jb.readInt("daysToKeep");
        
		return jb;
	}

}
