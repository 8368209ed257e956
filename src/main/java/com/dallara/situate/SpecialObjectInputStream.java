package com.dallara.situate;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;

/**
 * An ObjectInputStream that resolves classes through the current thread's context class loader,
 * read when each class is resolved, so a caller may set that loader after building the stream.
 */
public class SpecialObjectInputStream extends ObjectInputStream
{
    public SpecialObjectInputStream(InputStream in) throws IOException
    {
        super(in);
    }

    @Override
    protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException
    {
        ClassLoader cl = Thread.currentThread().getContextClassLoader();
        if (cl == null)
        {
            return super.resolveClass(desc);
        }
        return Class.forName(desc.getName(), false, cl);
    }
}
