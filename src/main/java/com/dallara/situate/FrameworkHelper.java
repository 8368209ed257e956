/*
 * Returns a new array of the int, long, float and double primitive classes.
 */
package com.dallara.situate;

public class FrameworkHelper {

    public static Class[] getPrimitiveTypes() {
        return new Class[] { int.class, long.class, float.class, double.class };
    }
}
