/*
 * Models a package repository index as a set of release versions, each holding the packages built
 * for it per architecture. Versions live in a TreeSet ordered by a numeric value derived from the
 * version string, highest first, so iterating getVersions yields the newest release first. Lookups
 * by version string scan the set linearly. Installing or removing a package by version, product,
 * type and architecture first finds the version, then updates the local package name of every
 * matching package entry, and does nothing if the version is absent.
 */
package com.dallara.situate.agent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.TreeSet;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Represents the index that goes at the base of the repository.
 * 
 * A repository index looks like:
 * 
 * <pre>
 * &lt;RepoIndex&gt;
 * &lt;version&gt;2.2.0-rc2&lt;/version&gt;	
 *	&lt;releaseDate&gt;25 July, 2005&lt;/releaseDate&gt;
 *	&lt;releaseNotesURL&gt;...&lt;/releaseNotesURL&gt;
 *	&lt;packages&gt;
 *		&lt;arch&gt;
 *			&lt;tag&gt;win32&lt;/tag&gt;
 *			&lt;name&gt;win_xp&lt;/name&gt;
 *			&lt;item&gt;
 *				&lt;sourceURL&gt;...&lt;/sourceURL&gt;
 *				&lt;md5sum&gt;6e71d1c5954db607c5764b9d11081961&lt;/md5sum&gt;
 *				&lt;description&gt;xonaserve 1.1.0 server for windooze&lt;/description&gt;
 *				&lt;type&gt;zip&lt;/type&gt;
 *				&lt;size&gt;8507957&lt;/size&gt;
 *				&lt;localPackageName&gt;&lt;/localPackageName&gt; &lt;!--an undefined tag means it is not installed yet--&gt;
 *			&lt;/item&gt;
 *		&lt;/arch&gt;
 *	&lt;/packages&gt;
 * &lt;/RepoIndex&gt;
 * 
 * </pre>
 * 
 */

public class RepoIndex implements Serializable {

	/**
	 * Value for the tag field that indicates the version/package is a beta release
	 */
	public static final String TAG_BETA = "beta";


	/**
	 * Value for the tag field that indicates the version is the latest version
	 */
	public static final String TAG_LATEST = "latest";

	/**
	 * Value for the tag field that indicates the version/package is now
	 * deprecated (removed from unsupported and moved to deprecated)
	 */
	public static final String TAG_DEPRECATED = "deprecated";

	/**
	 * Value for the tag field that indicates the version/package is now
	 * unsupported (removed from supported and moved to unsupported)
	 */
	public static final String TAG_UNSUPPORTED = "unsupported";
	
	


	public RepoIndex() {
	}

	/**
	 * One package of a release, identified by product, type and architecture tag. The remove
	 * method clears its local package name to null, and setInstalled stores a local path there.
	 */
	public static class PackageEntry implements Serializable {
		
		public PackageEntry(String title,String archTag){
			this.product = title;
			this.archTag = archTag;
		}
		
		public String getArchTag() {
			return archTag;
		}

		public void setArchTag(String archTag) {
			this.archTag = archTag;
		}

		public String getLocalPackageName() {
			return localPackageName;
		}

		public void setLocalPackageName(String localPackageName) {
			this.localPackageName = localPackageName;
		}

		public String getProduct() {
			return product;
		}

		public void setProduct(String title) {
			this.product = title;
		}

		public String getSourceURL() {
			return sourceURL;
		}

		public void setSourceURL(String sourceURL) {
			this.sourceURL = sourceURL;
		}

		public long getSize() {
			return size;
		}

		public void setSize(long size) {
			this.size = size;
		}

		public String getMd5sum() {
			return md5sum;
		}

		public void setMd5sum(String md5sum) {
			this.md5sum = md5sum;
		}

		public String getType() {
			return type;
		}

		public void setType(String type) {
			this.type = type;
		}

		public String getDebugType() {
			return debugType;
		}

		public void setDebugType(String debugType) {
			this.debugType = debugType;
		}
		
		
		/**
		 * Only the debug types "dev" and "_g" count as debug; null or any other value does not.
		 */
		public boolean isDebugPackage(){
			if(debugType==null)
				return false;
			else if(debugType.equals("dev") || debugType.equals("_g"))
				return true;
			else
				return false;
		}

		private static final long serialVersionUID = 3245961821466930455L;
		
		private String product;
		private String archTag;
		private String sourceURL;
		private String md5sum;
		private long size;
		private String localPackageName;
		private String type;
		private String debugType;
	}

	/**
	 * Implements Comparable so we can compare two different versions to get the
	 * latest with the greatest version number.
	 */
	public static class VersionEntry implements Serializable, Comparable {
		
		public VersionEntry(String version, String releaseDate,
				String releaseNotesURL, String tag) {
			this.releaseDate = releaseDate;
			this.version = version;
			this.releaseNotesURL = releaseNotesURL;
			this.tag = tag;
		}

		public String getReleaseDate() {
			return releaseDate;
		}

		public void setReleaseDate(String releaseDate) {
			this.releaseDate = releaseDate;
		}

		public String getReleaseNotesURL() {
			return releaseNotesURL;
		}

		public void setReleaseNotesURL(String releaseNotesURL) {
			this.releaseNotesURL = releaseNotesURL;
		}

		public String getVersion() {
			return version;
		}

		public void setVersion(String version) {
			this.version = version;
		}

		public ArrayList<PackageEntry> getPackages() {
			return packages;
		}

		public void setPackages(ArrayList<PackageEntry> packages) {
			this.packages = packages;
		}

		/**
		 * Returns the first package whose architecture, product and type all match, or null. An
		 * entry with a null architecture, product or type throws NullPointerException, because
		 * equals is called on the entry's values.
		 */
		public PackageEntry getPackage(String product, String type,
				String archTag) {
			for (PackageEntry e : packages) {
				if (e.getArchTag().equals(archTag)
						&& e.getProduct().equals(product) && e.getType().equals(type)) {
					return e;
				}
			}
			return null;
		}

		public String getTag() {
			return tag;
		}

		public void setTag(String tag) {
			this.tag = tag;
		}

		/**
		 * True when set deprecated below or tagged deprecated. Otherwise a null tag throws
		 * NullPointerException here, as it does in isUnsupported and isBeta.
		 */
		public boolean isDeprecated() {
			if (deprecated || this.tag.equals(TAG_DEPRECATED)) {
				return true;
			}
			return false;
		}

		public void setDeprecated(boolean deprecated) {
			this.deprecated = deprecated;
		}

		
		public boolean isUnsupported() {

			if (this.tag.equals(TAG_UNSUPPORTED)) {
				return true;
			}
			return false;
		}


		public boolean isBeta() {
			if (this.tag.equals(TAG_BETA)) {
				return true;
			}
			return false;
		}



		/**
		 * Matching packages are not deleted: each stays in the list with its local name cleared,
		 * so later lookups still find it.
		 */
		public void remove(String product, String type, String archTag) {
			Iterator<PackageEntry> i = packages.iterator();
			while (i.hasNext()) {
				PackageEntry p = i.next();
				if (p.getProduct().equals(product)
						&& p.getArchTag().equals(archTag) && p.getType().equals(type)) {
					p.setLocalPackageName(null);
				}
			}
		}

		/**
		 * Records localPath on every matching package, not only the first one as getPackage would
		 * return.
		 */
		public void setInstalled(String product, String type, String archTag,
				String localPath) {
			Iterator<PackageEntry> i = packages.iterator();
			while (i.hasNext()) {
				PackageEntry p = i.next();
				if (p.getProduct().equals(product)
						&& p.getArchTag().equals(archTag) && p.getType().equals(type)) {
					p.setLocalPackageName(localPath);
				}
			}
		}

		/**
		 * Turns the version string into a sortable integer. An optional "situate-" or "Situate-"
		 * prefix is dropped, "trunk" maps to 0, anything after the first dash is ignored, and each
		 * dot part after the first is padded to two digits. For "situate-2.2.0-rc2" the parts 2, 2
		 * and 0 build "20200", then "00" is appended, giving 2020000.
		 */
		public int getNumericValue() {
			String s = version;
			if (version.startsWith("situate-") || version.startsWith("Situate-")) {
				s = s.substring(8);
			}

			if (s.equalsIgnoreCase("trunk"))
				return 0;

			String[] dashParts = s.split("\\-");
			String[] parts = dashParts[0].split("\\.");
			StringBuilder sb = new StringBuilder("");
			for (int i = 0; i < parts.length; i++) {
				if (sb.length() == 0) {
					sb.append(parts[i]);
				} else {
					int val = Integer.parseInt(parts[i]);
					if (val < 10) {
						sb.append("0");
					}
					sb.append(parts[i]);
				}
			}
			if (parts.length < 4) {
				sb.append("00");
			}
			// A non-numeric dot part makes parseInt throw NumberFormatException, either here or in
			// the loop above.
			return Integer.parseInt(sb.toString());

		}

		/**
		 * Equality uses only the numeric value, so "situate-2.2.0" and "2.2.0-rc2" are equal. An
		 * argument that is not a VersionEntry throws ClassCastException, and null throws
		 * NullPointerException.
		 */
		@Override
		public boolean equals(Object t) {
			VersionEntry e = (VersionEntry) t;
			int n1 = getNumericValue();
			int n2 = e.getNumericValue();
			return n1 == n2;
		}

		/**
		 * Orders by descending numeric value, so the highest version sorts first in the TreeSet.
		 * Entries with the same numeric value compare as 0, so the set keeps only one of them.
		 */
		public int compareTo(Object t) {
			VersionEntry e = (VersionEntry) t;
			int n1 = getNumericValue();
			int n2 = e.getNumericValue();
			if (n1 > n2) {
				return -1;
			} else if (n1 == n2) {
				return 0;
			} else {
				return 1;
			}

		}

		private static final long serialVersionUID = -4038088259921346005L;

		private String releaseDate;
		private String version;
		private String releaseNotesURL;
		private ArrayList<PackageEntry> packages = new ArrayList<PackageEntry>();
		private String tag;
		private boolean deprecated;

	}

	public TreeSet<VersionEntry> getVersions() {
		return versions;
	}

	public void setVersions(TreeSet<VersionEntry> vi) {
		versions = vi;
	}

	/**
	 * Matches the exact version string, not the numeric value, so "2.2.0" does not find an entry
	 * stored as "situate-2.2.0".
	 */
	public VersionEntry getVersion(String version) {

		Iterator<VersionEntry> i = versions.iterator();
		while (i.hasNext()) {
			VersionEntry ve = i.next();
			if (ve.getVersion().equals(version)) {
				return ve;
			}
		}
		return null;
	}

	/**
	 * Removes only the first exact match. The removal goes through the iterator so the scan can
	 * stop cleanly, and each comparison is logged.
	 */
	public void removeVersion(String version) {

		Iterator<VersionEntry> i = versions.iterator();
		while (i.hasNext()) {
			VersionEntry vi = i.next();

			log.info("testing: " + vi.getVersion() + ", and " + version);



			if (vi.getVersion().equals(version)) {
				log.info("removed it");

				i.remove();
				return;
			}
		}
	}
	private static final Log log = LogFactory.getLog(RepoIndex.class);

	/**
	 * An unknown version is silently ignored; matching packages stay listed with their local names
	 * cleared.
	 */
	public void removePackage(String version, String product, String type,
			String archTag) {
		VersionEntry ve = getVersion(version);
		if (ve == null) {
			return;
		}
		ve.remove(product, type, archTag);
	}

	/**
	 * Uses the same exact-string lookup and stores localName on each matching package.
	 */
	public void setInstalled(String version, String product, String type,
			String archTag, String localName) {
		VersionEntry ve = getVersion(version);
		if (ve == null) {
			return;
		}
		ve.setInstalled(product, type, archTag, localName);
	}

	/**
	 * A version whose numeric value equals one already held leaves the set unchanged, because the
	 * TreeSet treats it as a duplicate.
	 */
	public void addVersion(VersionEntry vi) {
		versions.add(vi);
	}

	private static final long serialVersionUID = 1240130666812302939L;

	private TreeSet<VersionEntry> versions = new TreeSet<VersionEntry>();

}
