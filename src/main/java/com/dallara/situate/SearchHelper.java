package com.dallara.situate;

/**
 * Class SearchHelper 
 * <p/>
 * Native helper methods used to narrow the results of a search.
 */
public class SearchHelper {

    public native boolean classMatches(String guid);

    public native boolean attributeMatches(String attributeName, Attribute a);

    public native boolean shouldAddAttribute(String attributeName);
    /**
     * Private and never assigned in Java, so only native code sets it.
     */
    private long nativePtr;
}
