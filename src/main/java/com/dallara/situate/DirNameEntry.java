package com.dallara.situate;

import java.util.LinkedList;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Entry in an hierarchial name. The general format is
 * "<code><i>classname</i> { <i>key</i>=<i>value</i> { ','  <i>key</i>=<i>value</i> } "</code>.
 *
 * For example: "<code>host:ip="192.168.1.1",name="foo"</code>".
 *
 * <pre>
 *
 * dirName := globalPath | localPath
 * globalPath := '/' localPath [ '/' localPath ]
 * localPath := '/' ( entry { '/' entry } )
 * entry := classname { ',' attr }
 * attr := key '=' value
 * classname := value
 * key := value | expr
 * value := ( '\"' value '\"' ) { value }
 * value := ( '<' expr '>' ) { value }
 * expr := '<' expr '>'
 * </pre>
 *
 * value anything other than '<', '>', and '"'. "\>" means literal '>', '\"'
 * means literal '"'.
 *
 * @see DirName
 */

public class DirNameEntry implements Comparable, JSONable {
	private static final Log log = LogFactory.getLog(DirNameEntry.class);

	// -----------------------------------------------------------------------
	// Interface JSONable

	@Override
	public String toJSON() throws NoJSONMappingException {
		return "{ \"entry\": \"" + JSONUtils.toJSONString(toString()) + "\" }";
	}

	/**
	 * A non-static inner class, so each pair keeps a reference to its enclosing entry.
	 * getAttribute and getValue return the same field.
	 */
	public class DirNameEntryPair {
		private String key;

		private Attribute a;

		private boolean isExpr;

		public Attribute getAttribute() { return a; }

		public boolean isExpression() { return isExpr; }

		public DirNameEntryPair() {
		}

		public DirNameEntryPair(final String key, final Attribute a,
				final boolean isExpr) {
			this.a = a;
			this.isExpr = isExpr;
			this.key = key;
		}

		public String getKey() {
			return key;
		}

		public void setKey(final String key) {
			this.key = key;
		}

		public Attribute getValue() {
			return this.a;
		}

		public void setValue(final Attribute a) {
			this.a = a;
		}

		public boolean isIsExpr() {
			return isExpr;
		}

		public void setIsExpr(final boolean isExpr) {
			this.isExpr = isExpr;
		}
	}

	public DirNameEntry() {
	}

	/**
	 * Convert a string representation to a name entry.
	 *
	 * <ul>
	 * <li>Attributes are delimited with a "<code>,</code>" character.
	 * <li>Any character is permitted, but MUST be quoted.
	 * <li>A quote is specified with a leading "<code>""</code>" or "<code>></code>
	 * ".
	 * <li>A literal quote is represented with "<code>\\"</code>" or
	 * "<code>\\></code>".
	 * </ul>
	 *
	 * <pre>
	 *
	 * dirName := globalPath | localPath
	 * globalPath := '/' localPath [ '/' localPath ]
	 * localPath := '/' ( entry { '/' entry } )
	 * entry := classname { ',' attr }
	 * attr := key '=' value
	 * classname := value
	 * key := value | expr
	 * value := ( '\"' value '\"' ) { value }
	 * value := ( '<' expr '>' ) { value }
	 * expr := '<' expr '>'
	 * </pre>
	 *
	 * @param s
	 *              the string representation of an entry
	 * @throws DirectoryException
	 *               This exception is thrown if a syntax error occurs
	 */
	public static DirNameEntry createFromString(final String s)
			throws DirectoryException {
		// Parsing has two phases. First the class name is read up to ':', then a comma-separated
		// list of key=value pairs. For example, host:name="a",ip="1.2" gives class "host" with the
		// pairs name=a and ip=1.2.
		final int len = s.length();
		int ofs = 0;
		boolean haveClass = false;
		boolean classExpr = false;
		boolean inquote = false;
		StringBuilder cls = new StringBuilder();
		final DirNameEntry dne = new DirNameEntry();

		// The loop increment runs after the character that completes the class, so for a plain
		// class ofs ends just past the ':'.
		for (; !haveClass && ofs < len; ofs++) {
			final char c = s.charAt(ofs);

			// The '<' is not stored in the class name. An expression class ends only at a '>' that
			// is directly followed by ':'.
			if (!haveClass && (c == '<')) {
				classExpr = true;
			} else if (!haveClass && classExpr && (c == '>') && ofs + 1 < len
					&& s.charAt(ofs + 1) == ':') {
				haveClass = true;
			} else if (!haveClass && (c == ':')) {
				// With no ':' at all, the whole string becomes the class name and the entry has no
				// attributes.
				haveClass = true;
			} else {
				cls.append(c);
			}
		}
		dne.classname = cls.toString();
		dne.classExpression = classExpr;

		if (classExpr) {
			// Skips the ':' that follows the closing '>' of an expression class.
			ofs++;
		}

		inquote = false;
		char close = 0;
		StringBuilder b = new StringBuilder();
		for (; ofs < len; ofs++) {
			final char c = s.charAt(ofs);

			// '"' is dropped from the buffer, but '<' and '>' are kept so the value can be
			// recognised as an expression below. A quote ends only at its own closing character.
			if (!inquote && (c == '\"' || c == '<')) {
				inquote = true;
				close = (c == '<') ? '>' : '\"';
				if (c == '<') {
					b.append('<');
				}
			} else if (inquote && (c == '\\') && ofs + 1 < len
					&& (s.charAt(ofs + 1) == '"' || s.charAt(ofs + 1) == '>')) {
				// Inside quotes, \" is stored as '"' and \> as '>'.
				b.append(s.charAt(ofs + 1));
				ofs++;
			} else if (inquote && c == close) {
				inquote = false;
				if (c == '>') {
					b.append('>');
				}
			} else {
				// An unquoted comma ends one attribute. The value after '=' may be empty.
				if (!inquote && c == ',') {
					final String bs = b.toString();
					// The split is at the first '=', so a key cannot contain '=', but a value can.
					final int x = bs.indexOf('=');
					if (x < 0) {
						throw new NameFormatException(5, "Expected attr=value");
					}
					final String key = bs.substring(0, x);
					String val = bs.substring(x + 1);
					boolean isx = false;
					if (val.startsWith("<")) {
						if (val.charAt(val.length() - 1) != '>') {
							throw new NameFormatException(5, "Missing close \'>\'");
						}
						val = val.substring(1, val.length() - 1);
						isx = true;
					}
					if (val.startsWith("\"")) {
						if (val.charAt(val.length() - 1) != '\"') {
							throw new NameFormatException(5, "Missing close \'\"\'");
						}
						val = val.substring(1, val.length() - 1);
					}
					dne.add(key, val, isx);
					b = new StringBuilder();
				} else {
					b.append(c);
				}
			}
		}
		// An unclosed quote is reported only after the whole string has been scanned.
		if (inquote) {
			throw new NameFormatException(5, "Missing quote");
		}
		// The final attribute has no trailing comma and repeats the rules above, so keep both
		// blocks in step.
		if (b.length() > 0) {
			final String bs = b.toString();
			final int x = bs.indexOf('=');
			if (x < 0) {
				throw new NameFormatException(5, "Expected attr=value");
			}
			final String key = bs.substring(0, x);
			String val = bs.substring(x + 1);
			boolean isx = false;
			if (val.startsWith("<")) {
				if (val.charAt(val.length() - 1) != '>') {
					throw new NameFormatException(5, "Missing close \'>\'");
				}
				val = val.substring(1, val.length() - 1);
				isx = true;
			}
			if (val.startsWith("\"")) {
				if (val.charAt(val.length() - 1) != '\"') {
					throw new NameFormatException(5, "Missing close \'\"\'");
				}
				val = val.substring(1, val.length() - 1);
			}
			dne.add(key, val, isx);
		}

		return dne;
	}

	// -----------------------------------------------------------------------
	// Comparison

	/**
	 * Compare this to another DirNameEntry.
	 *
	 * @return true if this is the exact same as {@code rhs}
	 */
	@Override
	public boolean equals(final Object rhs) {
		// Equality compares the string forms, so the same attributes added in a different order
		// are not equal.
		if (!(rhs instanceof DirNameEntry)) {
			return false;
		}
		final String s1 = toString();
		final String s2 = ((DirNameEntry) rhs).toString();

		return s1.equals(s2);
	}

	/**
	 * Comparable this to another DirNameEntry.
	 *
	 * @return NegativeInteger, Zero or PositiveInteger if this DirNameEntry is
	 *         before after or equal to {@code rhs} DirNameEntry; -1 if {@code rhs}
	 *         is not a DirNameEntry.
	 */
	@Override
	public int compareTo(final Object rhs) {
		// Any object that is not a DirNameEntry sorts after this one.
		if (!(rhs instanceof DirNameEntry)) {
			return -1;
		}
		final String s1 = toString();
		final String s2 = ((DirNameEntry) rhs).toString();

		return s1.compareTo(s2);
	}

	/**
	 * Construct a name entry.
	 *
	 * @param classname
	 *              the class name of this entry
	 */
	public DirNameEntry(final String classname) {
		this.classname = classname;
	}

	/**
	 * Construct a name entry with an attribute value.
	 *
	 * @param classname
	 *              the class name of this entry
	 * @param key
	 *              the name of the attribute
	 * @param value
	 *              the value of the attribute
	 */
	public DirNameEntry(final String classname, final String key,
			final String value) {
		this.classname = classname;
		setAttribute(key, value);
	}

	/**
	 * Get the class name of this entry.
	 *
	 * @return the class name
	 */
	public String getClassname() {
		return classname;
	}

	/**
	 * Get the attribute value of the named attribute. The attr may be NULL.
	 * <p>
	 * Hint: Use {@link Attribute#isNull Attribute.isNull} to determine if the
	 * value is null.
	 *
	 * @param index
	 *              the name of an attribute entry
	 * @return the Attribute, or null if the key does not exist
	 */
	public Attribute getAttribute(final String index) {
		final DirNameEntryPair p = find(index);

		return (p != null ? p.a : null);
	}

	/**
	 * A linear scan that returns the first match. Pairs added through add() can repeat a key, and
	 * then only the earliest pair is found.
	 */
	private DirNameEntryPair find(final String index) {
		for (final DirNameEntryPair p : map) {
			if (p.getKey().equals(index)) {
				return p;
			}
		}

		return null;
	}

	/**
	 * Get the attribute expression of the attribute entry.
	 *
	 * @param index
	 *              the name of an attribute entry
	 * @return true if the attribute name is an expression
	 */
	public boolean isAttributeExpression(final String index) {
		final DirNameEntryPair p = find(index);

		return (p != null ? p.isExpr : false);
	}

	/**
	 * Get the string value of the named attribute.
	 *
	 * @param index
	 *              the name of an attribute entry
	 * @return the value of the attribute, or null if index does not exist.
	 * @throws DirectoryException
	 *               if the attribute was expected to be a string, but is in some
	 *               other format
	 */
	public String getStringAttribute(final String index)
			throws DirectoryException {
		final DirNameEntryPair p = find(index);

		// Returns null for a missing key. A present value that is not a string makes getString
		// throw.
		return (p != null ? p.a.getString() : null);
	}

	/**
	 * Return the number of attributes in this entry.
	 *
	 * @return the size of this entry
	 */
	public int getSize() {
		return map.size();
	}

	/**
	 * Add an int attribute to this entry. Used for comparisons.
	 *
	 * @param name
	 *              the name of the attribute
	 * @param value
	 *              the int value of the attribute
	 */
	public void setAttribute(final String name, final int value) {
		setAttribute(name, new Attribute(value));
	}

	/**
	 * Add an long attribute to this entry. Used for comparisons.
	 *
	 * @param name
	 *              the name of the attribute
	 * @param value
	 *              the long value of the attribute
	 */
	public void setAttribute(final String name, final long value) {
		setAttribute(name, new Attribute(value));
	}

	/**
	 * Add an float attribute to this entry. Used for comparisons.
	 *
	 * @param name
	 *              the name of the attribute
	 * @param value
	 *              the float value of the attribute
	 */
	public void setAttribute(final String name, final float value) {
		setAttribute(name, new Attribute(value));
	}

	/**
	 * Add an double attribute to this entry. Used for comparisons.
	 *
	 * @param name
	 *              the name of the attribute
	 * @param value
	 *              the double value of the attribute
	 */
	public void setAttribute(final String name, final double value) {
		setAttribute(name, new Attribute(value));
	}

	/**
	 * Add an attribute to this entry. Used for comparisons.
	 *
	 * @param name
	 *              the name of the attribute
	 * @param value
	 *              the String value of the attribute
	 */
	public void setAttribute(final String name, final String value) {
		setAttribute(name, new Attribute(value));
	}

	/**
	 * Add an attribute to this entry, replacing the value of an existing
	 * attribute with the same name. Used for comparisons.
	 *
	 * @param name
	 *              the name of the attribute
	 * @param a
	 *              the value of the attribute
	 */
	public void setAttribute(final String name, final Attribute a) {
		// An existing key is updated in place, so its position in toString and equals does not
		// change.
		DirNameEntryPair n = find(name);
		if (n != null) {
			n.setValue(a);

			return;
		}

		n = new DirNameEntryPair();
		n.a = a;
		n.key = name;
		n.isExpr = false;

		map.add(n);
	}

	/**
	 * Add an attribute expression to this entry. Used for comparisons.
	 *
	 * @param name
	 *              the name of the attribute
	 * @param a
	 *              the String expression value of the attribute
	 */
	public void setAttributeExpression(final String name, final String a) {
		// An existing key keeps its position, and only its value is replaced.
		DirNameEntryPair n = find(name);
		if (n != null) {
			n.setValue(new Attribute(a));

			return;
		}

		n = new DirNameEntryPair();
		n.a = new Attribute(a);
		n.key = name;
		n.isExpr = true;

		map.add(n);
	}

	/**
	 * Add a class name to this entry. Used for comparisons.
	 *
	 * @param expr
	 *              the class expression value
	 */
	public void setClassname(final String expr) {
		classname = expr;
	}

	/**
	 * Add an class name to this entry. Used for comparisons. The class expression
	 * must support regular expressions.
	 *
	 * @param expr
	 *              the class expression value
	 */
	public void setClassnameExpression(final String expr) {
		classname = expr;
		classExpression = true;
	}

	/**
	 * Determine if the class name is an expression.
	 *
	 * @return true if the expression is a regular expression
	 */
	public boolean isClassExpression() {
		return classExpression;
	}

	/**
	 * Get the names of the attributes in this entry.
	 *
	 * @return the names of the attributes
	 */
	public String[] getAttributeNames() {
		final String[] r = new String[map.size()];
		int i = 0;
		for (final DirNameEntryPair p : map) {
			r[i++] = p.getKey();
		}

		return r;
	}

	/**
	 * Get a string representation of this entry.
	 *
	 * @return the string representation of this dirname entry.
	 */
	public String toString() {
		// The format is the class (wrapped in <> when it is an expression), ':', then key="value"
		// or key=<value> pairs joined by commas in insertion order. For example: host:name="a".
		String s = "";
		if (classExpression) {
			s += "<" + classname + ">";
		} else {
			s += classname;
		}
		s += ":";

		boolean first = true;
		for (final DirNameEntryPair e : map) {
			if (!first) {
				s += ",";
			} else {
				first = false;
			}
			s += e.getKey() + "=";

			if (e.isExpr) {
				s += "<";
			} else {
				s += "\"";
			}
			s += e.a.toString();
			if (e.isExpr) {
				s += ">";
			} else {
				s += "\"";
			}
		}

		return s;
	}

	// -----------------------------------------------------------------------
	// Private members

	protected void add(final String key, final String val, final boolean isexpr) {
		// Unlike setAttribute, no existing key is checked, so keys repeated in parsed text are all
		// kept.
		map.add(new DirNameEntryPair(key, new Attribute(val), isexpr));
	}

	/**
	 * The list keeps insertion order, which toString, equals and compareTo all depend on.
	 */
	private LinkedList<DirNameEntryPair> map = new LinkedList<DirNameEntryPair>();

	private String classname;

	private boolean classExpression;
}
