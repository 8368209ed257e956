/*
 * Writes a local file through SitOutputStream and reads it back with SitInputStream, checking byte
 * counts, skip, end of file and mark behaviour against the java.io stream contracts.
 */
package com.dallara.situate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

import java.io.IOException;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class SitStreamTest
{
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void localFileWrittenThenReadBack() throws Exception
    {
        SitFile f = new SitFile(null, SitFile.FILESOURCE_MY_COMPUTER, tmp.getRoot() + "/out.bin");
        SitOutputStream out = new SitOutputStream(f, SitOutputStream.OPT_OVERWRITE);
        out.write("hello ".getBytes("UTF-8"));
        // write(int) keeps only the low eight bits, so 0x177 stores the single byte 0x77. With six
        // bytes before it and five after, the file holds 6 + 1 + 5 = 12 bytes.
        out.write(0x177);
        out.write("world!".getBytes("UTF-8"), 0, 5);
        out.close();
        assertEquals(12, f.length());

        SitInputStream in = new SitInputStream(f);
        assertEquals(12, in.available());
        assertEquals('h', in.read());
        // After 'h' is read, skipping five bytes passes "ello " and leaves the stored 0x77 as the
        // next byte.
        assertEquals(5, in.skip(5));
        assertEquals(0x77, in.read());
        byte[] b = new byte[10];
        // Only five bytes remain, so the ten-byte read returns 5 and the next read returns -1.
        assertEquals(5, in.read(b, 0, 10));
        assertEquals("world", new String(b, 0, 5, "UTF-8"));
        assertEquals(-1, in.read());
        // A local file is read through FileInputStream, which has no mark.
        assertFalse(in.markSupported());
        in.mark(10);
        try
        {
            in.reset();
            fail();
        }
        catch (IOException ex)
        {
        }
        in.close();
    }
}
