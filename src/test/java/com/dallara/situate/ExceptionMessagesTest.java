/*
 * Checks the English text of the library's exceptions. These are conversion errors that name the
 * type and field, the UNC format error, lock messages built from a key, and DirectoryException
 * text that is either passed in or looked up in an added resource bundle. The last test loads a
 * fresh copy of the library in its own class loader. It checks that adding a bundle before any
 * message is built still leaves the library's own messages found.
 */
package com.dallara.situate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.dallara.situate.i18n.I18NUtils;

import java.net.URL;
import java.net.URLClassLoader;

import org.apache.commons.logging.LogFactory;
import org.junit.Test;

public class ExceptionMessagesTest
{
    @Test
    public void booleanToDoubleConversionNamesTypeAndField()
    {
        DataConversionException e = assertThrows(DataConversionException.class,
            () -> AnyConverter.convertToDouble(new Attribute(true), "retries"));
        // The field name passed to convertToDouble ends the message.
        assertEquals("Cannot convert a value of type boolean to double for field retries", e.getMessage());
    }

    @Test
    public void bareUncServerIsRejectedWithShareFormatMessage()
    {
        NameFormatException e = assertThrows(NameFormatException.class,
            () -> DirName.createFromAssetAndPath("a1", "\\\\srv"));
        // A server name with no share after it is rejected.
        assertEquals("Invalid UNC path: a share name must follow the server name", e.getMessage());
    }

    @Test
    public void lockKeyIsLocalizedAndConflictNamesHolder()
    {
        // buildLocalizedMessage turns the notFound key into text, with null for the other
        // arguments.
        assertEquals("No lock was found for the object",
            I18NUtils.buildLocalizedMessage(null, LockException.class, LockException.notFound, null));
        String s = new LockException(LockException.alreadyLocked, "alice", 0L, null).getMessage();
        // Only the start is compared, because the text goes on with the lock time, built here from
        // 0.
        assertTrue(s, s.startsWith("The object is already locked by alice since "));
    }

    @Test
    public void ownMessageIsKeptAndAddedBundleIsSearched()
    {
        // A message given to the constructor is used as is.
        assertEquals("gone", new DirectoryException(DirectoryException.E_NOTFOUND, "gone").getMessage());
        // The added TestMessages bundle supplies the diskFull text, and the Attribute fills in
        // /var.
        DirectoryException.addResourceBundle("com.dallara.situate.TestMessages");
        assertEquals("Disk /var is full",
            new DirectoryIOException("diskFull", new Attribute[] { new Attribute("/var") }).getMessage());
    }

    @Test
    public void bundleAddedBeforeAnyMessageKeepsTheLibrarysOwn() throws Exception
    {
        // a fresh copy of the library, as a caller sees it at start-up
        URL[] path = { DirectoryException.class.getProtectionDomain().getCodeSource().getLocation(),
            LogFactory.class.getProtectionDomain().getCodeSource().getLocation() };
        // With a null parent, classes come only from the library's and commons-logging's
        // locations, so their static state starts fresh.
        try (URLClassLoader fresh = new URLClassLoader(path, null))
        {
            for (Class<?> c : new Class<?>[] { DirectoryException.class, I18NUtils.class })
                fresh.loadClass(c.getName()).getMethod("addResourceBundle", String.class).invoke(null, "my.Bundle");
            // TimeoutException still gets a message and LockException still finds its text, so
            // adding my.Bundle does not hide the library's own messages.
            assertNotNull(((Throwable)fresh.loadClass(TimeoutException.class.getName()).getConstructor().newInstance()).getMessage());
            assertEquals("No lock was found for the object", ((Throwable)fresh.loadClass(LockException.class.getName())
                .getConstructor(String.class).newInstance(LockException.notFound)).getMessage());
        }
    }
}
