package com.dallara.situate.cl;

import java.io.Serializable;

/**
 * Class loader load transfer object.
 */
public class ClassLoaderData implements Serializable {
    /**
     * Create the ClassLoaderData
     * 
     * @param bytes Bytes
	 * @param len Length
	 * @param reachedEof End of file reached ?
	 */
	public ClassLoaderData(byte[] bytes, int len, boolean reachedEof) {
		this.bytes = bytes;
		this.len = len;
		this.reachedEof = reachedEof;
	}

    /**
     * @return the bytes
     */
    public byte[] getBytes() {
        return bytes;
    }

    /**
     * @return the len
     */
    public int getLen() {
        return len;
    }

    /**
     * @return the reachedEof
     */
    public boolean isReachedEof() {
        return reachedEof;
    }

    private byte[] bytes;
	private int len;
	private boolean reachedEof;
	
    /**
     * Change this if this class file changes.
     */
	private static final long serialVersionUID = -3355488553772578887L;

}
