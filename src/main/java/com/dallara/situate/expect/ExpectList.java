/*
 * Ordered list of ExpectEntry objects, each wrapped in an ExpectListEntry holder before it is
 * stored. Equality and hash code come from the underlying ArrayList, which compares holders
 * position by position, and holders compare their wrapped entries. Two lists are therefore equal
 * only when they hold equal entries in the same order.
 */
package com.dallara.situate.expect;

import java.util.ArrayList;
import java.util.Objects;

public class ExpectList
{
	public static class ExpectListEntry
	{
		public ExpectEntry e;

		@Override
		public int hashCode()
		{
			int hash = 7;
			// A null wrapped entry contributes 0 to the hash.
			hash = 41 * hash + Objects.hashCode(this.e);
			return hash;
		}

		@Override
		public boolean equals(Object obj)
		{
			if (this == obj)
			{
				return true;
			}
			if (obj == null)
			{
				return false;
			}
			if (getClass() != obj.getClass())
			{
				return false;
			}
			final ExpectListEntry other = (ExpectListEntry)obj;
			if (!Objects.equals(this.e, other.e))
			{
				return false;
			}
			return true;
		}

        static public int objectID = 2393;

	}

	public ExpectList()
	{
	}

	/**
	 * Entries are appended in iteration order; passing a null list throws NullPointerException
	 * from the loop.
	 */
	public ExpectList(ArrayList<ExpectEntry> entries)
	{
		for (ExpectEntry e : entries)
		{
			append(e);
		}
	}

	/**
	 * A null entry is accepted and stored as a holder whose entry is null.
	 */
	public void append(ExpectEntry e)
	{
		ExpectListEntry l = new ExpectListEntry();
		l.e = e;
		list.add(l);
	}

	public ExpectEntry get(int i)
	{
		// An index outside zero to size minus one makes ArrayList throw IndexOutOfBoundsException.
		return list.get(i).e;
	}

	@Override
	public int hashCode()
	{
		int hash = 5;
		hash = 53 * hash + Objects.hashCode(this.list);
		return hash;
	}

	@Override
	public boolean equals(Object obj)
	{
		if (this == obj)
		{
			return true;
		}
		if (obj == null)
		{
			return false;
		}
		if (getClass() != obj.getClass())
		{
			return false;
		}
		final ExpectList other = (ExpectList)obj;
		if (!Objects.equals(this.list, other.list))
		{
			return false;
		}
		return true;
	}

	private ArrayList<ExpectListEntry> list = new ArrayList<ExpectListEntry>();
    static public int objectID = 2391;
    static public int container_field_1_objectID = 2392;
}
