/*
 * Static helpers that format text: elapsed milliseconds as a clock-style duration, strings escaped
 * for HTML, and space-separated words with capitalized initials.
 */
package com.dallara.situate.text;

public class TextFormatter
{
	public static String makeDuration(long msec)
	{
		// Whole seconds are peeled off unit by unit, e.g. 90061000 ms leaves 1 s, 1 min, 1 h and 1
		// day, printed as "1 days 01:01:01".
		msec = msec / 1000;
		long seconds = msec % 60;
		msec = msec / 60;
		long minutes = msec % 60;
		msec = msec / 60;
		long hours = msec % 24;
		msec = msec / 24;

		StringBuilder buf = new StringBuilder();
		if (msec > 0)
		{
			buf.append("").append(msec);
			buf.append(" days ");
		}
		if (hours < 10)
			buf.append("0");
		buf.append("").append(hours);
		buf.append(":");
		if (minutes < 10)
			buf.append("0");
		buf.append("").append(minutes);
		buf.append(":");
		if (seconds < 10)
			buf.append("0");
		buf.append("").append(seconds);

		return buf.toString();
	}

	/**
	 * Escapes the argument to HTML using hard-coded escape sequences
	 */
	public static String escapeHTML(String x, boolean convertSpaces)
	{
		if (x == null)
			x = "";
		// Ampersands are replaced first so the & in entities added by later steps is not escaped
		// again.
		x = x.replaceAll("&", "&amp;");
		x = x.replaceAll("<", "&lt;");
		x = x.replaceAll(">", "&gt;");
		if (convertSpaces)
			x = x.replaceAll(" ", "&nbsp;");
		x = x.replaceAll("\n", "<br>");
		return x;
	}

	public static String toCamelCase( String s )
	{
		StringBuilder buf = new StringBuilder();
		String[] parts = s.split( " ");
		boolean first = true;

		for ( int n=0; n<parts.length; ++n )
		{
			String part = parts[n];

			if ( first )
				first = false;
			else
				buf.append( ' ');

			// Each word keeps only its first letter upper case, e.g. "hELLO wORLD" becomes "Hello
			// World".
			buf.append( Character.toUpperCase( part.charAt( 0 ) ) );
			buf.append( part.substring( 1 ).toLowerCase() );
		}

		return buf.toString();
	}
}
