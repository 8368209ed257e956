/*
 * Conversion helpers: hyphenated names to camel case, string-typed Any values to numeric
 * Attributes, and date strings to UTC epoch milliseconds. Each method is static and independent of
 * the others.
 */
package com.dallara.situate.util;

import com.dallara.situate.Any;
import com.dallara.situate.Attribute;
import com.dallara.situate.TypeException;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class LicenseUtils
{
	public static String toCamelCase(String s)
	{
		String result = "";
		// E.g. "Max-USER-count" gives "maxUserCount": the first token only has its first letter
		// lowered, and later tokens get an upper-case first letter and a lower-case rest.
		String[] tokens = s.split("-");
		for (int i = 0, tokenCount = tokens.length; i < tokenCount; i++) {
			String token = tokens[i];

			if (i == 0) {
				if (token.length() > 0) {
					result = token.substring(0, 1).toLowerCase();

					if (token.length() > 1) {
						result += token.substring(1);
					}
				}
			}
			else {
				result += token.substring(0, 1).toUpperCase() +
						token.substring(1, token.length()).toLowerCase();
			}
		}

		return result;
	}

	public static Attribute attributeStringToNumber(Any attr)
	{

		Attribute numberAttr = null;
		// type 7 is the string type
		if(attr.getType() == 7){
			String strVal;

			try{
				strVal = attr.getString();
			}catch (TypeException ex){
				//Should not happen because this is only called for string type of attributes
				return null;
			}

			//Try to parse to integer
			try{
				// The narrowest type wins: "42" becomes an int, "5000000000" overflows int and
				// becomes a long, "1.5" becomes a float, and anything else leaves null.
				int i = Integer.parseInt(strVal);
				numberAttr = new Attribute(i);
			}catch (NumberFormatException ex){
				//Try to parse long
				try{
					long i = Long.parseLong(strVal);
					numberAttr = new Attribute(i);
				}catch (NumberFormatException ex2){
					//Try to parse float
					try{
						float i = Float.parseFloat(strVal);
						numberAttr = new Attribute(i);
					}catch (NumberFormatException ex3){
						//No such luck
					}
				}
			}
		}
		return numberAttr;
	}

	public static long dateStringToUTCInMilliSecs(String dateStr, String dateFormat)
	{
		long timeInMilliSecs = 0;
		// Null or empty input, an invalid pattern or an unparseable date all give 0, the same
		// value as the epoch itself.
		if(dateStr != null && dateStr.length() > 0 && dateFormat != null && dateFormat.length() > 0)
		{
			try
			{
				SimpleDateFormat sdf = new SimpleDateFormat(dateFormat);
				// Dates without a zone in the pattern are read as UTC rather than the local zone.
				sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
				Date d = sdf.parse(dateStr);
				timeInMilliSecs = d.getTime();
			}
			catch(IllegalArgumentException iae)
			{
				//Do nothing
			}
			catch(ParseException pe)
			{
				//Do nothing
			}
		}

		return timeInMilliSecs;
	}
}
