/*
 * Runs external commands and collects one of their output streams, line by line, into a
 * GenericCliResult. Each entry point first checks its input and builds a space-joined command
 * string for the result and the log. It then starts the process, passes the stream it will not
 * read to drain, and reads the chosen stream to its end. Finally it destroys the process and logs
 * the outcome at debug level. The overloads without waitForInput pass true. Only the output lines
 * are returned; no exit status is recorded.
 */
package com.dallara.situate.cli;

import com.dallara.situate.Execute;
import com.dallara.situate.util.StringUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class GenericCliImpl implements GenericCli {

    private Log log = LogFactory.getLog(GenericCliImpl.class);

    public GenericCliImpl() {
    }

    public GenericCliResult executeCommand(String[] command) throws IOException {
        return executeCommand(command, true);
    }

    public GenericCliResult executeCommand(String[] command, boolean waitForInput) throws IOException {
        if ((command == null) || (command.length == 0)) {
            throw new IOException("GenericCli cannot executeCommand, command is empty");
        }
        // The joined string is used only for the result and the log, while exec gets the array
        // itself, so an element that holds spaces stays one argument. For {"ls", "-l", "/tmp"} the
        // string is "ls -l /tmp".
        String commandStr = "";
        for (int i = 0; i < command.length; i++) {
            commandStr = commandStr + command[i];
            if (i < command.length - 1) {
                commandStr = commandStr + " ";
            }
        }
        GenericCliResult result = new GenericCliResult(commandStr);
        // Runtime.exec with an array starts the program directly, without a shell, so pipes and
        // wildcards inside the elements are not interpreted.
        Process process = Runtime.getRuntime().exec(command);
        InputStreamReader reader = new InputStreamReader(process.getInputStream());
        // With waitForInput false, if standard output has nothing ready at this instant, the error
        // stream is read instead. Only one of the two streams is read into the result; the other
        // is drained, so that the process does not block on it.
        if (!waitForInput && !reader.ready()) {
            reader = new InputStreamReader(process.getErrorStream());
            drain(process.getInputStream());
        } else {
            drain(process.getErrorStream());
        }
        BufferedReader input = new BufferedReader(reader);
        String line;
        // readLine returns null only once the process closes this stream, so the loop blocks for
        // as long as the command keeps it open.
        while ((line = input.readLine()) != null) {
            result.addLine(line);
        }
        input.close();
        // The stream has already ended at this point; destroy then stops the process if it is
        // still running, and any exit status is discarded.
        process.destroy();
        if (log.isDebugEnabled()) {
            log.debug("command = " + commandStr + ", result = " +
                    result.getLineString());
        }
        return result;
    }

    public GenericCliResult executeCommandAsUser(String user, String[] command) throws IOException {
        return executeCommandAsUser(user, command, true);
    }

    public GenericCliResult executeCommandAsUser(
            String user, String[] command, boolean waitForInput) throws IOException {
        if ((command == null) || (command.length == 0)) {
            throw new IOException("GenericCli cannot executeCommand, command is empty");
        }
        // The user is checked only after the command, so a call where both are missing reports the
        // empty command.
        if (StringUtils.isEmpty(user)) {
            throw new IOException("GenericCli cannot executeCommand, user is empty");
        }
        String commandStr = "";
        for (int i = 0; i < command.length; i++) {
            commandStr = commandStr + command[i];
            if (i < command.length - 1) {
                commandStr = commandStr + " ";
            }
        }
        GenericCliResult result = new GenericCliResult(commandStr);
        // Apart from starting the process through Execute.exec with the user, this behaves like
        // executeCommand(String[], boolean), except that Execute gives only standard output, so
        // that is always the stream read.
        Process process = Execute.exec(user, command, null);
        InputStreamReader reader = new InputStreamReader(process.getInputStream());
        BufferedReader input = new BufferedReader(reader);
        String line;
        while ((line = input.readLine()) != null) {
            result.addLine(line);
        }
        input.close();
        process.destroy();
        if (log.isDebugEnabled()) {
            log.debug("command = " + commandStr + ", result = " +
                    result.getLineString());
        }
        return result;
    }

    public GenericCliResult executeCommand(String command) throws IOException {
        return executeCommand(command, true);
    }

    public GenericCliResult executeCommand(String command, boolean waitForInput) throws IOException {
        if (StringUtils.isEmpty(command)) {
            throw new IOException("GenericCli cannot executeCommand, command is empty");
        }
        GenericCliResult result = new GenericCliResult(command);
        // Runtime.exec(String) splits the string at whitespace and does not honour quotes, so an
        // argument that contains spaces cannot be passed through this form.
        Process process = Runtime.getRuntime().exec(command);
        InputStreamReader reader = new InputStreamReader(process.getInputStream());
        if (!waitForInput && !reader.ready()) {
            reader = new InputStreamReader(process.getErrorStream());
            drain(process.getInputStream());
        } else {
            drain(process.getErrorStream());
        }
        BufferedReader input = new BufferedReader(reader);
        String line;
        while ((line = input.readLine()) != null) {
            result.addLine(line);
        }
        input.close();
        process.destroy();
        if (log.isDebugEnabled()) {
            log.debug("command = " + command + ", result = " +
                    result.getLineString());
        }
        return result;
    }

    /**
     * Reads the stream to its end on a daemon thread and drops what it reads.
     */
    private static void drain(final InputStream stream) {
        // A separate thread is needed because the caller blocks while reading the other stream. If
        // nothing read this one, its pipe buffer could fill and stall the process, and the caller
        // would never reach end of stream. Daemon status keeps the thread from holding the JVM
        // open, and an IOException simply ends the drain.
        Thread t = new Thread(() -> {
            try {
                stream.transferTo(OutputStream.nullOutputStream());
            } catch (IOException ex) {
            }
        });
        t.setDaemon(true);
        t.start();
    }
}
