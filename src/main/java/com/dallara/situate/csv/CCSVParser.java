/*
 * Declares a native delimited-text parse whose Result holds a parsed value and an error.
 */
package com.dallara.situate.csv;

import com.dallara.situate.sel.CAny;

public class CCSVParser {

    public static class Result {

        public CAny result;
        public com.dallara.situate.sel.Error error;
    }

    public static native Result parse(String str, String delim, String quote, int options);
}
