/*
 * Carries a snapshot of one transfer's progress and outcome: source and destination, the file in
 * flight with its byte counts, overall byte counts, error text and a log file path. It is a plain
 * mutable value whose only logic is a readable toString, a clone that copies every field, and JSON
 * encoding under fixed key names. The successful and failed flags are independent booleans, and
 * toString checks successful first.
 */
package com.dallara.situate;

public class FileTransferStatus implements java.io.Serializable, Cloneable, JSONSupport {

	static final long serialVersionUID = 8807463637466878368L;
	public FileTransferStatus() {
    }

    public String getDestDir() {
		return destDir;
	}

	public void setDestDir(String destDir) {
		this.destDir = destDir;
	}

	public String getErrorBuf() {
		return errorBuf;
	}

	public void setErrorBuf(String errorBuf) {
		this.errorBuf = errorBuf;
	}

	public String getErrorStrerror() {
		return errorStrerror;
	}

	public void setErrorStrerror(String errorStrerror) {
		this.errorStrerror = errorStrerror;
	}

	public boolean isFailed() {
		return failed;
	}

	public void setFailed(boolean failed) {
		this.failed = failed;
	}

	public String getFile() {
		return file;
	}

	public void setFile(String file) {
		this.file = file;
	}

	public long getFileBytesCopied() {
		return fileBytesCopied;
	}

	public void setFileBytesCopied(long fileBytesCopied) {
		this.fileBytesCopied = fileBytesCopied;
	}

	public long getFileBytesToCopy() {
		return fileBytesToCopy;
	}

	public void setFileBytesToCopy(long fileBytesToCopy) {
		this.fileBytesToCopy = fileBytesToCopy;
	}

	public String getSrc() {
		return src;
	}

	public void setSrc(String src) {
		this.src = src;
	}

	public boolean isSuccessful() {
		return successful;
	}

	public void setSuccessful(boolean successful) {
		this.successful = successful;
	}

	public long getTotalBytesCopied() {
		return totalBytesCopied;
	}

	public void setTotalBytesCopied(long totalBytesCopied) {
		this.totalBytesCopied = totalBytesCopied;
	}

	public long getTotalBytesToCopy() {
		return totalBytesToCopy;
	}

	public void setTotalBytesToCopy(long totalBytesToCopy) {
		this.totalBytesToCopy = totalBytesToCopy;
	}

	public String getLogFile() {
		return logFile;
	}

	public void setLogFile(String logFile) {
		this.logFile = logFile;
	}

	/**
	 * Builds "src -> destDir: " and then one of three tails: "Succeeded" when successful is set,
	 * even if failed is also set; "Failed: " with errorBuf and, if present, errorStrerror in
	 * brackets; otherwise the current file with its copied and total bytes. For src /a, destDir
	 * /b, file x and 10 of 20 bytes it gives "/a -> /b: x [10/20]"; with no file the tail is
	 * empty.
	 */
	@Override
	public String toString() {
        String s = "";
        s = src + " -> " + destDir + ": ";
        if (successful) {
            s += "Succeeded";
        } else if (failed) {
            s += "Failed: " + errorBuf;
            if (errorStrerror != null) {
                s += " [" + errorStrerror + "]";
            }
        } else {
            if (file != null) {
                s += file + " [" + fileBytesCopied + "/" + fileBytesToCopy + "]";
            }
        }
        return s;
    }

    /**
     * Copies every field; each non-null String is rebuilt with new String, giving an equal but
     * distinct object, and null stays null.
     */
    @Override
    public Object clone() {
        FileTransferStatus f = new FileTransferStatus();
        f.successful = successful;
        f.failed = failed;
        if (errorBuf != null) {
            f.errorBuf = new String(errorBuf);
        } else {
            f.errorBuf = null;
        }
        if (errorStrerror != null) {
            f.errorStrerror = new String(errorStrerror);
        } else {
            f.errorStrerror = null;
        }
        if (src != null) {
            f.src = new String(src);
        } else {
            f.src = null;
        }
        if (destDir != null) {
            f.destDir = new String(destDir);
        } else {
            f.destDir = null;
        }
        if (file != null) {
            f.file = new String(file);
        } else {
            f.file = null;
        }
        f.fileBytesCopied = fileBytesCopied;
        f.fileBytesToCopy = fileBytesToCopy;
        f.totalBytesCopied = totalBytesCopied;
        f.totalBytesToCopy = totalBytesToCopy;
        if (logFile != null) {
            f.logFile = new String(logFile);
        } else {
            f.logFile = null;
        }
        return f;
    }

    /**
     * Both flags start false.
     */
    public boolean successful = false;
    public boolean failed = false;
    public String errorBuf = null;
    public String errorStrerror = null;
    public String src = null;
    public String destDir = null;
    public String file = null; // file currently being copied
    /**
     * Counters start at 0; toString shows only fileBytesCopied and fileBytesToCopy, while the
     * total pair is carried only through the getters, clone and JSON.
     */
    public long totalBytesCopied = 0;
    public long totalBytesToCopy = 0;
    public long fileBytesCopied = 0;
    public long fileBytesToCopy = 0;
    public String logFile = null;
    public static final int objectID = 2110;

	/**
	 * src and destDir are written under the keys source and destination rather than their field
	 * names; decodeJSON reads those same keys, so both must change together.
	 */
	@Override
	public JSONUtils.JBuilder encodeJSON(JSONUtils.JBuilder b) throws NoJSONMappingException {
		return b.startObject()
			.append("successful", successful)
			.append("failed", failed)
			.append("errorBuf", errorBuf)
			.append("errorStrerror", errorStrerror)
			.append("source", src)
			.append("destination", destDir)
			.append("file", file)
			.append("totalBytesCopied", totalBytesCopied)
			.append("totalBytesToCopy", totalBytesToCopy)
			.append("fileBytesCopied", fileBytesCopied)
			.append("fileBytesToCopy", fileBytesToCopy)
			.append("logFile", logFile)
			.endObject();
	}

	@Override
	public JSONUtils.JReader decodeJSON(JSONUtils.JReader jb) throws JSONException {

        this.successful = jb.readBoolean("successful");
        this.failed = jb.readBoolean("failed");
        this.errorBuf = jb.readString("errorBuf");
        this.errorStrerror = jb.readString("errorStrerror");
        this.src = jb.readString("source");
        this.destDir = jb.readString("destination");
        this.file = jb.readString("file");
        this.totalBytesCopied = jb.readLong("totalBytesCopied");
        this.totalBytesToCopy = jb.readLong("totalBytesToCopy");
        this.fileBytesCopied = jb.readLong("fileBytesCopied");
        this.fileBytesToCopy = jb.readLong("fileBytesToCopy");
        this.logFile = jb.readString("logFile");
        
		return jb;
	}
}
