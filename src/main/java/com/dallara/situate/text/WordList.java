package com.dallara.situate.text;

import java.util.ArrayList;

public class WordList
{
	private String zeroString = null;
	private boolean last = false;
	private ArrayList<String> words = new ArrayList<String>();
	private String emptyList = "";
	private String notEmptyList = "";

	public void add(String word) { words.add(word); }
	public void add(int x)
	{
		// Only 1, 2 and 3 get their own suffix; any other value, including 0 and negatives, gets
		// "th".
		if (x == 1) add("1st");
		else if (x == 2) add("2nd");
		else if (x == 3) add("3rd");
		else add(x+"th");
	}

	/**
	 * Sets the behavior of the "last element" of the list. The element is
	 * joined with the preceding element with the word "and". 
	 * If the list is empty, then emptyList is used.
	 */
	public void setLast( boolean last, String emptyList, String notEmptyList )
	{
		this.last = last;
		this.emptyList = emptyList;
		this.notEmptyList = notEmptyList;
	}

	public void setZeroString(String x)
	{
		this.zeroString = x;
	}

	/**
	 * Without last, the final word is joined by " and ": [a, b, c] gives "a, b and c". With last,
	 * every word gets a comma: "a, b, c, and " + notEmptyList. For no words, the result is " " +
	 * emptyList. zeroString applies only when nothing at all was written.
	 */
	public String toString()
	{
		StringBuilder out = new StringBuilder();
		for (int i=0; i<words.size(); ++i)
		{
			if (i > 0 && (i < words.size() - 1 || last))
				out.append(", ");
			else if (i > 0)
				out.append(" and ");

			out.append(words.get(i));
		}

		if ( last )
		{
			if ( words.isEmpty() )
			{
				out.append( " " );
				out.append( emptyList );
			}
			else
			{
				out.append( ", and " );
				out.append( notEmptyList );
			}
		}

		if (zeroString != null && out.length() == 0)
		{
			out.append(zeroString);
		}

		return out.toString();
	}
}
