package com.dallara.situate.util;

import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Common string utilities
 * 
 */
public class StringUtils {

	/**
	 * Resolved once when the class loads. Falls back to "\n" when the property is absent or blank.
	 */
	private static final String NEW_LINE = setNewLine();

	private static final String TAB = "\t";

	public static String getNewLine() {
		return NEW_LINE;
	}

	public static String getTab() {
		return TAB;
	}

	/**
	 * Checks if a string is null, blank, or the text "null"
	 * 
	 * @param string
	 * @return true if the string is empty
	 */
	public static boolean isEmpty(String string) {
		// Both checks trim, so whitespace-only text and " null " count as empty. The "null"
		// comparison is case-sensitive, so "NULL" is not empty.
		return (string == null) || "".equals(string.trim()) || "null".equals(string.trim());
	}

	/**
	 * Checks if a string is empty or "true"
	 * 
	 * @param string
	 * @return true if the string is empty or "true"
	 */
	public static boolean isTrueOrEmpty(String string) {
		// "true" is compared untrimmed, so " true " gives false here.
		return isEmpty(string) || "true".equalsIgnoreCase(string);
	}

	/**
	 * Checks if a string is empty or "false"
	 * 
	 * @param string
	 * @return true if the string is empty or "false"
	 */
	public static boolean isFalseOrEmpty(String string) {
		return isEmpty(string) || "false".equalsIgnoreCase(string);
	}

    public static boolean isTrue(String string) {
        return "true".equalsIgnoreCase(string);
    }

    public static boolean isFalse(String string) {
        return "false".equalsIgnoreCase(string);
    }

	/**
	 * Does the string end with an underscore?
	 * 
	 * @param string
	 * @return true if string ends with underscore, else false
	 */
	public static boolean endsWithUnderscore(String string) {
		// A lone "_" returns true, but trailing whitespace such as "a_ " gives false.
		return !isEmpty(string) && string.endsWith("_");
	}

	/**
	 * 
	 * @param value
	 * @param defaultValue
	 * @return If string is null or empty, defaultValue will be returned, else the
	 *         original value will be returned
	 */
	public static String getValue(String value, String defaultValue) {
		String retVal = value;
		// The default also replaces whitespace-only input and the text "null", not just null.
		if (isEmpty(retVal))
			retVal = defaultValue;
		return retVal;
	}

	public static String trimSpacesAndNewLines(String actual) {
		String result = actual;
		if (actual != null) {
			// Only '\n' is replaced. '\r' and tabs stay, so "a\r\nb" becomes "a\r b". Runs of
			// spaces then collapse, so "a\n\nb" becomes "a b".
			result = actual.replaceAll("\n", " ");
			result = result.replaceAll(" +", " ");
		}
		return result;
	}

	public static String getClassNameWithoutPackage(Class clazz) {
		if (clazz != null) {
			// With no package, lastIndexOf gives -1 and start becomes 0, so the full name is kept.
			// Nested classes keep "Outer$Inner".
			int start = clazz.getName().lastIndexOf(".") + 1;
			return clazz.getName().substring(start);
		} else
			return null;
	}

	public static String getInterfaceName(Class clazz) {
		if (clazz != null) {
			// Gets the open interf name when the passed class is a imple of the
			// open interface.
			// Chopping off the string "Impl" will give the open interface name
			// out from the class impl.
			int end = clazz.getName().indexOf("Impl");
			// The first "Impl" anywhere in the qualified name is used, package segments included.
			// A name starting with "Impl" is returned unchanged.
			if (end > 0)
				return clazz.getName().substring(0, end);
			else
				return clazz.getName();
		} else
			return null;
	}

	public static Set getSetFromString(String string) {
		Set result = new LinkedHashSet();
		if (!isEmpty(string)) {
			// Blank and "null" entries are dropped. Trimmed duplicates collapse, first position
			// kept, e.g. "a, b,,a" gives [a, b].
			String[] commands = string.split(",");
			for (int i = 0; i < commands.length; i++) {
				String command = commands[i];
				if (!StringUtils.isEmpty(command))
					result.add(command.trim());
			}
		}
		return result;
	}

	public static String getStringFromSet(Set set) {
		StringBuffer result = new StringBuffer();
		if (set != null) {
			boolean isFirst = true;
			Iterator iterator = set.iterator();
			while (iterator.hasNext()) {
				Object object = iterator.next();
				// A comma goes only between elements. A null set gives "", and a null element
				// throws NullPointerException on toString().
				if (!isFirst)
					result.append(",");
				result.append(object.toString());
				isFirst = false;
			}
		}
		return result.toString();
	}

	/**
	 * To get the new line.
	 * 
	 * @return line.separator if set, else "\n"
	 */
	private static String setNewLine() {
		// The catch also covers a SecurityException from getProperty, so class loading never fails
		// here.
		try {
			String result = System.getProperty("line.separator");
			if (StringUtils.isEmpty(result))
				return "\n";
			else
				return result;
		} catch (Exception e) {
			return "\n";
		}
	}

	/**
	 * Shortcut to return "" when a string is null.
	 * 
	 * @param string
	 * @return Returns "" if the passed string is null, else the string itself
	 */
	public static String getBlankForNull(String string) {
		return (string == null) ? "" : string;
	}

	/**
	 * This replaces all white space characters with a single space, for easier
	 * processing
	 * 
	 * @return The string with single white spaces
	 */
	public static String replaceAllWhitespaceWithSingleSpace(String string) {
		// Null gives "" here, while trimSpacesAndNewLines returns null for null.
		if (string == null)
			return "";
		else
			return string.replaceAll("\\s+", " ");
	}
}
