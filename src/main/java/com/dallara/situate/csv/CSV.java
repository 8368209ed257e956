/*
 * Defines table access over rows of string cells. Rows, columns and single cells can be reached by
 * int or numeric-string index, with optional header handling, lookups that match a key and return
 * a neighbouring cell, and comma-joined text forms.
 */
package com.dallara.situate.csv;

import java.util.List;

public interface CSV {
    
    public List<String[]> getAllRows();

    public List<String> getAllRowsAsString();

    public List<String[]> getRows(int startRow, int endRow);

    public List<String[]> getRows(String startRow, String endRow);

    public String[] getRow(int row);

    public String[] getRow(String row);
    
    public String getRowAsString(int row);
    
    public String getRowAsString(String row);

    public String getValue(int row, int col);
    
    /**
     * Unlike the String overload, this returns a value; CSVImpl returns the previous cell text, or
     * null when nothing was written.
     */
    public Object setValue(int row, int col, String text);

    public String getValue(String row, String col);

    public void setValue(String row, String col, String text);

    public String[] getColumn(int col);

    public String[] getColumn(String col);
    
    public String getColumnAsString(int col);
    
    public String getColumnAsString(String col);
    
    public String[] getHeader();

    public boolean isContainsHeader();

    public void setContainsHeader(boolean containsHeader);

    public void setHeaderRow(int headerRow);

    public int getHeaderRow();

    /**
     * In CSVImpl, vLookup matches in data column 0 and hLookup in data row 0; the second argument
     * picks the returned cell.
     */
    public String vLookup(String match, String col);

    public String vLookup(String match, int col);

    public String hLookup(String match, String row);

    public String hLookup(String match, int row);

    public String selectEmpty(int col);

    public String replace(String match, String newVal, int col);
}
