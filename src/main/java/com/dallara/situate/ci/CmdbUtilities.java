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
			return (((a.getType() == Any.TYPE_STRING) && (a.getMtsType() == MultiTypeString.MTS_STRING)) || ((a.getType() == Any.TYPE_STRING) && (a.getMtsType() == 0)));
		} else if ("int".equals(baseType)) {
			return (((a.getType() == Any.TYPE_STRING) && (a.getMtsType() == MultiTypeString.MTS_INT32)) || (a.getType() == Any.TYPE_INT32));
		} else if ("long".equals(baseType)) {
			return (((a.getType() == Any.TYPE_STRING) && (a.getMtsType() == MultiTypeString.MTS_INT64)) || (a.getType() == Any.TYPE_INT64));
		} else if ("float".equals(baseType)) {
			return (((a.getType() == Any.TYPE_STRING) && (a.getMtsType() == MultiTypeString.MTS_FLOAT)) || (a.getType() == Any.TYPE_FLOAT));
		} else if ("double".equals(baseType)) {
			return (((a.getType() == Any.TYPE_STRING) && (a.getMtsType() == MultiTypeString.MTS_DOUBLE)) || (a.getType() == Any.TYPE_DOUBLE));
		} else if ("boolean".equals(baseType)) {
			return (((a.getType() == Any.TYPE_STRING) && (a.getMtsType() == MultiTypeString.MTS_BOOL)) || (a.getType() == Any.TYPE_BOOL));
		} else if ("bigText".equals(baseType)) {
			return ((a.getType() == Any.TYPE_STRING) && (a.getMtsType() == MultiTypeString.MTS_BIGTEXT));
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
		
		if ((a != null) && (a.isNull() || (a.getMtsType() == MultiTypeString.MTS_META_NULL))) {
			return new Attribute();
		}
		
		String baseType = f.getFieldType();
		
		if ("bigText".equals(baseType)) {
			a = new Attribute(""); a.setMtsType(MultiTypeString.MTS_BIGTEXT);
		} else if ("string".equals(baseType)) {
			a = new Attribute(""); a.setMtsType(MultiTypeString.MTS_STRING);
		} else if ("int".equals(baseType)) {
			a = new Attribute("0"); a.setMtsType(MultiTypeString.MTS_INT32);
		} else if ("long".equals(baseType)) {
			a = new Attribute("0"); a.setMtsType(MultiTypeString.MTS_INT64);
		} else if ("float".equals(baseType)) {
			a = new Attribute("0.0"); a.setMtsType(MultiTypeString.MTS_FLOAT);
		} else if ("double".equals(baseType)) {
			a = new Attribute("0.0"); a.setMtsType(MultiTypeString.MTS_DOUBLE);			
		} else if ("boolean".equals(baseType)) {
			a = new Attribute("False"); a.setMtsType(MultiTypeString.MTS_BOOL);
		} else if ("date".equals(baseType)) {
			a = new Attribute(0L); a.setMtsType(MultiTypeString.MTS_DATE);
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
		case MultiTypeString.MTS_BOOL :
			if (mtsString.length() < 1) return "zero-length value";
			if (! MultiTypeString.isValidBool(mtsString)) return "invalid boolean value";
			break;
			
		case MultiTypeString.MTS_INT32 :
			if (mtsString.length() < 1) return "zero-length value";
			if (! MultiTypeString.isValidInt32(mtsString)) return "invalid integer value";
			break;
			
		case MultiTypeString.MTS_INT64 :
			if (mtsString.length() < 1) return "zero-length value";
			if (! MultiTypeString.isValidInt64(mtsString)) return "invalid integer value";
			break;
			
			
		case MultiTypeString.MTS_FLOAT :
			if (mtsString.length() < 1) return "zero-length value";
			if (! MultiTypeString.isValidFloat(mtsString)) return "invalid floating point value";
			break;
			
		case MultiTypeString.MTS_DOUBLE :
			if (mtsString.length() < 1) return "zero-length value";
			if (! MultiTypeString.isValidDouble(mtsString)) return "invalid floating point value";
			break;
			
		case MultiTypeString.MTS_PERCENT :
			if (mtsString.length() < 1) return "zero-length value";
			if (! MultiTypeString.isValidPercent(mtsString)) return "invalid percentage value";
			break;
			
		case MultiTypeString.MTS_SCRIPT :
			if (mtsString.length() < 1) return "zero-length script";
			break;
			
		case MultiTypeString.MTS_REGEX :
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
