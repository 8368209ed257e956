/*
 * Tests GenericCliImpl running commands given as an argument array or a single string, and the
 * result it returns, which keeps output lines and builds an error message. Every test runs sh, so
 * a POSIX shell must be on the path.
 */
package com.dallara.situate.cli;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class GenericCliImplTest
{
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void executeCommandArrayKeepsNonEmptyTrimmedLines() throws Exception
    {
        // The shell prints a padded line, an empty line and two. Only trimmed, non-empty lines
        // remain.
        GenericCliResult result = new GenericCliImpl().executeCommand(
            new String[] { "sh", "-c", "echo ' one '; echo; echo two" });
        assertEquals(Arrays.asList("one", "two"), result.getLines());
    }

    /**
     * The timeout turns a hang into a failure. The script writes 200000 bytes to standard error,
     * which the result does not keep, before printing done, and both forms of executeCommand must
     * still finish.
     */
    @Test(timeout = 20000)
    public void executeCommandEndsWhenTheStreamNotReadGetsMuchOutput() throws Exception
    {
        File script = tmp.newFile("noisy.sh");
        Files.write(script.toPath(), "head -c 200000 /dev/zero >&2\necho done\n".getBytes("UTF-8"));
        assertEquals(Arrays.asList("done"), new GenericCliImpl().executeCommand(new String[] { "sh", script.getPath() }).getLines());
        assertEquals(Arrays.asList("done"), new GenericCliImpl().executeCommand("sh " + script.getPath()).getLines());
    }

    @Test
    public void executeCommandStringGivesAnErrorMessageWithThePasswordMasked() throws Exception
    {
        GenericCliResult result = new GenericCliImpl().executeCommand("echo login secret");
        assertEquals(Arrays.asList("login secret"), result.getLines());
        // The given word is replaced by four asterisks in the command part, while the output lines
        // are quoted as returned.
        assertEquals("error while executing command [echo login ****] returned result [login secret]",
            result.getErrorMessage("secret"));
        try
        {
            // A command of only spaces is rejected with IOException.
            new GenericCliImpl().executeCommand(" ");
            fail("expected an empty command to be rejected");
        }
        catch (IOException expected)
        {
        }
    }
}
