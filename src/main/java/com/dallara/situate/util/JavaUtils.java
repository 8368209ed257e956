/*
 * Holds only private string constants, message fragments and the tool name "jarsigner", with no
 * methods that read them.
 */
package com.dallara.situate.util;

public class JavaUtils	
{
	private static final String ERROR_INVALID_ARGUMENTS = "usage";
	private static final String ERROR_JARSIGNER_KEYSTORE = "keystore load";
	private static final String ERROR_JARSIGNER_PASSWORD = "password was incorrect";
	private static final String ERROR_JARSIGNER_ALIAS = "certificate chain not found";
	private static final String ERROR_JARSIGNER_FILE = "unable to open jar file";
	private static String JAR_SIGNER = "jarsigner";
}
