/*
 * Declares how to run an external command and collect its output lines into a GenericCliResult.
 * The command is given as one string or as an argument array, and can be run as a named user.
 */
package com.dallara.situate.cli;

import java.io.IOException;

public interface GenericCli {

    GenericCliResult executeCommand(String command, boolean waitForInput) throws IOException;

    GenericCliResult executeCommandAsUser(String user, String[] command, boolean waitForInput) throws IOException;

    GenericCliResult executeCommandAsUser(String user, String[] command) throws IOException;

    GenericCliResult executeCommand(String command) throws IOException;

    GenericCliResult executeCommand(String[] command, boolean waitForInput) throws IOException;

    GenericCliResult executeCommand(String[] command) throws IOException;

}
