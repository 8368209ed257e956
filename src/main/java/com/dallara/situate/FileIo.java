package com.dallara.situate;

import java.io.Serializable;

/**
 * One chunk of a file as the directory answers a "readBytes" request: the bytes read at the
 * requested offset, how many of them count, the file's whole size, and an error code (0 for
 * none) with its description.
 */
public class FileIo implements Serializable
{
    private static final long serialVersionUID = 6240953816628513385L;

    public FileIo()
    {
    }

    public int getError()
    {
        return error;
    }

    public void setError(int error)
    {
        this.error = error;
    }

    public String getErrorDesc()
    {
        return errorDesc;
    }

    public void setErrorDesc(String errorDesc)
    {
        this.errorDesc = errorDesc;
    }

    public byte[] getBytes()
    {
        return bytes;
    }

    public void setBytes(byte[] bytes)
    {
        this.bytes = bytes;
    }

    public int getLen()
    {
        return len;
    }

    public void setLen(int len)
    {
        this.len = len;
    }

    public long getSize()
    {
        return size;
    }

    public void setSize(long size)
    {
        this.size = size;
    }

    private int error;
    private String errorDesc;
    private byte[] bytes;
    private int len;
    private long size;
}
