/*
 * Holds the command text and the output lines of one run, and builds display and error strings
 * from them, with an option to mask a password inside the command.
 */
package com.dallara.situate.cli;

import com.dallara.situate.util.StringUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class GenericCliResult {

    private final String command;
    private final List lines = new ArrayList();

    public GenericCliResult(String command) {
        this.command = command;
    }

    /**
     * Returns the live list rather than a copy, so changes made by callers alter this result.
     */
    public List getLines() {
        return lines;
    }

    /**
     * Lines that StringUtils.isEmpty rejects are skipped; all other lines are stored trimmed.
     */
    public void addLine(String line) {
        if (!StringUtils.isEmpty(line)) {
            lines.add(line.trim());
        }
    }

    public String getCommand(String passwordToObscure) {
        // With command "login -p pw1 x" and password "pw1", the result is "login -p **** x". Every
        // occurrence is masked, and an empty password leaves the command unchanged.
        if (StringUtils.isEmpty(passwordToObscure)) {
            return command;
        }
        // literal replacement, the password is not a regular expression
        return command.replace(passwordToObscure, "****");
    }

    public String getCommand() {
        return getCommand(null);
    }

    public String getLineString() {
        if (lines.isEmpty()) {
            return "";
        }
        StringBuffer result = new StringBuffer();
        boolean isFirst = true;
        for (Iterator iterator = lines.iterator(); iterator.hasNext();) {
            String line = (String) iterator.next();
            if (!isFirst) {
                // The separator goes before every line except the first, so two lines give line,
                // newline, line, with no trailing newline.
                result.append(StringUtils.getNewLine());
            }
            result.append(line);
            isFirst = false;
        }
        return result.toString();
    }

    public String getErrorMessage(String passwordToObscure) {
        StringBuffer result = new StringBuffer("error while executing command [");
        result.append(getCommand(passwordToObscure));
        result.append("] returned result [");
        result.append(getLineString());
        result.append("]");
        return result.toString();
    }

    public String getErrorMessage() {
        return getErrorMessage(null);
    }
}
