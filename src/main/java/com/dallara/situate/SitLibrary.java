/*
 * Loads the native library, choosing the "_g" variant when the RUNDEBUG system property is
 * non-empty. It then registers the Acl class under its object id and calls the native start, so
 * the library is loaded before either call.
 */
package com.dallara.situate;

public class SitLibrary
{
    public static void init()
    {
        String s = System.getProperty("RUNDEBUG");
        if (s != null && s.length() > 0)
        {
            System.loadLibrary("sit-java_g");
        }
        else
        {
            System.loadLibrary("sit-java");
        }
        SituateFactory.getInstance().registerClass(Acl.objectID, com.dallara.situate.Acl.class);
        start();
    }

    public static native void setLog(String s);
    public static native void logToStdout();
    private static native void start();

}
