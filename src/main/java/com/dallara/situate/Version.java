package com.dallara.situate;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Interpret a version number and get a version ID.
 * 
 */

public class Version
{
  public static int TRUNK = 999999;

  public static int ERROR = 0;


  public Version()
  {
  }


  /**
   * Convert a version string to an integer. Each dotted component takes two decimal digits, so that version
   * 1.2.3 maps to 10203 and 1.2.3.4 maps to 1020304.
   * 
   * When there is no dash, the string is treated as a branch or trunk version and 999999 (TRUNK) is returned.
   * An invalid version string yields ERROR.
   * 
   * Version strings like:
   * 
   * Product-3.5.1.2
   * 
   * You MUST have a dash or the version number will be treated as a branch or trunk version.
   * 
   * @param ver
   * @return Version integer
   */
  public static int getVersionAsInt(String ver)
  {
    int ix = ver.indexOf('-');
    if (ix > 0) {
      ver = ver.substring(ix + 1);
    }
    else {
      // Branch or trunk - not a numeric version
      return TRUNK;
    }

    String[] items = ver.split("\\.");
    if (items.length != 3 && items.length != 4) {
      // new Exception() records the caller's stack trace in the log.
      log.error("Version: string passed (" + ver + ") was not a valid version string", new Exception());
      return ERROR;
    }

    try
    {
      // Each part must be 0 to 99; 1.100.0 gives 20000, the same as 2.0.0.
      int v = Integer.parseInt(items[0]);
      v = v * 100 + Integer.parseInt(items[1]);
      v = v * 100 + Integer.parseInt(items[2]);
      if (items.length > 3) {
        v = v * 100 + Integer.parseInt(items[3]);
      }
      return v;
    }
    catch (NumberFormatException ex)
    {
      log.error("Version: string passed (" + ver + ") was not a valid version string", ex);
      return ERROR;
    }
  }


  /**
   * Get the product or branch name, removing the version string and leading dash, if present.
   * 
   * @param ver
   */
  public static String getProductOrBranchName(String ver)
  {
    int ix = ver.indexOf('-');
    if (ix > 0) {
      return ver.substring(0, ix);
    }
    else
      return ver;
  }

  private static final Log log = LogFactory.getLog(Version.class);
}
