/*
 * Checks how a release id of the form environment-version-date splits into its three
 * dash-separated parts, and that an id with a dot in its version is refused.
 */
package com.dallara.situate.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.junit.Test;

public class SituateConventionsUtilTest
{
    @Test
    public void releaseIdSplitsIntoEnvironmentVersionAndDate() throws Exception
    {
        String id = "DEVEL-2_1-201309121845";
        assertEquals("DEVEL", SituateConventionsUtil.getEnvironmentFromReleaseId(id));
        // The version keeps its underscore.
        assertEquals("2_1", SituateConventionsUtil.getVersionFromReleaseId(id));
        assertEquals("201309121845", SituateConventionsUtil.getDateFromReleaseId(id));
    }

    @Test
    public void malformedReleaseIdIsRejected()
    {
        try
        {
            SituateConventionsUtil.getDateFromReleaseId("DEVEL-1.2-201309121845");
            // This is reached only if nothing was thrown. fail throws an AssertionError, which is
            // an Error and not an Exception, so the catch below cannot swallow it.
            fail("expected the release id to be rejected");
        }
        catch (Exception expected)
        {
            assertEquals("Badly formatted releaseId", expected.getMessage());
        }
    }
}
