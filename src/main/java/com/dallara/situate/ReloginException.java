/*
 * Checked exception carrying no message or data beyond its type.
 */
package com.dallara.situate;

public class ReloginException extends Exception
{
	public static final long serialVersionUID=4810911013965781511L;
}
