/*
 * Declares parsing of a file or stream into either a CSV table or an AnyMap that separates header
 * lines from data lines.
 */
package com.dallara.situate.csv;

import com.dallara.situate.AnyMap;
import com.dallara.situate.SitFile;
import com.dallara.situate.wf.WorkflowException;

import java.io.InputStream;

public interface CSVParser {

	public CSV parse(SitFile input) throws Exception;

	public CSV parse(InputStream input) throws WorkflowException;

	public AnyMap parseNew(SitFile input, int headerRows) throws Exception;

	public AnyMap parseNew(InputStream input, int headerRows, int options) throws WorkflowException;
}
