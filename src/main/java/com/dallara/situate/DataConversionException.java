package com.dallara.situate;

/**
 * Error while converting one form of data to another
 *
 * @see Attribute
 **/

public class DataConversionException extends DirectoryException {
	public static final long serialVersionUID = 4239746616390182121L;

	/**
	 * These are message keys passed as userKey.
	 */
	public final static String noAvailConversion = "noAvailConversion";

	public final static String noAvailConversionWithField = "noAvailConversionWithField";

	public final static String numberFormat = "numberFormat";

	public final static String numberFormatWithField = "numberFormatWithField";

	public final static String undefinedOrNull = "undefinedOrNull";

	public final static String undefinedOrNullWithField = "undefinedOrNullWithField";

	/**
	 * Construct an exception.
	 *
	 * @param userKey
	 *              the message key describing the error
	 * @param args
	 *              the message arguments
	 **/
	public DataConversionException(final String userKey, final Attribute[] args) {
		// Both constructors use code 49, so every conversion failure has the same numeric code and
		// differs only by key.
		super(E_CONVERT, userKey, args);
	}

	public DataConversionException(final String userKey, final Attribute[] args,
			final Exception ex) {
		super(E_CONVERT, userKey, args, ex);
	}
}
