/*
 * Checks that DirectoryUtils.verifyArgs accepts arguments assignable to the expected classes and
 * throws NotImplementedException on a wrong type or a wrong count.
 */
package com.dallara.situate.util;

import static org.junit.Assert.fail;

import com.dallara.situate.NotImplementedException;

import org.junit.Test;

public class DirectoryUtilsTest
{
    @Test
    public void verifyArgsAcceptsMatchingTypesAndRejectsOthers() throws Exception
    {
        DirectoryUtils.verifyArgs("m", new Object[] { "s", 1 }, new Class[] { CharSequence.class, Number.class });

        // {1, 1} fails on the first slot, which needs a String, and {"s"} is one argument short.
        Object[][] wrong = { { 1, 1 }, { "s" } };
        for (Object[] arguments : wrong)
        {
            try
            {
                DirectoryUtils.verifyArgs("m", arguments, new Class[] { String.class, Integer.class });
                fail("expected NotImplementedException");
            }
            catch (NotImplementedException expected)
            {
            }
        }
    }
}
