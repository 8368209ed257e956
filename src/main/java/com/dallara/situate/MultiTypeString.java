/*
 * Pairs a string value with an integer MTS type code and offers static checks and conversions for
 * typed strings. validEnding splits a numeric string from an optional binary size suffix and
 * returns the number text with a multiplier. The isValid checks and coerceToPrimative then parse
 * that text by type. equals, hashCode and clone all use both value and type.
 */
package com.dallara.situate;

import java.io.Serializable;

/**
 * Holds a string along with validation. String type is set using the <code>Situate</code> MTS directory type set of flags.
 */
public class MultiTypeString implements Serializable, Cloneable {
	
	public static final long serialVersionUID = -2228434549972142747L;
	
	public static final int MTS_STRING = 1; 
	public static final int MTS_SCRIPT = 2; 
	public static final int MTS_REGEX = 3; 
	public static final int MTS_BOOL = 4; 
	public static final int MTS_DOUBLE = 5; 
	public static final int MTS_INT32 = 6; 
	public static final int MTS_INT64 = 7; 
	public static final int MTS_PERCENT = 8; 
	public static final int MTS_ENUM = 9; 
	public static final int MTS_PASSWORD = 10; 
	public static final int MTS_FLOAT = 11; 
	public static final int MTS_BIGTEXT = 12; 
	public static final int MTS_DATE = 13; 
	public static final int MTS_DATEONLY = 14;
	
	/**
	 * Codes from 1000 up are meta states rather than string types; the no-argument constructor
	 * uses MTS_META_NOTSET.
	 */
	public static final int MTS_META_ALL 		= 1000; 
	public static final int MTS_META_INHERIT 	= 1001; 
	public static final int MTS_META_NOTSET 	= 1002; 
	public static final int MTS_META_NOT_INSTANCE = 1003;
	public static final int MTS_META_NULL 		= 1004;

	public String value;
	public int type;
	
	public static final int objectID = 0x08FF; // object ID
	
	/**
	 * Starts with an empty value and the not-set meta type.
	 */
	public MultiTypeString() {
		value = "";
		type = MTS_META_NOTSET;
	}

	public MultiTypeString(String value, int type) {
		this.value = value;
		this.type = type;
	}


	public void set(int type, String value)
	  {
	    this.type = type;
	    this.value = value;

	  }
	  public int getType() {
	    return type;
	  }
	  public void setType(int type) {
	    this.type = type;
	  }
	  public String getValue() {
	    return value;
	  }
	  public void setValue(String value) {
	    this.value = value;
	  }

	
	
	/**
	 * Case-sensitive: only exact Yes, No, True or False pass, and a null value throws
	 * NullPointerException.
	 */
	public static boolean isValidBool(String value) {
		return (value.equals("Yes") || value.equals("No") || value.equals("True") || value.equals("False"));
	}

	
	/**
	 * Result of validEnding: the number text before any suffix, and the multiplier that suffix
	 * stands for.
	 */
	private static class Pair {
		public String value;
		public long mult;
	}
	
	/**
	 * Finds the first character that is neither a digit nor '.', skips spaces, and maps the next
	 * character to a power of 1024. For example " 2.5 M" trims to "2.5 M", stops at the space (ix
	 * 3), moves to 'M', and returns "2.5" with mult 1048576. Text after the suffix is ignored, and
	 * a leading minus counts as an unknown suffix, so it gives null. An all-digit or empty string
	 * comes back whole with mult 1.
	 */
	private static Pair validEnding(String s, boolean allowPetaExa) {// allowPetaExa == true also allows the P and E suffixes
		s = s.trim();
		int i,ix = 0;
		for(i = 0;i < s.length();i++) {
			char c = s.charAt(i);
			if(Character.isDigit(c) || c == '.') continue;
			Pair p = new Pair();
			p.mult = 1;
			ix = i;
			while(s.charAt(i) == ' ') i++;
			c = s.charAt(i);
			if(c == 'k' || c == 'K')
				p.mult = 1024;
			else if(c == 'm' || c == 'M')
				p.mult = 1024L * 1024L;
			else if(c == 'g' || c == 'G')
				p.mult = 1024L * 1024L * 1024L;
			else if(c == 't' || c == 'T')
				p.mult = 1024L * 1024L * 1024L * 1024L;
			else if(allowPetaExa && (c == 'p' || c == 'P'))
				p.mult = 1024L * 1024L * 1024L * 1024L * 1024L;
			else if(allowPetaExa && (c == 'e' || c == 'E'))
				p.mult = 1024L * 1024L * 1024L * 1024L * 1024L * 1024L;
			else
				return null;
			
			// ix is the first non-digit position, so the spaces before the suffix stay out of the
			// value.
			p.value = s.substring(0, ix);
			return p;
		}
		Pair p = new Pair();
		p.value = s;
		p.mult = 1;
		return p;
	}
	
	/**
	 * Non-string Any values come back unchanged, and string, password, big-text, enum and regex
	 * strings come back as they are. Numeric strings are scaled by their suffix multiplier, and an
	 * invalid suffix gives null. Parse errors are not caught, so a NumberFormatException
	 * propagates. Every other case ends in an empty Attribute, including string types with no
	 * branch such as MTS_SCRIPT or MTS_DATEONLY.
	 */
	public static Any coerceToPrimative(Any in) {
		switch(in.getType()) {
		case Any.TYPE_NULL:
		case Any.TYPE_BOOL:
		case Any.TYPE_INT32:
		case Any.TYPE_INT64:
		case Any.TYPE_FLOAT:
		case Any.TYPE_DOUBLE:
			return in;
		case Any.TYPE_STRING:
			String s = null;
			try {
				s = in.getString();
			} catch (TypeException e) {
			}
			switch(in.getMtsType()) {
			case MTS_STRING:
			case MTS_PASSWORD:
			case MTS_BIGTEXT:
			case MTS_ENUM:
			case MTS_REGEX:
				return in;
			case MTS_BOOL:
				// Only Yes or True, in any case, give true; every other text gives false.
				if(s.equalsIgnoreCase("Yes") || s.equalsIgnoreCase("True"))
					return new Attribute(true);
				else
					return new Attribute(false);
			case MTS_DOUBLE:
			case MTS_PERCENT:
			{
				Pair p = validEnding(s, false);
				if(p == null) return null;
				// For example "1.5k" gives 1.5 times 1024 = 1536.0.
				return new Attribute(Double.parseDouble(p.value) * p.mult);
			}
			case MTS_FLOAT:
			{
				Pair p = validEnding(s, false);
				if(p == null) return null;
				return new Attribute(Float.parseFloat(p.value) * p.mult);
			}
			case MTS_INT32:
			case MTS_DATE:
			{
				Pair p = validEnding(s, false);
				if(p == null) return null;
				// parseInt needs a whole number, so "1.5k" throws here. The int times long product
				// is a long, e.g. "2k" gives 2048.
				return new Attribute(Integer.parseInt(p.value) * p.mult);
			}
			case MTS_INT64:
			{
				Pair p = validEnding(s, true);
				if(p == null) return null;
				// Only this branch allows P and E. The product is not range-checked, so a large
				// value with such a suffix wraps around in long arithmetic.
				return new Attribute(Long.parseLong(p.value) * p.mult);
			}
			}
		}
		return new Attribute();
	}


	/**
	 * Accepts P and E and only checks that the number text parses as a double; the multiplier is
	 * not applied.
	 */
	public static boolean isValidDouble(String value) {
		Pair p = validEnding(value, true);
		if(p == null)
			return false;
		try {
			Double.parseDouble(p.value);
			return true;
		}
		catch(NumberFormatException e) {
			return false;
		}
	}

	public static boolean isValidFloat(String value) {
		Pair p = validEnding(value, true);
		if(p == null)
			return false;
		try {
			Float.parseFloat(p.value);
			return true;
		}
		catch(NumberFormatException e) {
			return false;
		}
	}

	/**
	 * Applies the multiplier before the 0 to 100 check, so "0.05k" (51.2) passes while "1k" (1024)
	 * fails.
	 */
	public static boolean isValidPercent(String value) {
		Pair p = validEnding(value, false);
		if(p == null)
			return false;
		try {
			double d = Double.parseDouble(p.value);
			d *= p.mult;
			if(d >= 0 && d <= 100)
				return true;
			return false;
		}
		catch(NumberFormatException e) {
			return false;
		}
	}

	public static boolean isValidInt32(String value) {
		Pair p = validEnding(value, false);
		if(p == null)
			return false;
		
		try {			
			// With a suffix the number text is checked only as a double, so "1.5k" passes and the
			// scaled result is not range-checked against int.
			if(p.mult > 1) {
				// We are going to use the multiplier.
				Double.parseDouble(p.value);		
			}
			else
				Integer.parseInt(p.value);
			
			return true;

		}
		catch(NumberFormatException e) {
			return false;
		}
	}

	public static boolean isValidInt64(String value) {
		Pair p = validEnding(value, true);
		if(p == null)
			return false;
		try {			
			// Same rule as isValidInt32, but P and E suffixes are also allowed.
			if(p.mult > 1) {
				// We are going to use the multiplier.
				Double.parseDouble(p.value);		
			}
			else
				Long.parseLong(p.value);
			
			return true;

		}
		catch(NumberFormatException ex) {
			try {
				Long.parseLong(p.value);
			}
			catch(Exception e) {
				return false;
			}
			return true;
		}
	}
	
	@Override	
	public boolean equals(Object obj) {
		if(obj == null) 
			return false;
		if(getClass() != obj.getClass())
			return false;
		
		final MultiTypeString other = (MultiTypeString)obj;
		// Two null values count as equal; otherwise the values are compared with String.equals,
		// and the type codes must also match.
		if(this.value == null ? other.value != null : !this.value.equals(other.value))
			return false;
		if(this.type != other.type)
			return false;
		
		return true;
	}
	
	@Override
	public int hashCode() {
		int hash = 5;
		// Mixes value and type with multiplier 29 to match equals; e.g. a null value with type 1
		// gives 29*(29*5+0)+1 = 4206.
		hash = 29 * hash + (this.value != null ? this.value.hashCode() : 0);
		hash = 29 * hash + this.type;
		return hash;
	}
	
	@Override	
	public Object clone() {
            MultiTypeString m = new MultiTypeString();
            // new String(value) throws NullPointerException when value is null.
            m.value = new String(value);
            m.type = type;
            return m;
    }

	@Override
	public String toString() {
		return "type: " + type + ", value: " + value;
	}

}
