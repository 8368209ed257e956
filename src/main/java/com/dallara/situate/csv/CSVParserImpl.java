/*
 * Reads a file or stream line by line and splits each line on every comma. parse builds a CSVImpl
 * with no header, and parseNew builds a CAnyMap with "columns", "data" and "totalRows". The
 * SitFile overloads open a SitInputStream, delegate to the stream overload and wrap failures with
 * the file path. parseString is a separate splitter for one string that honours quotes, escapes
 * and ${...} spans.
 */
package com.dallara.situate.csv;

import com.dallara.situate.AnyMap;
import com.dallara.situate.Attribute;
import com.dallara.situate.SitFile;
import com.dallara.situate.SitInputStream;
import com.dallara.situate.sel.CAny;
import com.dallara.situate.sel.CAnyArray;
import com.dallara.situate.sel.CAnyMap;
import com.dallara.situate.wf.WorkflowException;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class CSVParserImpl implements CSVParser {

	private static final Log log = LogFactory.getLog(CSVParserImpl.class);

	public CSVParserImpl() {
	}

	/**
	 * Splits on commas outside double quotes and drops the quotes, so a,"b,c" gives [a, b,c]. A
	 * backslash copies the next character literally. A ${...} span is copied whole, including any
	 * commas, and the closing brace is added even if the span never closes.
	 */
	public static List parseString(String data) {
		List l = new ArrayList();
		boolean inQuote = false;
		String r = "";
		for (int i = 0; i < data.length(); i++) {
			char c = data.charAt(i);
			if (c == '$' && i + 1 < data.length() && data.charAt(i + 1) == '{') {
				r += "${";
				i += 2;
				// The loop stops on the '}', and the for loop's increment then steps past it.
				while (i < data.length() && data.charAt(i) != '}') {
					r += data.charAt(i++);
				}
				r += "}";
			} else {
				if (c == '\\') {
					i++;
					r += data.charAt(i);
				} else if (!inQuote && c == '"') {
					inQuote = true;
				} else if (inQuote && c == '"') {
					inQuote = false;
				} else if (!inQuote && c == ',') {
					l.add(r);
					r = "";
				} else {
					r += c;
				}
			}
		}
		l.add(r);
		// With no split, the input comes back untouched, with quotes and backslashes kept.
		if (l.size() == 1) {
			l.clear();
			l.add(data);
		}
		return l;
	}

	public List parse(String data) {
		return parseString(data);
	}

	public CSV parse(SitFile input) throws WorkflowException {
		InputStream is = null;
		try {
			is = new SitInputStream(input);
			return parse(is);
		} catch (WorkflowException | IOException ex) {
			// Both read failures and delegate failures are rethrown with the file path attached.
			throw new WorkflowException("unableToReadRefinerInputFromFile", new Attribute[]{new Attribute(input.getPath())}, ex);
		} finally {
			try {
				if (is != null) {
					is.close();
				}
			} catch (IOException ex) {
				log.warn("Unable to close input stream for refiner", ex);
			}
		}
	}

	@Override
	public CSV parse(InputStream input) throws WorkflowException {
		InputStreamReader r = null;
		BufferedReader rr = null;
		try {
			// No charset is given, so the platform default decodes the bytes.
			r = new InputStreamReader(input);
			rr = new BufferedReader(r);

			String line;
			ArrayList<String[]> lines = new ArrayList<>();

			while ((line = rr.readLine()) != null) {
				// This is a plain split with no quote handling. The limit -1 keeps trailing empty
				// fields, so "a,b,," gives [a, b, , ].
				String[] fields = line.split(",", -1);
				lines.add(fields);
			}
			return new CSVImpl(lines);

		} catch (IOException ex) {
			throw new WorkflowException("unableToReadRefinerInputBufferFail", null, ex);
		} finally {
			try {
				if (rr != null) {
					// Closing the BufferedReader also closes the reader and the stream passed in,
					// so callers get their stream back closed.
					rr.close();
				}
				if (r != null) {
					r.close();
				}
			} catch (IOException exx) {
				log.warn("Unable to close input stream for refiner", exx);
			}
		}
	}

	@Override
	public AnyMap parseNew(SitFile input, int headerRows) throws Exception {
		InputStream is = null;
		try {
			is = new SitInputStream(input);
			// Options are passed as 0.
			return parseNew(is, headerRows, 0);
		} catch (WorkflowException | IOException ex) {
			throw new WorkflowException("unableToReadRefinerInputFromFile", new Attribute[]{new Attribute(input.getPath())}, ex);
		} finally {
			if (is != null) {
				is.close();
			}
		}
	}

	@Override
	public AnyMap parseNew(InputStream input, int headerRows, int options) throws WorkflowException {
		InputStreamReader r = null;
		BufferedReader rr = null;
		CAnyMap result = new CAnyMap();

		try {
			r = new InputStreamReader(input);
			rr = new BufferedReader(r);

			String line;
			CAnyArray data = new CAnyArray();
			// n is incremented before the header test, so it holds the number of the current line.
			// Lines 1 to headerRows become "columns"; 0 or less gives none. When several lines
			// qualify, each overwrites "columns" and the last one wins.
			int n = 0;

			while ((line = rr.readLine()) != null) {
				CAnyArray row = new CAnyArray();
				String[] fields = line.split(",", -1);
				for (int i = 0; i < fields.length; i++) {
					row.add(CAny.createString(fields[i]));
				}
				n += 1;
				if (n <= headerRows) {
					// The whole row array is stored, so header cells are CAny strings just like
					// data cells.
					result.setAttribute("columns", row);
				} else {
					data.add(row);
				}
			}

			// Keys are set after the loop, so an empty stream gives empty "data", 0 "totalRows"
			// and no "columns".
			result.setAttribute("data", data);
			// This is the number of lines read: 4 lines give 4.
			result.setAttribute("totalRows", n);

			return result;
		} catch (IOException ex) {
			throw new WorkflowException("unableToReadRefinerInputBufferFail", null, ex);
		} finally {
			try {
				if (rr != null) {
					rr.close();
				}
				if (r != null) {
					r.close();
				}
			} catch (IOException exx) {
				log.warn("Unable to close input stream for refiner", exx);
			}
		}
	}
}
