package com.dallara.situate.cli;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.IOException;
import java.util.Arrays;

import org.junit.Test;

public class GenericCliImplTest
{
    @Test
    public void executeCommandArrayKeepsNonEmptyTrimmedLines() throws Exception
    {
        GenericCliResult result = new GenericCliImpl().executeCommand(
            new String[] { "sh", "-c", "echo ' one '; echo; echo two" });
        assertEquals(Arrays.asList("one", "two"), result.getLines());
    }

    @Test
    public void executeCommandStringGivesAnErrorMessageWithThePasswordMasked() throws Exception
    {
        GenericCliResult result = new GenericCliImpl().executeCommand("echo login secret");
        assertEquals(Arrays.asList("login secret"), result.getLines());
        assertEquals("error while executing command [echo login ****] returned result [login secret]",
            result.getErrorMessage("secret"));
        try
        {
            new GenericCliImpl().executeCommand(" ");
            fail("expected an empty command to be rejected");
        }
        catch (IOException expected)
        {
        }
    }
}
