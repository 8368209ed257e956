package com.dallara.situate.ci;

import com.dallara.situate.Any;
import com.dallara.situate.Attribute;
import com.dallara.situate.MultiTypeString;
import com.dallara.situate.model.meta.MetaField;
import com.dallara.situate.regex.XonaPattern;

/**
 * Utility functions for situateci
 */
public class CmdbUtilities {
	/**
	 * Is the type of the passed in Any correct for the field type in MetaField ?
	 * 
	 * @param f MetaField defining the type
	 * @param a Any object to check type of
	 * @return true if correct type, false otherwise
	 */
	public static boolean isCorrectType(MetaField f, Any a) {
		String baseType = f.getFieldType();
		
		if ("string".equals(baseType)) {
			return (((a.getType() == 7) && (a.getMtsType() == 1)) || ((a.getType() == 7) && (a.getMtsType() == 0)));
		} else if ("int".equals(baseType)) {
			return (((a.getType() == 7) && (a.getMtsType() == 6)) || (a.getType() == 3));
		} else if ("long".equals(baseType)) {
			return (((a.getType() == 7) && (a.getMtsType() == 7)) || (a.getType() == 4));
		} else if ("float".equals(baseType)) {
			return (((a.getType() == 7) && (a.getMtsType() == 11)) || (a.getType() == 5));
		} else if ("double".equals(baseType)) {
			return (((a.getType() == 7) && (a.getMtsType() == 5)) || (a.getType() == 6));
		} else if ("boolean".equals(baseType)) {
			return (((a.getType() == 7) && (a.getMtsType() == 4)) || (a.getType() == 2));
		} else if ("bigText".equals(baseType)) {
			return ((a.getType() == 7) && (a.getMtsType() == 12));
		}
		
		return false;
	}
	
	public static Any coerceToPrimative(Any in) {
		return MultiTypeString.coerceToPrimative(in);
	}
	
	public static boolean isPrimative(MetaField f) {
		String baseType = f.getFieldType();
		if ("string".equals(baseType)) {
			return true;
		} else if ("int".equals(baseType)) {
			return true;
		} else if ("long".equals(baseType)) {
			return true;
		} else if ("float".equals(baseType)) {
			return true;
		} else if ("double".equals(baseType)) {
			return true;
		} else if ("boolean".equals(baseType)) {
			return true;
		}
		
		return false;
	}
	
	/**
	 * Create a new Any from the MetaField, in the "default" form stipulated by the MetaField.
	 * <br>
	 * If an Any of the correct type is passed in, a copy of it is returned.
	 * 
	 * @param f MetaField to create Any from
	 * @param a Existing Any to copy if exists
	 * @return an Any with values from f
	 */
	public static Any createFromDefaults(MetaField f, Any a) {
		// An existing Any of the correct type is copied
		if ((a != null) && CmdbUtilities.isCorrectType(f, a)) {
			return (Attribute) a.clone();
		}
		
		if ((a != null) && (a.isNull() || (a.getMtsType() == 1004))) {
			return new Attribute();
		}
		
		String baseType = f.getFieldType();
		
		if ("bigText".equals(baseType)) {
			a = new Attribute(""); a.setMtsType(12);
		} else if ("string".equals(baseType)) {
			a = new Attribute(""); a.setMtsType(1);
		} else if ("int".equals(baseType)) {
			a = new Attribute("0"); a.setMtsType(6);
		} else if ("long".equals(baseType)) {
			a = new Attribute("0"); a.setMtsType(7);
		} else if ("float".equals(baseType)) {
			a = new Attribute("0.0"); a.setMtsType(11);
		} else if ("double".equals(baseType)) {
			a = new Attribute("0.0"); a.setMtsType(5);			
		} else if ("boolean".equals(baseType)) {
			a = new Attribute("False"); a.setMtsType(4);
		} else if ("date".equals(baseType)) {
			a = new Attribute(0L); a.setMtsType(13);
		} else if (baseType == null) {
			// no field type: a is returned unchanged
		} else {
			throw new RuntimeException("createFromDefaults: type is unknown ("+baseType+")");
		}
		
		return a;
	}

	/**
	 * Checks to see if the type of the string passed in is valid for the type to set it.
	 * 
	 * @param mtsType       Multi-type string type
	 * @param mtsString internal string version    
	 * @return null if valid, a descriptive message if invalid
	 */
	public static String isValid(int mtsType, String mtsString  ) {
		switch (mtsType) {
		case 4 :
			if (mtsString.length() < 1) return "zero-length value";
			if (! MultiTypeString.isValidBool(mtsString)) return "invalid boolean value";
			break;
			
		case 6 :
			if (mtsString.length() < 1) return "zero-length value";
			if (! MultiTypeString.isValidInt32(mtsString)) return "invalid integer value";
			break;
			
		case 7 :
			if (mtsString.length() < 1) return "zero-length value";
			if (! MultiTypeString.isValidInt64(mtsString)) return "invalid integer value";
			break;
			
			
		case 11 :
			if (mtsString.length() < 1) return "zero-length value";
			if (! MultiTypeString.isValidFloat(mtsString)) return "invalid floating point value";
			break;
			
		case 5 :
			if (mtsString.length() < 1) return "zero-length value";
			if (! MultiTypeString.isValidDouble(mtsString)) return "invalid floating point value";
			break;
			
		case 8 :
			if (mtsString.length() < 1) return "zero-length value";
			if (! MultiTypeString.isValidPercent(mtsString)) return "invalid percentage value";
			break;
			
		case 2 :
			if (mtsString.length() < 1) return "zero-length script";
			break;
			
		case 3 :
			if (mtsString.length() < 1) return "zero-length regex";
			XonaPattern p = XonaPattern.compile(mtsString);
			if (p.isError()) return p.getErrorMessage();
			break;

		default :
			break;
		}
		return null;
	}
}
