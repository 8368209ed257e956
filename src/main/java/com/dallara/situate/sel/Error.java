package com.dallara.situate.sel;

import com.dallara.situate.JSONException;
import com.dallara.situate.JSONSupport;
import com.dallara.situate.JSONUtils;
import com.dallara.situate.NoJSONMappingException;

import java.io.Serializable;

/**
 * This is an encapsulation of a situate error as it is returned by the
 * Situate Evaluation Language Engine.  An error is a runtime occurrence
 * during the execution of a situate script that is not manageable by the
 * situate script itself.  Errors are not recoverable in that sense.
 */
public class Error implements JSONSupport, Serializable, Cloneable {
	/**
	 * The serialization ID for Error objects.
	 */
	private static final long serialVersionUID = 3239879928168825592L;

	/**
	 * Error type for syntax errors.
	 */
	public final static int SYNTAX = 1;

	/**
	 * Error type for evaluation errors.
	 */
	public final static int EVAL = 2;

	/**
	 * Error type for range errors.
	 */
	public final static int RANGE = 3;

	/**
	 * Error type for reference errors.
	 */
	public final static int REFERENCE = 4;

	/**
	 * Error type for type errors.
	 */
	public final static int TYPE = 5;

	/**
	 * Error type for URI errors.
	 */
	public final static int URI = 6;

	/**
	 * The constructor for a blank error.
	 */
	public Error() {
	}

	/**
	 * The constructor for getting values directly from the JNI.
	 *
	 * @param type The SAL error type corresponding to the type constant values
	 * defined in this class.
	 * @param errorCode The numeric error code that may be useful in debugging
	 * the error.
	 * @param message The human readable error message that describes the
	 * error.
	 * @param traceback The traceback offsets into the SAL source that describe
	 * the point in the source at which the error occurred.
	 */
	public Error(int type, int errorCode, String message,
	    Location[] traceback) {
		// Values are kept as given; type should be one of SYNTAX to URI so that typeName lookups
		// stay in range.
		this.type = type;
		this.errorCode = errorCode;
		this.message = message;
		this.traceback = traceback;
	}

	/**
	 * Get the type of this error; this value corresponds to one of the
	 * constant type values defined in this class.
	 *
	 * @return The error's type.
	 */
	public int getType() {
		return type;
	}

	/**
	 * Set the type of this error; this value should correspond to one of the
	 * constant type values defined in this class.
	 *
	 * @param type the error's type.
	 */
	public void setType(int type) {
		this.type = type;
	}

	/**
	 * Get the error's error code.  This is a SAL internal error code.
	 *
	 * @return The error's error code.
	 */
	public int getErrorCode() {
		return errorCode;
	}

	/**
	 * Set the error's error code.  This is a SAL internal error code.
	 *
	 * @param errorCode The error's error code.
	 */
	public void setErrorCode(int errorCode) {
		this.errorCode = errorCode;
	}

	/**
	 * Get the error's human readable message.
	 *
	 * @return The error's human readable message.
	 */
	public String getMessage() {
		return message;
	}

	/**
	 * Set the error's human readable message.
	 *
	 * @param message The error's human readable message.
	 */
	public void setMessage(String message) {
		this.message = message;
	}

	/**
	 * Get the error's type as a string; this can be any one of the following:
	 * 'SyntaxError', 'EvalError', 'RangeError', 'ReferenceError', 'TypeError',
	 * 'URIError'.
	 *
	 * @return The error's type as a string.
	 */
	public String getTypeAsString() {
		// The blank constructor leaves type at 0, which maps to the first table entry; a type
		// outside 0 to 6 throws ArrayIndexOutOfBoundsException.
		return typeName[type];
	}

	/**
	 * Get the error's traceback as a string; this is a multi-line
	 * human-readable string that describes the traceback.
	 *
	 * @return The error's traceback as a string.
	 */
	public String getTracebackAsString() {
		String s = "";

		// Each location becomes one line, so two locations give "    at A\n    at B\n".
		for (Location l : traceback == null ? new Location[0] : traceback)
			s += "    at " + l.toString() + "\n";

		return s;
	}

	/**
	 * Indexed by the type constants: entry 1 is SYNTAX and entry 6 is URI, so the order must
	 * follow those values.
	 */
	final static String typeName[] = {"", 
	    "SyntaxError", "EvalError", "RangeError", "ReferenceError",
	    "TypeError", "URIError"};

	private int type;
	private int errorCode;
	private String message;
	private Location[] traceback;

	/**
	 * Get the error represented as a human-readable string.  The string is
	 * intended for debugging purposes.
	 *
	 * @return The error represented as a human-readable string.
	 */
	@Override
	public String toString() {
		String s = typeName[type] + ": (" + errorCode + ") " +
		    message + "\n";

		for (Location l : traceback == null ? new Location[0] : traceback)
			s += "    at " + l.toString() + "\n";

		return s;
	}

	// JSONSupport

	/**
	 * Create a JSON representation of this Error instance and return it
	 * using the JSONBuilder passed in.
	 *
	 * @param b The JSONBuilder to which representation is appended; the
	 * builder is also returned.
	 * @return The JSON builder, for easy chaining of other appended objects.
	 * @throws NoJSONMappingException If any attribute of this object cannot
	 * be mapped to a JSON representation.
	 */
	@Override
	public JSONUtils.JBuilder encodeJSON(JSONUtils.JBuilder b)
	    throws NoJSONMappingException {
		b.startObject();

		// type is written by name rather than number, and decodeJSON maps the name back to its
		// index.
		return b.append("type", typeName[type])
		    .append("errorCode", Integer.valueOf(errorCode))
		    .append("message", message)
		    .append("traceback", traceback)
		    .endObject();
	}

	/**
	 * Decode a JSON String into an instance of this object.
	 *
	 * @param jb The JSONReader to read the object(s) from.
	 * @return The JSONReader passed, for chaining purposes.
	 * @throws JSONException If data is not in the format expected for the
	 * object given the JSON parsed.
	 */
	@Override
	public JSONUtils.JReader decodeJSON(JSONUtils.JReader jb)
	    throws JSONException {
		String t = jb.readString("type");
		// The loop matches the name back to its index; a name not in the table leaves type
		// unchanged.
		for (int i = 0; i < typeName.length; i++)
			if (typeName[i].equals(t))
				type = i;
		errorCode = jb.readInt("errorCode");
		message = jb.readString("message");
		traceback = jb.readObjectArray(Location.class,
		    "traceback");
		return jb;
	}

	/**
	 * Creates and returns a copy of this Error object.
	 *
	 * @return
	 * The cloned object.
	 */
	@Override
	public Object clone()
	    throws CloneNotSupportedException {
		Error o = (Error)super.clone();

		o.type = type;
		o.errorCode = errorCode;
		o.message = message;
		// Deep copy: the new array and every Location are cloned, so changes to the copy's
		// locations leave this error untouched. message is a String and can be shared.
		o.traceback = new Location[traceback.length];
		for (int i = 0; i < traceback.length; ++i) {
			o.traceback[i] =
			    (Location)traceback[i].clone();
		}

		return o;
	}

	/**
	 * Get the error's traceback as an array of traceback locations.
	 *
	 * @return The error's traceback.
	 */
	public Location[] getTraceback() {
		// The array itself is returned, so callers can change this error's traceback through it.
		return traceback;
	}
}
