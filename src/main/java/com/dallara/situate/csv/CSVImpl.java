/*
 * Wraps a list of String[] rows as a CSV table with an optional header line. When containsHeader
 * is true and headerRow is 0 or more, row indices used by getRow, getRows, getValue and setValue
 * all count from the line after headerRow. Lines at or above the header are skipped, and the
 * header itself comes only from getHeader. Lookups, selectEmpty and replace are built on
 * getColumn, getRow and getValue, so they share that offset. Text forms join cells with commas and
 * rows with newlines, with no quoting.
 */
package com.dallara.situate.csv;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class CSVImpl implements CSV {

    private static final Log log = LogFactory.getLog(CSVImpl.class);
    private List<String[]> data;
    private boolean containsHeader;
    /**
     * -1 disables the header offset even when containsHeader is true; both must be set before
     * indices shift.
     */
    private int headerRow = -1;

    public CSVImpl(List<String[]> data) {
        this(data, false);
    }

    public CSVImpl(List<String[]> data, boolean containsHeader) {
        if (data == null) {
            this.data = new ArrayList<>();
        } else {
            // The caller's list and its arrays are stored as they are, so setValue writes show up
            // in the caller's data.
            this.data = data;
        }
        this.containsHeader = containsHeader;
    }

    public List<String[]> getAllRows() {
        if (isContainsHeader() && headerRow > -1) {
            // subList is a view over data; with headerRow 0 and 5 lines it covers indices 1 to 4.
            return data.subList(headerRow + 1, data.size());
        }
        return data;
    }

    public List<String> getAllRowsAsString() {
        List<String> rows = new ArrayList<>();
        for (String[] row : getAllRows()) {
            if (row != null) {
                // String.join writes a null cell as the text "null".
                rows.add(String.join(",", row));
            }
        }
        return rows;
    }

    public List<String[]> getRows(int startRow, int endRow) {

        if (isContainsHeader() && headerRow > -1) {
            // Indices are shifted into data positions: with headerRow 0, getRows(0, 1) reads data
            // indices 1 and 2.
            startRow += (headerRow + 1);
            endRow += (headerRow + 1);
        }

        List<String[]> rows = new ArrayList<>();

        // Negative or reversed ranges, and starts past the last line, give an empty list rather
        // than an exception.
        if (startRow < 0 || startRow > endRow || startRow >= data.size()) {
            log.debug("No rows to return");
            return rows;
        }

        if (endRow >= data.size()) {
            // An end past the last line is clamped, so getRows(2, 100) on 5 lines returns indices
            // 2 to 4.
            endRow = data.size() - 1;
        }

        for (int i = startRow; i <= endRow; i++) {
            rows.add(data.get(i));
        }
        log.debug("Should return a total of " + (endRow - startRow));
        return rows;
    }

    public List<String[]> getRows(String startRow, String endRow) {
        // Non-numeric text throws NumberFormatException here; the vLookup and hLookup String
        // overloads catch it instead.
        int begin = Integer.parseInt(startRow);
        int end = Integer.parseInt(endRow);
        return getRows(begin, end);
    }

    public String[] getRow(int row) {

        int offsetRow = row;
        if (data == null || data.size() == 0) {
            return null;
        }

        if (isContainsHeader() && headerRow > -1) {
            offsetRow += headerRow + 1;
        }

        // Out-of-range rows give null, which callers such as getRowAsString receive as they are.
        if (offsetRow >= data.size() || offsetRow < 0) {
            return null;
        }

        return data.get(offsetRow);
    }

    public String[] getRow(String row) {
        return getRow(Integer.parseInt(row));
    }

    public String getRowAsString(int row) {
        String[] rowArr = getRow(row);
        StringBuilder rowAsStr = new StringBuilder();
        for (int i = 0; i < rowArr.length; i++) {
            if (i == 0) {
                rowAsStr.append(rowArr[i]);
            } else {
                rowAsStr.append(",").append(rowArr[i]);
            }
        }
        return rowAsStr.toString();
    }

    public String getRowAsString(String row) {
        return getRowAsString(Integer.parseInt(row));
    }

    public String[] getHeader() {
        if (!containsHeader || headerRow < 0 || data.size() <= 0) {
            return null;
        }
        // Returns the stored array itself, so edits to it change the table.
        return data.get(headerRow);
    }

    public String getValue(int row, int col) {

        int offsetRow = row;
        String value = null;
        if (isContainsHeader() && headerRow > -1) {
            offsetRow += headerRow + 1;
        }

        // The row is checked after the header shift, so the bounds test runs against real list
        // positions.
        if (data == null || data.size() == 0 || offsetRow >= data.size() || offsetRow < 0 || col < 0) {
            return value;
        }


        // Rows may be ragged; a column past this row's length gives null instead of throwing.
        if (col + 1 > data.get(offsetRow).length) {
            return value;
        }

        value = data.get(offsetRow)[col];
        return value;
    }

    public Object setValue(int row, int col, String val) {

        int offsetRow = row;

        if (isContainsHeader() && headerRow > -1) {
            offsetRow += headerRow + 1;
        }

        // The unshifted row is passed because getValue applies the header offset itself. A null
        // result, from out-of-range indices or a null cell, means nothing is written.
        String oldVal = getValue(row, col);

        if (oldVal == null) {
            return null;
        }

        String[] r = data.get(offsetRow);
        // Writes into the shared array in place.
        r[col] = val;
        return oldVal;
    }

    public String getValue(String row, String col) {
        log.debug("getValue() that takes Strings");
        return getValue(Integer.parseInt(row), Integer.parseInt(col));
    }

    public void setValue(String row, String col, String text) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public String[] getColumn(int col) {

        String[] colValues = null;
        String[] header = getHeader();

        if (data == null || data.size() == 0) {
            return colValues;
        }


        // Width comes from the header when one is set, otherwise from list index 0, which is the
        // first line read, whatever the header settings.
        int rowLength = data.get(0).length;
        if (header != null) {
            rowLength = header.length;
        }

        if (col >= rowLength) {
            return colValues;
        }

        int size = data.size();
        int offsetRow = 0;
        if (containsHeader && headerRow > -1) {
            // With headerRow 0 and 5 lines, size is 4 and the loop reads indices 1 to 4 into slots
            // 0 to 3.
            size = data.size() - (headerRow + 1);
            offsetRow = headerRow + 1;
        }

        colValues = new String[size];
        int row = 0;
        while (row + offsetRow < data.size()) {
            String[] arr = data.get(row + offsetRow);
            colValues[row] = arr[col];
            row++;
        }
        return colValues;
    }

    public String[] getColumn(String col) {
        return getColumn(Integer.parseInt(col));
    }

    public String getColumnAsString(int col) {
        String[] colArr = getColumn(col);
        StringBuilder colAsStr = new StringBuilder();
        for (int i = 0; i < colArr.length; i++) {
            if (i == 0) {
                colAsStr.append(colArr[i]);
            } else {
                colAsStr.append(",").append(colArr[i]);
            }
        }
        return colAsStr.toString();
    }

    public String getColumnAsString(String col) {
        return getColumnAsString(Integer.parseInt(col));
    }

    public boolean isContainsHeader() {
        return containsHeader;
    }

    public void setContainsHeader(boolean containsHeader) {
        this.containsHeader = containsHeader;
    }

    public int getHeaderRow() {
        return headerRow;
    }

    public void setHeaderRow(int headerRow) {
        this.headerRow = headerRow;
    }

    public String vLookup(String match, int col) {

        // Keys are data column 0, excluding header and lines above it. The first exact match wins,
        // and its position is the data row index.
        String[] rows = getColumn(0);
        if (rows == null || match == null || match.length() == 0) {
            return null;
        }
        if (col < 0) {
            return null;
        }

        int currentRow = 0;
        for (String c : rows) {
            if (c.equals(match)) {
                // currentRow counts data rows, the same indexing getRow uses.
                String[] row = getRow(currentRow);

                if (col >= row.length) {
                    return null;
                }
                return row[col];
            }
            currentRow++;
        }

        return null;
    }

    public String vLookup(String match, String col) {
        int iCol;
        try {
            iCol = Integer.parseInt(col);
        } catch (NumberFormatException ex) {
            return null;
        }
        return vLookup(match, iCol);
    }

    public String hLookup(String match, String row) {
        int iRow;
        try {
            iRow = Integer.parseInt(row);
        } catch (NumberFormatException ex) {
            return null;
        }
        return hLookup(match, iRow);
    }

    public String hLookup(String match, int row) {
        // Keys come from data row 0, the first line after the header, not from the header row.
        String[] cols = getRow(0);
        if (cols == null || cols.length == 0 || match == null || match.isEmpty() || row < 0) {
            return null;
        }

        int currentCol = 0;
        for (String c : cols) {
            if (c.equals(match)) {
                // Example: data row 0 is [id, name] and hLookup("name", 2) returns
                // getColumn(1)[2].
                String[] rows = getColumn(currentCol);

                if (row >= rows.length) {
                    return null;
                }
                return rows[row];
            }
            currentCol++;
        }
        return null;
    }

    public String selectEmpty(int col) {

        // r counts positions in getAllRows, the same indexing getValue uses. It advances on null
        // rows too, so indices stay aligned.
        List<String[]> asList = getAllRows();

        StringBuilder sb = new StringBuilder();
        int r = 0;
        for (String[] row : asList) {
            if (row != null) {
                // A missing column counts as empty, so short rows are selected.
                String val = getValue(r, col);
                if (val == null || val.length() == 0) {
                    if (sb.length() == 0) {
                        // Matching rows are joined with commas and separated by newlines, with no
                        // trailing newline.
                        sb.append(String.join(",", row));
                    } else {
                        sb.append("\n").append(String.join(",", row));
                    }
                }
            }
            r++;
        }
        return sb.toString();
    }

    public String replace(String match, String newVal, int col) {

        List<String[]> asList = getAllRows();

        StringBuilder sb = new StringBuilder();
        int r = 0;
        for (String[] row : asList) {
            if (row != null) {
                String val = getValue(r, col);
                if (val != null && val.equals(match)) {
                    if (sb.length() == 0) {
                        // The row text is built before setValue runs, so the returned text shows
                        // the old values of the changed rows.
                        sb.append(String.join(",", row));
                    } else {
                        sb.append("\n").append(String.join(",", row));
                    }
                    setValue(r, col, newVal);
                }
            }
            r++;
        }
        return sb.toString();
    }

    @Override
    public String toString() {
        // Lines above and at the header are left out, and null rows are skipped.
        List<String[]> asList = getAllRows();

        StringBuilder sb = new StringBuilder();
        for (String[] row : asList) {
            if (row != null) {
                if (sb.length() == 0) {
                    sb.append(String.join(",", row));
                } else {
                    sb.append("\n").append(String.join(",", row));
                }
            }
        }
        return sb.toString();
    }
}
