/*
 * Lazily creates one SituateImpl on the first getInstance call and returns it afterwards.
 * setSituate replaces that shared instance for all later callers.
 */
package com.dallara.situate;

public class SituateFactory
{

    private SituateFactory()
    {
    }

    public static synchronized Situate getInstance()
    {
        if (impl == null)
        {
            impl = new SituateImpl();
        }
        return impl;
    }

    public static void setSituate(Situate situateImpl)
    {
        impl = situateImpl;
    }

    private static Situate impl;
}
