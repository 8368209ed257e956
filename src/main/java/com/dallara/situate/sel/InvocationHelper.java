package com.dallara.situate.sel;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

 /**
  * If a method is invoked upon an object instance and that method is
  * not implemented by the instance then an invocation is done via
  * this class to the actual Java method on the underlying Java class.
  */
public class InvocationHelper {
	private static final Log log =
	    LogFactory.getLog(InvocationHelper.class);

	/**
	 * Invoke a method on a Java object instance named methodName and passing
	 * the array of parameters as the arguments for that method.
	 *
	 * @param object The Java object instance on which to invoke the method
	 * name 'methodName'.
	 * @param parameters The array of parameter objects to pass as the
	 * arguments to the underlying Java method being invoked on 'object'.
	 * @param methodName The name of the method to match in the Java object
	 * 'object'.
	 * @return The method name and parameters are matched against the
	 * set of methods that are implemented on the object and if a call that
	 * supports the parameters is available then that call is made and its
	 * result is returned.
	 * @throws IllegalArgumentException If no method could be found to invoke
	 * in the object.
	 * @throws InvocationTargetException If the underlying Java method threw
	 * an exception when invoked.
	 * @throws IllegalAccessException If the target is not accessible.
	 */
	public static Object invoke(Object object,
			     Object[] parameters,
			     String methodName)
	    throws IllegalArgumentException,InvocationTargetException,
		   IllegalAccessException {

		// getMethods covers only public methods, inherited ones included. The first method that
		// matches name, arity and argument types wins, and their order is not specified.
		Method[] m = object.getClass().getMethods();

		for (Method method : m) {
			if (method.getName().equals(methodName)) {
				Class<?>[] argumentTypes =
				    method.getParameterTypes();
				if (argumentTypes.length ==
				    parameters.length) {
					boolean ok = true;

					for (int j = 0;
					     j < argumentTypes.length; j++) {
						// isAssignableFrom is false between a primitive and its wrapper, so the
						// boxed arguments need these explicit pairs. Every parameter must be
						// non-null because getClass is called on it.
						if (
/* Special cases to make parameters work... */
(argumentTypes[j].equals(long.class) && parameters[j].getClass().equals(Long.class)) ||
(argumentTypes[j].equals(int.class) && parameters[j].getClass().equals(Integer.class)) ||
(argumentTypes[j].equals(float.class) && parameters[j].getClass().equals(Float.class)) ||
(argumentTypes[j].equals(double.class) && parameters[j].getClass().equals(Double.class)) ||
(argumentTypes[j].equals(boolean.class) && parameters[j].getClass().equals(Boolean.class)) ||
argumentTypes[j].isAssignableFrom(parameters[j].getClass())) {
						} else {
							if (log.isDebugEnabled()) {
							log.info (
 "InvocationHelper: no match: trying: " + argumentTypes[j].getName() +
 " given: " + parameters[j].getClass().getName());
							}
							ok = false;
							break;
						}
					}

					if (ok) {
						// Any Throwable from the call, including one thrown by the target method,
						// is logged and passed on to the caller.
						Object ret = null;

						try {
							log.info(
"InvocationHelper: calling match");
							ret = method.invoke(
							    object, parameters);
						} catch (Throwable ex) {
							log.error(
"Script causes exception: ", ex);
							throw ex;
						}
						return ret;
					}
				} else {
					log.info(
"InvocationHelper: parameters length mismatch");
				}
			}
		}

		// Reached only when no public method matches name, arity and argument types.
		throw new IllegalArgumentException();
	}

	/**
	 * Invoke a constructor of a Java class given by name (1st parameter) and
	 * passing the array of parameters as the arguments for that constructor.
	 *
	 * @param className The class name of the Java object to construct.
	 * @param parameters The array of parameter objects to pass as the
	 * arguments to the constructor of 'className'.
	 * @return The parameters are matched against the set of public
	 * constructors of the class and if a constructor that supports the
	 * parameters is available then it is called and the new instance is
	 * returned.
	 * @throws IllegalArgumentException If no constructor could be found to
	 * invoke in the class.
	 * @throws InvocationTargetException If the underlying constructor threw
	 * an exception when invoked.
	 * @throws IllegalAccessException If the target is not accessible.
	 */
	@SuppressWarnings("unchecked")
	public static Object construct(String className,
				       Object[] parameters)
	    throws IllegalArgumentException, InvocationTargetException,
		   IllegalAccessException, ClassNotFoundException,
		   InstantiationException {

		// The class is looked up by its fully qualified name through the caller's class loader.
		Class c = Class.forName(className);

		Constructor[] ctors = c.getConstructors();

		for (Constructor ctor : ctors) {
			Class<?>[] argumentTypes =
			    ctor.getParameterTypes();
			if (argumentTypes.length ==
			    parameters.length) {
				boolean ok = true;

				for (int j = 0;
				     j < argumentTypes.length; j++) {
					// Same matching rules as invoke, and here too no parameter may be null.
					if ((argumentTypes[j].equals(long.class) &&
					    parameters[j].getClass().equals(Long.class)) ||
					    (argumentTypes[j].equals(int.class) &&
                                            parameters[j].getClass().equals(Integer.class)) ||
					    (argumentTypes[j].equals(float.class) &&
                                            parameters[j].getClass().equals(Float.class)) ||
					    (argumentTypes[j].equals(double.class) &&
                                            parameters[j].getClass().equals(Double.class)) ||
					    (argumentTypes[j].equals(boolean.class) &&
                                             parameters[j].getClass().equals(Boolean.class)) ||
					    argumentTypes[j].isAssignableFrom (
					    parameters[j].getClass())) {
					} else {
						ok = false;
						break;
					}
				}

				// Constructor exceptions are not caught here; they reach the caller wrapped in
				// InvocationTargetException.
				if (ok)
					return ctor.newInstance(parameters);
			}
		}

		throw new IllegalArgumentException();
	}
}
