package com.dallara.situate;

import java.util.Iterator;
import java.util.StringTokenizer;
import java.util.Vector;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Configurable hierarquial name for an asset or environment. A directory name
 * has an absolute path (i.e., the name starts with '/') or a relative path
 * (i.e., the name does not start with '/'
 *
 * @see DirectoryProvider
 * @see DirectoryProviderRegistry
 **/

public class DirName implements JSONable {

	/**
	 * Attempt to create a path that points to a file URL; returns null if the
	 * URL does not start with "file://".
	 *
	 * @throws DirectoryException
	 */
	public static DirName fromFileURL(String url) throws DirectoryException {
		// Throws NullPointerException when url is null. The prefix check is case-sensitive.
		if (!url.startsWith("file://")) {
			return null;
		}
		url = url.substring(7);
		String d = "";
		// Both '/' and '\' split the path, and empty segments are dropped.
		StringTokenizer t = new StringTokenizer(url, "/\\");
		while (t.hasMoreTokens()) {
			String s = t.nextToken();
			if (s.equalsIgnoreCase("C:")) {
				d += "/filesystem:name=\"" + s + "\"";
			} else {
				if (d.length() > 0) {
					d += "/file:name=\"" + s + "\"";
				} else {
					// The first segment that is not a drive becomes the host entry, and the result
					// is domain-relative.
					d += "//host:id=\"" + s + "\"";
				}
			}
		}

		return DirName.createFromString(d);
	}

	private static final Log log = LogFactory.getLog(DirName.class);

	/**
	 * Construct new place without creating an asset. This is used by asset
	 * providers to specify a path location within an asset.
	 *
	 * @param assetId
	 *              the asset ID
	 * @param path
	 *              the path location within the asset
	 */
	public static DirName createFromAssetAndPath(final String assetId,
			String path) throws DirectoryException {
		// Every result starts with a host entry, so the result is always domain-relative.
		String d = "//host:id=\"" + assetId + "\"";
		String sep;
		// A Unix path gets a root filesystem "/" entry, then one file entry per segment.
		if (path.startsWith("/")) {
			// Unix-style path
			d += "/filesystem:name=\"/\"";
			sep = "/";
		} else if (path.startsWith("\\\\")) {
			// Windows UNC path
			String share = "//";
			// UNC example: "\\srv\share\dir\f" gives filesystem "//srv/share", then file entries
			// "dir" and "f". A '\' must follow the server name, or NameFormatException is thrown.
			path = path.substring(2);
			int ix = path.indexOf('\\');
			if (ix < 0) {
				throw new NameFormatException("shareFormat", new Attribute[] {});
			}
			share += path.substring(0, ix);
			path = path.substring(ix + 1);
			ix = path.indexOf('\\');
			// With no further separator, the rest of the string is the share name and no file
			// entries follow.
			if (ix < 0) {
				share += "/" + path;
				path = "";
			} else {
				share += "/" + path.substring(0, ix);
				path = path.substring(ix + 1);
			}
			d += "/filesystem:name=\"" + share + "\"";
			sep = "\\";
		} else if (path.length() > 3 && (path.charAt(1) == ':')
				&& (path.charAt(2) == '\\')) {
			// Windows drive
			final String drive = path.substring(0, 2);
			// Example: "C:\temp\x" gives filesystem "C:", then "temp" and "x". The length check
			// above means a bare "C:\" falls through to the last branch.
			path = path.substring(3);

			d += "/filesystem:name=\"" + drive + "\"";
			sep = "\\";
		} else {
			// Windows style
			sep = "\\";
		}

		// StringTokenizer skips empty tokens, so repeated separators add no entries.
		final StringTokenizer t = new StringTokenizer(path, sep);
		while (t.hasMoreTokens()) {
			final String s = t.nextToken();
			d += "/file:name=\"" + s + "\"";
		}
		log.info("Create from asset and path: " + d);

		return DirName.createFromString(d);
	}

	/**
	 * Returns null when the name is empty, when the first entry is not of class "host", or when
	 * its "id" cannot be read as a string.
	 */
	public String getAssetId() {
		if (getSize() <= 0) {
			return null;
		}
		final DirNameEntry e = get(0);
		if (!"host".equals(e.getClassname())) {
			return null;
		}
		try {
			return e.getStringAttribute("id");
		} catch (final DirectoryException ex) {
			return null;
		}
	}

	/**
	 * Starts at index 1 to skip the host entry. Separators default to '\'. Only a filesystem name
	 * with a single leading "/" switches them to '/'. A "//srv/share" filesystem name is rewritten
	 * as "\\srv\share".
	 */
	public String getFileSystemPath() {
		String s = "";
		boolean win = true;
		for (int i = 1; i < getSize(); i++) {
			final DirNameEntry e = get(i);
			String n;
			try {
				n = e.getStringAttribute("name");
			} catch (final DirectoryException ex) {
				return null;
			}
			if ("filesystem".equals(e.getClassname())) {
				if (n.startsWith("//")) {
					n = n.replace("/", "\\");
				} else if (n.startsWith("/")) {
					win = false;
				}
				s = n;
			} else {
				if (win && !s.endsWith("\\")) {
					s += "\\";
				} else if (!win && !s.endsWith("/")) {
					s += "/";
				}
				s += n;
			}
		}

		return s;
	}

	/**
	 * Convert a string representation to a DirName. An empty string is an empty
	 * name.
	 * <ul>
	 * <li>Path MAY begin with "<code>//</code>", which implies that this path
	 * is relative to the current domain.
	 * <li>Path MAY begin with "<code>/</code>", which implies that this path is
	 * a fully qualified path.
	 * <li>Each entry is delimited with an "<code>/</code>" character (See
	 * {@link DirNameEntry#createFromString}).
	 * <li>Any character is permitted, but MUST be quoted when they are not
	 * alphanumeric.
	 * <li>A quote is specified with a leading "<code>""/code>" or "<code>></code>".
	 * <li>A literal quote is represented with "<code>\\"</code>" or "<code>\\></code>".
	 * </ul>
	 *
	 * @param name
	 *              the string representation of a DirName
	 *
	 * @throws DirectoryException
	 *               This exception is thrown if a syntax error occurs
	 *
	 * @see DirNameEntry#createFromString
	 */
	public static DirName createFromString(final String name)
			throws DirectoryException {
		// "//" sets the domain flag. A single leading '/' counts only when the string is longer
		// than one character, so a lone "/" is not an absolute name.
		final DirName n = new DirName();

		int ofs = 0;
		final int len = name.length();
		if ((len >= 2) && (name.charAt(0) == '/') && (name.charAt(1) == '/')) {
			n._domainLeadingSlash = true;
			ofs = 2;
		} else {
			n._domainLeadingSlash = false;
			if (len > 1 && name.charAt(0) == '/') {
				n._leadingSlash = true;
				ofs = 1;
			} else {
				n._leadingSlash = false;
			}
		}

		boolean inquote = false;
		char close = 0;
		StringBuilder b = new StringBuilder();
		// Quote characters and escapes stay in the buffer so that DirNameEntry.createFromString
		// can parse them.
		for (; ofs != len; ofs++) {
			final char c = name.charAt(ofs);

			if (!inquote && (c == '\"' || c == '<')) {
				inquote = true;
				close = (c == '<') ? '>' : '\"';
				b.append(c);
			} else if (inquote && (c == '\\') && ofs + 1 < len
					&& (name.charAt(ofs + 1) == '"' || name.charAt(ofs + 1) == '>')) {
				b.append(c).append(name.charAt(ofs + 1));
				ofs++;
			} else if (inquote && c == close) {
				inquote = false;
				b.append(c);
			} else {
				// Each unquoted '/' ends an entry, even an empty one, so "a//b" yields an entry
				// with an empty class name.
				if (!inquote && c == '/') {
					final DirNameEntry dne = DirNameEntry.createFromString(b
							.toString());
					b = new StringBuilder();
					n._n.add(dne);
				} else {
					b.append(c);
				}
			}

		}

		// The last entry is added only if text remains, so a trailing '/' adds nothing.
		if (b.length() > 0) {
			final DirNameEntry dne = DirNameEntry.createFromString(b.toString());
			n._n.add(dne);
		}

		return n;
	}

	// -----------------------------------------------------------------------
	// Accessors

	/**
	 * Set whether this path is an absolute path. Under normal circumstances,
	 * this should be set to true, as a relative path will be relative to a
	 * confusing location.
	 *
	 * @param v
	 *              true to specify that this is an absolute path
	 */
	public void setLeadingSlash(final boolean v) {
		_leadingSlash = v;

		return;
	}

	/**
	 * Determine if this is an absolute path. This is set when the name begins
	 * with '/'. A directory name that begins with '//' is NOT an absolute path,
	 * however the path will be relative to the current domain (that is, the
	 * current domain name will be automatically prepended).
	 *
	 * @return true if this name is an absolute path.
	 **/
	public boolean getLeadingSlash() {
		return _leadingSlash;
	}

	/**
	 * Set whether this path is a domain path. This implies that the resource is
	 * relative to the current domain name. This is setting is true when a path
	 * begins wth '//' (and is automatically set if set with
	 * {@link #createFromString}.
	 *
	 * @param v
	 *              true to specify that this is a domain-relative path
	 */
	public void setDomainLeadingSlash(final boolean v) {
		_domainLeadingSlash = v;

		return;
	}

	/**
	 * Determine if this is an domain path. This is set when the name that begins
	 * with '//'.
	 *
	 * @return true if this name is a domain path.
	 **/
	public boolean getDomainLeadingSlash() {
		return _domainLeadingSlash;
	}

	/**
	 * Return the number of entries in the path
	 *
	 * @return the size the number of entries
	 */
	public int getSize() {
		return _n.size();
	}

	/**
	 * Get the entry in the path at the specified index.
	 *
	 * @param index
	 *              the entry in the path
	 * @return the entry at the specified index
	 */
	public DirNameEntry get(final int index) {
		return _n.get(index);
	}

	/**
	 * Append the specified entry to this path.
	 *
	 * @param entry
	 *              the entry to add
	 */
	public void append(final DirNameEntry entry) {
		_n.add(entry);
	}

	// -----------------------------------------------------------------------
	// Interface JSONable

	@Override
	public String toJSON() throws NoJSONMappingException {
		return "{ \"dn\": \"" + JSONUtils.toJSONString(toString()) + "\" }";
	}

	// -----------------------------------------------------------------------
	// string presentationg

	/**
	 * Return a string representation of this name. This string is in the form
	 * described in {@link #createFromString}.
	 *
	 * @return a relative or absolute name (all entries are composed of at least
	 *         one entry, so even an absolute name is not empty).
	 */
	public String toString() {
		// The domain flag takes precedence, so a name with both flags set prints "//".
		String s = "";
		if (_domainLeadingSlash) {
			s = "//";
		} else if (_leadingSlash) {
			s = "/";
		}
		final Iterator<DirNameEntry> i = _n.iterator();
		boolean first = true;
		while (i.hasNext()) {
			if (!first) {
				s += "/";
			}
			s += i.next().toString();
			first = false;
		}

		return s;
	}

	// -----------------------------------------------------------------------
	// Private members

	private Vector<DirNameEntry> _n = new Vector<DirNameEntry>();

	private boolean _leadingSlash;

	private boolean _domainLeadingSlash;
}
