/*
 * Stand-in for the platform's plugin manager program, which ClientClassLoader.main starts through
 * the plugin class loader. The real program is another part of the platform and is not here. This
 * one only notes, in the system property "sitpm.startedBy", the class loader that defined it.
 */
package com.dallara.sitpm;

public class Sitpm
{
    public static void main(String[] args)
    {
        System.setProperty("sitpm.startedBy", String.valueOf(Sitpm.class.getClassLoader()));
    }
}
