/*
 * Value object that holds a rule name, a pattern, a flag marking the pattern as a regular
 * expression, and an actual value. The fields are public and also reachable through accessors.
 * equals and hashCode both cover all four fields, so two entries with the same rule and pattern
 * still differ when their actual values differ.
 */
package com.dallara.situate.expect;

import java.util.Objects;

public class ExpectEntry
{
	public ExpectEntry()
	{
	}

	/**
	 * The actual value is left null here and is set later through setActual.
	 */
	public ExpectEntry(String ruleName, String pattern, boolean isRegex)
	{
		this.ruleName = ruleName;
		this.pattern = pattern;
		this.isRegex = isRegex;
	}

	public String getPattern()
	{
		return pattern;
	}

	public void setPattern(String pattern)
	{
		this.pattern = pattern;
	}

	public String getActual()
	{
		return actual;
	}

	public void setActual(String actual)
	{
		this.actual = actual;
	}

	public boolean isRegex()
	{
		return isRegex;
	}

	public void setRegex(boolean isRegex)
	{
		this.isRegex = isRegex;
	}

	public String getRuleName()
	{
		return ruleName;
	}

	public void setRuleName(String ruleName)
	{
		this.ruleName = ruleName;
	}

	/**
	 * Each field is folded in with multiplier 67 from seed 3, and null fields contribute 0 through
	 * Objects.hashCode.
	 */
	@Override
	public int hashCode()
	{
		int hash = 3;
		hash = 67 * hash + Objects.hashCode(this.pattern);
		// The regex flag adds 1 when true and 0 when false.
		hash = 67 * hash + (this.isRegex ? 1 : 0);
		hash = 67 * hash + Objects.hashCode(this.actual);
		hash = 67 * hash + Objects.hashCode(this.ruleName);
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
		final ExpectEntry other = (ExpectEntry)obj;
		// The cheap boolean check runs before the string comparisons.
		if (this.isRegex != other.isRegex)
		{
			return false;
		}
		if (!Objects.equals(this.ruleName, other.ruleName))
		{
			return false;
		}
		if (!Objects.equals(this.pattern, other.pattern))
		{
			return false;
		}
		if (!Objects.equals(this.actual, other.actual))
		{
			return false;
		}
		return true;
	}

	static public int objectID = 2390;

    public String ruleName;
	public String pattern;
	public boolean isRegex;
	public String actual;
}
