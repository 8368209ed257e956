package com.dallara.situate.sel;

import com.dallara.situate.Any;
import com.dallara.situate.MultiTypeString;
import com.dallara.situate.NotImplementedException;
import com.dallara.situate.Principal;
import com.dallara.situate.SitPhantomReference;
import com.dallara.situate.ThreadPool;
import com.dallara.situate.TypeException;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * A parser is a structure in which script code is loaded and is parsed.  The
 * end result is zero or more errors and the form of the loaded source is a
 * situate byte code tree in the native JNI as a result.
 */
public class Parser {
	static Log log = LogFactory.getLog(Parser.class);

	/**
	 * Parser flags: used to indicate that the source should be parsed in
	 * pretty print form.  The value is used as the argument for the
	 * Parser.setFlags() method.
	 */
	public static final int PF_PRETTY = 1000; // parser flags

	private final String code;
	private final String source;
	private final AbstractVariableSet vs;

	/**
	 * The constructor for creating a new parsing instance.
	 *
	 * @param source This is the source identifier pathname/url to the
	 * source.
	 * @param code This is the actual source code to attempt to parse and/or
	 * compile.
	 * @param vs A variable set to compile against.  This can be implemented
	 * in any language as long as it implements the AbstractVariableSet
	 * interface.
	 */
	public Parser(String source, String code, AbstractVariableSet vs) {
		// open sets _nativePtr natively, so the phantom reference is created after it and frees
		// the native parser once this object is unreachable.
		this.source = source;
		this.code = code;
		this.vs = vs;
		open(false);
		SitPhantomReference ph = new
		    SitPhantomReference(this, getClass(), _nativePtr);
		ThreadPool.add(ph); 
	}

	/**
	 * The constructor for creating a new parsing instance.
	 *
	 * @param source This is the source identifier pathname/url to the
	 * source.
	 * @param code This is the actual source code to attempt to parse and/or
	 * compile.
	 * @param vs A variable set to compile against.  This can be implemented
	 * in any language as long as it implements the AbstractVariableSet
	 * interface.
	 * @param forScriptlet Whether the parser is opened for a scriptlet.
	 */
	public Parser(String source, String code, AbstractVariableSet vs,
	    boolean forScriptlet) {
		// Same order as the other constructor; forScriptlet is passed straight to the native open.
		this.source = source;
		this.code = code;
		this.vs = vs;
		open(forScriptlet);
		SitPhantomReference ph = new
		    SitPhantomReference(this, getClass(), _nativePtr);
		ThreadPool.add(ph); 
	}

	/**
	 * All C resources in the parser are freed.  This should be called to
	 * allow cleanup (phantom references are used to provide for this as
	 * well).  This may be called multiple times.  The only reason to call
	 * this explicitly is to free up the resources faster.
	 */
	public void close() {
		// The phantom reference is cleared before the native free so the pool does not free the
		// same pointer a second time. Zeroing the pointer makes any later call a no-op.
		if (_nativePtr != 0) {
			ThreadPool.clearPhantomReference(_nativePtr);
			close(_nativePtr);
			_nativePtr = 0;
		}
	}

	/**
	 * Set a mock principal; this is use for testing only: generally this
	 * should not be called:
	 *
	 * @param o The object implementing the Principal interface.
	 */
	public static void setMockPrincipal(Principal o) {
		// Static: once set, it replaces the caller principal in every callHelper call from any
		// parser until it is reset to null.
		mockPrin = o;
	}

	/**
	 * Close the parser given its internal native pointer.  If this is
	 * part of an object then the object should call this passing the
	 * private internal pointer variable.
	 *
	 * @param ptr The internal pointer value.
	 */
	public static native void close(long ptr);

	/**
	 * (Re)set the SAL parser log level to the value given.
	 *
	 * @param logLevel What logging level to set.
	 */
	public native void setLogLevel(int logLevel);

	/**
	 * (Re)set the SAL flags to the value given; this style of method simply
	 * accepts the flags as a bit-wise OR'ed integer code value.
	 *
	 * @param flags The flags to set, e.g. Parser.PF_PRETTY.
	 */
	public native void setFlags(int flags);

	private native void open(boolean forScriptlet);

	/**
	 * Zero means no native parser is held; close depends on this.
	 */
	private long _nativePtr = 0; // internal placeholder

	private long _nativePtrTraceout = 0; // internal placeholder
	private long _nativePtrStdout = 0; // internal placeholder
	private static Principal mockPrin = null;

	/**
	 * Execute the loaded code as a script.
	 *
	 * @param principal The calling principal to provide to the script.
	 * @param args The variable set passed into the script.
	 * @return The result of the execution.
	 */
	public native Result executeScript(Principal principal, AbstractVariableSet args);

	/**
	 * Execute the loaded code as an expression.
	 *
	 * @param principal The calling principal to provide to the expression.
	 * @param args The variable set passed into the expression.
	 * @return The result of the execution.
	 */
	public native Result executeExpression(Principal principal,
	    AbstractVariableSet args);

	/**
	 * Parse the loaded code as a JSON string.
	 *
	 * @return The result of the parse.
	 */
	public native Result parseJSON();

	/**
	 * (Re)register an object definition
	 *
	 * @param cl The class representing the object being registered.
	 */
	public static native void registerPrototype(Class cl);

	/**
	 * Define a MultiTypeString variable in the given variable set.
	 *
	 * @param vs The variable set to define the MTS variable in.
	 * @param path The path (starting relative to the vs passed).
	 * @param mts The MultiTypeString instance to define.
	 */
	public static native void defineMtsString(AbstractVariableSet vs,
	    String path, MultiTypeString mts);

	/**
	 * This parses the SAL code in the parser (presumably already loaded)
	 * and produces byte code or errors.
	 *
	 * @return The compiled script (as a Result).  The compile may have
	 * succeeded or failed (as per the Result structure).
	 */
	public native Result parse();

	/**
	 * This parses the SAL code in the parser (presumably already loaded)
	 * as a script and produces byte code or errors.
	 *
	 * @return The compiled script (as a Result).  The compile may have
	 * succeeded or failed (as per the Result structure).
	 */
	public native Result parseScript();

	/**
	 * Build the "root" variable set.  The root variable set contains entries
	 * for any variables which should be present in a parsed result being
	 * executed.
	 *
	 * @return The variable set requested.
	 */
	public static native CVariableSet buildRootVarSet();

	/**
	 * Find out if the form of argument passed to a function is ok for
	 * the call: given the class formal argument desired; an object
	 * was provided instead; is that object ok?
	 *
	 * @param c The class of the formal argument.
	 * @param o The object provided, which could be NULL.
	 * @return Whether or not an object passed matches the required type
	 * of the class argument passed (a null object always matches).
	 */
	public static boolean argOk(Class c, Object o) {
		// A null object matches any class. Primitive formals need explicit wrapper checks because
		// isAssignableFrom is false between, for example, int.class and Integer.class.
		if (o == null)
			return true;
		log.debug("isOk: class = " + c.getName() + ", from " + o.getClass().getName());
		if (c.equals(int.class) && o.getClass().equals(Integer.class)) return true;
		if (c.equals(long.class) && o.getClass().equals(Long.class)) return true;
		if (c.equals(float.class) && o.getClass().equals(Float.class)) return true;
		if (c.equals(double.class) && o.getClass().equals(Double.class)) return true;
		if (c.equals(boolean.class) && o.getClass().equals(Boolean.class)) return true;
		if (c.equals(byte.class) && o.getClass().equals(Byte.class)) return true;
		return c.isAssignableFrom(o.getClass());
	}

	/**
	 * Promote an Any instance to it's value as implied by the Boolean
	 * promotion rules; these are implied by the Any type.
	 *
	 * @param value The Any instance to promote to a Boolean.
	 * @return The result of the conversion.
	 * @throws TypeException If the promotion of the object value results
	 * in an invalid value (as with the value of 'Hello' as a Boolean which
	 * is therefore invalid).
	 */
	public static boolean promoteToBoolean(Any value)
	    throws TypeException {
		// Integers are true when non-zero. Strings count only as "true" or "false" in any case, so
		// "TRUE" gives true. Null, float, double and unknown types throw TypeException.
		switch (value.getType()) {
		case Any.TYPE_NULL:
			throw new TypeException();

		case Any.TYPE_BOOL:
			return value.getBoolean();

		case Any.TYPE_INT32:
			return value.getInt32() != 0;

		case Any.TYPE_INT64:
			return value.getInt64() != 0;

		case Any.TYPE_FLOAT:
			throw new TypeException();
		case Any.TYPE_DOUBLE:
			throw new TypeException();
		case Any.TYPE_STRING:
			String x = value.getString();
			if (x.equalsIgnoreCase("true"))
				return true;
			if (x.equalsIgnoreCase("false"))
				return false;
			throw new TypeException();
		}

		throw new TypeException();
	}

	/**
	 * Promote an Any instance to it's value as implied by the String
	 * promotion rules; these are implied by the Any type.
	 *
	 * @param value The Any instance to promote to a String.
	 * @return The result of the conversion.
	 * @throws TypeException If the promotion of the object value results
	 * in an invalid value.
	 */
	public static String promoteToString(Any value) throws TypeException {
		// Numbers are converted by Java string concatenation, so double 2.0 gives "2.0". Types
		// outside 1 to 7 fall back to Any.toString.
		switch (value.getType()) {
		case Any.TYPE_NULL:
			return "null";

		case Any.TYPE_BOOL:
			if (value.getBoolean())
				return "true";
			return "false";

		case Any.TYPE_INT32:
			return ("" + value.getInt32());

		case Any.TYPE_INT64:
			return ("" + value.getInt64());

		case Any.TYPE_FLOAT:
			return ("" + value.getFloat());
		case Any.TYPE_DOUBLE:
			return ("" + value.getDouble());

		case Any.TYPE_STRING:
			return value.getString();
		}

		return value.toString();
	}

	/**
	 * Promote a numeric Any instance to a 32 bit integer value.
	 *
	 * @param value The Any instance to promote to an int.
	 * @return The result of the conversion.
	 * @throws TypeException If the Any instance is not numeric.
	 */
	public static int promoteToInt32(Any value) throws TypeException {
		// Narrowing casts truncate or wrap: int64 4294967297 gives 1, float 3.9 gives 3, and NaN
		// gives 0.
		switch (value.getType()) {
		case Any.TYPE_INT32:
			return value.getInt32();
		case Any.TYPE_INT64:
			return (int)value.getInt64();
		case Any.TYPE_FLOAT:
			return (int)value.getFloat();
		case Any.TYPE_DOUBLE:
			return (int)value.getDouble();
		default:
			throw new TypeException();
		}
	}

	/**
	 * Promote a numeric Any instance to a 64 bit integer value.
	 *
	 * @param value The Any instance to promote to a long.
	 * @return The result of the conversion.
	 * @throws TypeException If the Any instance is not numeric.
	 */
	public static long promoteToInt64(Any value) throws TypeException {
		// float and double are truncated toward zero and clamped when out of range, so 1e20 gives
		// Long.MAX_VALUE.
		switch (value.getType()) {
		case Any.TYPE_INT32:
			return value.getInt32();
		case Any.TYPE_INT64:
			return value.getInt64();
		case Any.TYPE_FLOAT:
			return (long)value.getFloat();
		case Any.TYPE_DOUBLE:
			return (long)value.getDouble();
		default:
			throw new TypeException();
		}
	}

	/**
	 * This method is used when a field on a Java class is accessed such
	 * as 'foo.bar' where 'bar' is not a field that is defined and the
	 * "getField" method is queried on the object.
	 *
	 * @param ths The object the call is made upon (this).
	 * @param mainPrincipal The caller (main) principal.
	 * @param field The name of the field being accessed.
	 */
	public static Object fieldHelper(Object ths, Principal mainPrincipal,
				String field)
	    throws Exception {
		Class c;
		Object instance;

		// A Class target means a static lookup with no instance; any other object supplies both
		// the class and the instance.
		if (ths instanceof Class) {
			c = (Class)ths;
			instance = null;
		} else {
			c = ths.getClass();
			instance = ths;
		}

		try {
			// getDeclaredMethod finds only a getField(Principal, String) declared on that exact
			// class, not an inherited one. For a Class target it must be static, because no
			// instance is passed.
			Method m = c.getDeclaredMethod("getField",
			    new Class[] {Principal.class,
			    String.class});
			return m.invoke(instance,
			    new Object[] {mainPrincipal, field});
		} catch(NoSuchMethodException e) {
			// A missing getField becomes NotImplementedException. Exceptions thrown by getField
			// itself propagate wrapped in InvocationTargetException.
			throw new NotImplementedException();
		}
	}

	/**
	 * This method is used when it's not possible to bind to a method
	 * of a Java object that is being queried.  The given function name
	 * is sought out on the Java object passed in (ths).  If it is found
	 * then the method caller is used to make the call using the parameters
	 * given.
	 *
	 * @param ths The object the call is made upon (this object as a Java
	 * object instance).
	 * @param mainPrincipal The Principal instance of the caller.
	 * @param fn The request function to call/invoke upon the object (ths).
	 * @param params The parameters to the function (must be not be NULL
	 * but could be size zero).
	 */
	public static Object callHelper(Object ths, Principal mainPrincipal,
				String fn, Object[] params)
	    throws Exception {

		if (log.isDebugEnabled())
			log.debug("Parser: callHelper called with ths = " +
			    ths + ", fn = " + fn);

		// c is only set when a class (static call) is given
		Class c = null;
		Class targetClass;
		Method[] m;

		// Static calls search only the methods declared on the class itself. Instance calls search
		// public methods, inherited ones included.
		if (ths instanceof Class) {
			c = (Class)ths;
			targetClass = c;

			m = c.getDeclaredMethods();
		} else {
			targetClass = ths.getClass();

			m = ths.getClass().getMethods();
		}

		for (Method mm : m) {
			if (log.isDebugEnabled())
				log.debug("Parser: potential method: " +
				    targetClass.getName() + "." + mm.getName());

			if (mm.getName().equals(fn)) {
				int mod = mm.getModifiers() & Modifier.STATIC;
				// Keeps static methods for a Class target and instance methods for an object
				// target; all others are skipped.
				if (!(((c != null) && (mod != 0)) ||
				      ((c == null) && (mod == 0))))
					continue;

				Class p[] = mm.getParameterTypes();
				// The Java method takes the caller principal first, so two script arguments need a
				// three-parameter method.
				if (p.length != (params.length + 1))
					continue;
				/* The first argument is always the caller principal, so the method takes params.length + 1 arguments
                                 */
				boolean ok = true;
					
				// Checks start at p[1] because p[0] receives the principal.
				for (int i = 0; (ok == true) && (i < params.length); i++) {
					if (!argOk(p[i + 1], params[i]))
						ok = false;
				}

				log.debug("Parser: found call to make = " + ok);
					
				if (ok) {
					Object[] args = new Object[p.length];
					
					// Put the main principal first as the first argument is always a Situate Principal.
					// Then we convert the arguments over to the objects that were mapped from SAL.
					args[0] = mockPrin != null ? mockPrin : mainPrincipal;
					for (int i = 0; i < params.length; i++) {
						args[i + 1] = params[i];
					}

					log.debug("Parser: calling invoke");
					Object result = null;
					try {
						// Static methods are invoked with no receiver. The first method that fits
						// is used, and the search order is not specified.
						result = mm.invoke(c == null ? ths : null, args);
					} catch (Throwable e) {
						log.info("Parser: invocation into Java failed", e);
						// The exception is logged and rethrown unchanged to the caller.
						throw e;
					}

					log.debug("Parser: -calling invoke: " + result);

					return result;
				}
			}
		}

		if (log.isDebugEnabled())
			log.debug("Parser: no viable method was found");
		else
			log.info("Parser: java method " + fn + " was not found in the called object");

		// Signals that no method matched name, static or instance kind, arity and argument types.
		throw new NotImplementedException();
	}
}
