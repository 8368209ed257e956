/*
 * Starts a command as a given user through native code and exposes it as a java.lang.Process; exec
 * stores the user, command and environment in an ExecProcess and calls its native start before
 * handing it back.
 */
package com.dallara.situate;

import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class Execute {

static class ExecProcess extends Process {
    public int exitStatus;
    public FileDescriptor stdout;
    private String[] env, args;
	private String user;

    protected ExecProcess(String user, String[] args, String env[]) {
        this.user = user;
        this.args = args;
        this.env = env;
	}

    @Override
    public OutputStream getOutputStream() {
        return null;
	}

    @Override
    public InputStream getInputStream() {
        // Each call opens a new stream over the stdout descriptor, so stdout must be set before
        // this is called.
        return new FileInputStream(stdout);
	}

    @Override
    public InputStream getErrorStream() {
        return null;
	}

    @Override
    public int waitFor() throws InterruptedException {
        waitProcess();
        return this.exitStatus;
    }

    @Override
    public int exitValue() {
        return this.exitStatus;
    }

    @Override
    public void destroy() {
	}

    protected native void start();
    private native void waitProcess();
}

public static Process exec(String user, String[] command, String[] env) {
    ExecProcess p = new ExecProcess(user, command, env);
    p.start();
    return p;
}

}
