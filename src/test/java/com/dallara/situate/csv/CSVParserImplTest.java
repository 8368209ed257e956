/*
 * Tests CSVParserImpl splitting one line into fields and parsing a whole table from a stream or a
 * local SitFile, then the CSV queries on the result. TABLE has a header row and a last row whose
 * final field is empty. Once the header is set, row and column indexes count data rows from zero,
 * so row 0 is apple.
 */
package com.dallara.situate.csv;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.dallara.situate.SitFile;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class CSVParserImplTest
{
    private static final String TABLE = "name,qty,note\napple,3,fresh\npear,5,\n";

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void parseStringSplitsOutsideQuotesEscapesAndVariables()
    {
        // A quoted comma, a backslash-escaped comma and a comma inside ${...} each stay within one
        // field. The quotes around b,c are removed.
        assertEquals(Arrays.asList("a", "b,c", "d,e", "${x,y}"), CSVParserImpl.parseString("a,\"b,c\",d\\,e,${x,y}"));
        // A field that is only a quoted token keeps its quotes.
        assertEquals(Arrays.asList("\"q\""), CSVParserImpl.parseString("\"q\""));
    }

    @Test
    public void parseInputStreamGivesATableWithAHeaderRow() throws Exception
    {
        CSV csv = new CSVParserImpl().parse(new ByteArrayInputStream(TABLE.getBytes("UTF-8")));
        // The header flag and row are set after parsing, and every call below depends on them.
        csv.setContainsHeader(true);
        csv.setHeaderRow(0);

        assertArrayEquals(new String[] { "pear", "5", "" }, csv.getRow(1));
        assertEquals("fresh", csv.getValue(0, 2));
        assertArrayEquals(new String[] { "fresh", "" }, csv.getColumn(2));
        assertEquals("fresh,", csv.getColumnAsString(2));
        // vLookup finds pear and returns column 1 of that row. hLookup finds fresh and returns row
        // 1 of that column, which is empty.
        assertEquals("5", csv.vLookup("pear", 1));
        assertEquals("", csv.hLookup("fresh", 1));
        assertEquals("pear,5,", csv.selectEmpty(2));
        // replace turns 5 into 6 in column 1 and returns the changed row. toString then shows the
        // change made in place, without the header row or a final newline.
        assertEquals("pear,5,", csv.replace("5", "6", 1));
        assertEquals("apple,3,fresh\npear,6,", csv.toString());
    }

    @Test
    public void parseSitFileReadsALocalFile() throws Exception
    {
        File file = tmp.newFile("table.csv");
        Files.write(file.toPath(), TABLE.getBytes("UTF-8"));
        // The SitFile is built with a null first argument and My Computer, then read from the
        // given local path.
        CSV csv = new CSVParserImpl().parse(new SitFile(null, "My Computer", file.getPath()));
        // With no header settings, toString keeps the header row and drops the trailing newline.
        assertEquals("name,qty,note\napple,3,fresh\npear,5,", csv.toString());
    }
}
