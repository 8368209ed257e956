package com.dallara.situate;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Helper used by server-side implementations to find and execute the right 
 * SPI implementation method using reflection.<br><br>
 * 
 * Note that this class requires the use of the @SPIExecute annotation on any 
 * SPI methods that wish to be invoked.
 */
public class DirectoryInvocationHelper {

/**
 * Both flags start on, so every call logs at info level until setDebug or setTrace turns them off.
 */
static private boolean debug = true;
static private boolean trace = true;

/**
 * Counters shown in the trace log. cacheHits counts calls served from cache or executeCache.
 */
public volatile static long cacheHits = 0, calls = 0; // statistics

public static void setDebug(boolean enabled) {
    debug = enabled;
}

/**
 * Turning trace on also turns debug on. Turning it off leaves debug as it was.
 */
public static void setTrace(boolean enabled) {
    trace = enabled;
    if (trace)
        debug = enabled;
}

/**
 * All three maps share the key built in invoke. cache and annotationCache are filled together for
 * a matched method. executeCache holds the fallback execute method for keys with no specific
 * match.
 */
static private final ConcurrentHashMap<String, Method> cache = new ConcurrentHashMap<String, Method>();
static private final ConcurrentHashMap<String, Method> executeCache = new ConcurrentHashMap<String, Method>();
static private final ConcurrentHashMap<String, SPIExecute> annotationCache = new ConcurrentHashMap<String, SPIExecute>();
static private final Log log = LogFactory.getLog(DirectoryInvocationHelper.class);

/**
 * Invoke a method given the target object, the method and the parameters using 
 * reflection to transform the data to the right java data types. This method 
 * caches results (in subsequent calls with the 
 * same method name, same objectId type, and same parameters it will avoid 
 * using reflection to find the appropriate method).
 *  
 * @param targetObject  The object to make the call on.
 * @param caller An object representing the caller.
 * @param dirObj An object representing the directory object that is to be modified. This can be null.
 * @param methodName The name of the method to invoke.
 * @param parameters    An array of parameters to be passed to the method.
 * 
 * @exception NoMethodException     If the target method cannot be found
 * @exception Throwable            If the method threw an exception.
 * 
 * @return Object	The object returned from the invoked method.
 */    
static public Object invoke(Object targetObject, Principal caller, DirectoryObject dirObj, String methodName, Object[] parameters) throws Throwable {
    // Lookup order is executeCache, then cache, then a scan of the target's public methods. A
    // matching annotated method gets caller, then objectId if present, then the parameters.
    // Otherwise a four-argument execute is called.
    boolean includeObject = false;
    calls++;

    if (trace) {
        StringBuilder b = new StringBuilder();
        b.append(methodName);
        b.append("(Principal");
        if (dirObj != null && dirObj.getObjectId() != null)
            b.append(", T");
        for (int i = 0; parameters != null && i < parameters.length; i++) {
            b.append(", ");
            b.append(parameters[i].getClass().getName());
        }
        b.append(")");
        log.info("DirectoryInvocationHelper: user calling method = " + b.toString() + " (calls = " + calls + ", cacheHits = " + cacheHits + ")");
    }

    Object objectId = null;
    if (dirObj != null)
        objectId = dirObj.getObjectId();
    if (objectId != null)
        includeObject = true;
    
    // Example: target class a.b.Foo, method "add", an objectId, and parameters String and Long
    // give the key "a.b.FooaddTStringLong". Parameters contribute simple class names only.
    String key = targetObject.getClass().getName() + methodName;
    if (includeObject)
        key += "T";
    
    // Create a key from the method name and parameter data types.
    // The key uniquely identifies the method we are calling:
    for (int i=0; parameters != null && i < parameters.length; i++) 
        key += parameters[i].getClass().getSimpleName();
        
    // A key found in executeCache skips the specific-method lookup entirely and goes straight to
    // execute.
    Method method, executeMethod = executeCache.get(key);
    if (executeMethod == null) {
        if ((method = cache.get(key)) != null) {
            // use cached version
            SPIExecute e = annotationCache.get(key);

            // A deprecated method still runs; only a warning is logged.
            if (e.deprecated() != -1) { // -1 means not deprecated
                logDeprecatedException(new DeprecatedException(), includeObject, methodName, parameters);
            }
            // A caller whose peer version is older than introduced gets NoMethodException even
            // though the method exists. A null caller skips this check.
            if (e.introduced() != -1) { // -1 means no minimum version
                // check if the caller is using an old version of the software.
                if (caller != null && caller.getPeerVersion() < e.introduced()) {
                    // the caller is using that method before it was introduced!
                    if (debug)
                        log.info("DirectoryInvocationHelper: Caller version " + caller.getPeerVersion() + 
                                    " attempted to access function introduced in " + e.introduced());
                    throw new NoMethodException(); // cannot call it
                }
            }

            Object o = null;
            try {
                cacheHits++;
                if (debug) 
                    log.info("DirectoryInvocationHelper: calling cached method: " + method);
                // Example: two parameters plus an objectId need four slots: caller, objectId, then
                // the two parameters.
                Object[] args = new Object[parameters.length + 1 + (includeObject ? 1 : 0)];
                int i = 0;
                args[i++] = caller;
                if (includeObject)
                    args[i++] = objectId;
                for (int j = 0; j < parameters.length; j++) {
                    args[i++] = parameters[j];
                }
                o = method.invoke(targetObject, args);
            }
            catch (InvocationTargetException ita) {
                // Unwrap so the caller sees the SPI's own exception rather than the reflection
                // wrapper.
                Throwable t = ita.getTargetException();
                if (debug)
                    log.info("DirectoryInvocationHelper: SPI threw exception: ", t);
                if (t instanceof DeprecatedException)
                    logDeprecatedException(t, includeObject, methodName, parameters);
                throw t;
            }
            catch (IllegalArgumentException | IllegalAccessException ita) {
                // Something went wrong, we don't know what it is so we cannot tell the caller
                log.info("DirectoryInvocationHelper: SPI threw unexpected exception: ", ita);
                // Reflection failures reach the caller as UnexpectedSPIFailure, not as raw
                // reflection exceptions.
                throw new UnexpectedSPIFailure(ita);
            }
            return o;
        }

        // Try to find the appropriate method, and cache them
        for (Method m : targetObject.getClass().getMethods()) {
            Class<?>[] parameterTypes = m.getParameterTypes();

            if (trace) 
                log.info("DirectoryInvocationHelper: Testing: " + m);

            // execute is recognised by name and four parameters only. It needs no SPIExecute
            // annotation.
            if (m.getName().equals("execute") && parameterTypes.length == 4) {
                executeMethod = m;
                log.info("DirectoryInvocationHelper: found SPI.execute()");
            }
            else if (m.getName().equals(methodName)) {
                SPIExecute e;
                // The annotation may come from this method, a superclass or an interface.
                if ((e = hasAnnotation(targetObject, m)) == null) {
                    if (debug)
                        log.info("DirectoryInvocationHelper: has no SPIExecute annotation");
                    continue;
                }

                int i = 0;
                // The first parameter must be exactly Principal, not a subtype.
                if (parameterTypes[i++] != Principal.class) {
                    continue;
                }
                if (objectId != null) {
                    // Next parameter should be of the correct type for the objectId
                    if (!(i < parameterTypes.length && parameterTypes[i++].equals(objectId.getClass()))) {
                        continue;
                    }
                }
                
                // Compare against each parameter
                if (parameters == null)
                    continue;
                // A null parameters array never matches a specific method, so such calls can only
                // reach execute. After the leading Principal and objectId, the counts must be
                // equal.
                if (parameterTypes.length - i != parameters.length) {
                    continue;
                }
                boolean use = true;
                for (int j = 0 ; i < parameterTypes.length && j < parameters.length; i++, j++) {
                    // Boxed arguments match primitive long, int, float, double and boolean
                    // parameters. Any other primitive parameter falls to isAssignableFrom, which
                    // is false for a boxed value, so it never matches.
                    if (parameterTypes[i].equals(long.class) && parameters[j].getClass().equals(Long.class)) {
                        continue;
                    }
                    if (parameterTypes[i].equals(int.class) && parameters[j].getClass().equals(Integer.class)) {
                        continue;
                    }
                    if (parameterTypes[i].equals(float.class) && parameters[j].getClass().equals(Float.class)) {
                        continue;
                    }
                    if (parameterTypes[i].equals(double.class) && parameters[j].getClass().equals(Double.class)) {
                        continue;
                    }
                    if (parameterTypes[i].equals(boolean.class) && parameters[j].getClass().equals(Boolean.class)) {
                        continue;
                    }
                    if (! parameterTypes[i].isAssignableFrom(parameters[j].getClass())) {
                        use = false;
                        break;
                    }
                }
                if (!use) {
                    continue;
                }

                // Found the right method!
                // Caching happens before the version check below, so later calls with this key
                // reuse the method and repeat the same check. The annotation goes in first, so a
                // call that finds the method in cache also finds its annotation.
                annotationCache.put(key, e); // cache it
                cache.put(key, m); // cache it

                Object o = null;
                try {
                    if (e.deprecated() != -1) {
                        logDeprecatedException(new DeprecatedException(), includeObject, methodName, parameters);
                    }
                    if (e.introduced() != -1) {
                        // check if the caller is using an old version of the software.
                        if (caller != null && caller.getPeerVersion() < e.introduced()) {
                            // the caller is using that method before it was introduced!
                            if (debug)
                                log.info("DirectoryInvocationHelper: Caller version " + caller.getPeerVersion() + 
                                            " attempted to access function introduced in " + e.introduced());
                            throw new NoMethodException(); // cannot call it
                        }
                    }

                    if (debug) 
                        log.info("DirectoryInvocationHelper: calling: " + m);
                    Object[] args = new Object[parameters.length + 1 + (includeObject ? 1 : 0)];
                    i = 0;
                    args[i++] = caller;
                    if (includeObject)
                        args[i++] = objectId;
                    for (int j = 0; j < parameters.length; j++) {
                        args[i++] = parameters[j];
                    }
                    o = m.invoke(targetObject, args);
                }
                catch (InvocationTargetException ita) {
                    Throwable t = ita.getTargetException();
                    if (debug)
                        log.info("DirectoryInvocationHelper: SPI threw exception: ", t);
                    if (t instanceof DeprecatedException)
                        logDeprecatedException(t, includeObject, methodName, parameters);
                    throw t;
                }
                catch (IllegalArgumentException | IllegalAccessException ita) {
                    // Something went wrong, we don't know what it is so we cannot tell the caller
                    log.info("DirectoryInvocationHelper: SPI threw unexpected exception: ", ita);
                    throw new UnexpectedSPIFailure(ita);
                }
                return o;
            }
        }

        // We enter here if we did not find method to invoke - we cache the "execute" method if there is one
        if (executeMethod != null)
            executeCache.put(key, executeMethod);
    }
    else {
        // Counted as a hit only when executeCache supplied the method.
        cacheHits++;
    }

    // No specific SPI method - attempt to use SPI execute as the next best thing to call.
    if (executeMethod != null) {
        // execute receives the whole dirObj rather than its objectId, plus the method name and the
        // untouched parameters array.
        Object[] args = new Object[4];
        args[0] = caller;
        args[1] = dirObj;
        args[2] = methodName;
        args[3] = parameters;
        try {
            if (debug) 
                log.info("DirectoryInvocationHelper: calling SPI.execute()");
            return executeMethod.invoke(targetObject, args);
        }
        catch (InvocationTargetException ita) {
            Throwable t = ita.getTargetException();
            if (debug)
                log.info("DirectoryInvocationHelper: SPI threw exception: ", t);
            if (t instanceof DeprecatedException)
                logDeprecatedException(t, objectId != null, methodName, parameters);
            throw t;
        }
        catch (IllegalArgumentException | IllegalAccessException ita) {
            // Something went wrong, we don't know what it is so we cannot tell the caller
            log.info("DirectoryInvocationHelper: SPI threw unexpected exception: ", ita);
            throw new UnexpectedSPIFailure(ita);
        }
    }

    // Reached when no annotated method matched and the target has no four-argument execute.
    // Nothing was cached, so the next call with this key scans again.
    if (debug)
        log.info("DirectoryInvocationHelper: no method was found");

    // We don't know what the caller is trying to modify, so throw a NoMethodException
    throw new NoMethodException();
}

/**
 * Check if the given method has an @SPIExecute annotation.
 */
static public SPIExecute hasAnnotation(Object targetObject, Method method) {
    // Search order is the method itself, then each superclass's declared methods and that
    // superclass's interfaces, nearest first, and the target class's own interfaces last. Returns
    // null if none carries SPIExecute.
    SPIExecute e;
    if (trace)
        log.info("DirectoryInvocationHelper: hasAnnotation: " + method);

    if ((e = method.getAnnotation(SPIExecute.class)) != null)
        return e;

    // otherwise, keep searching!
    Class cx = targetObject.getClass();
    for (Class c = cx.getSuperclass() ; c != null; c = c.getSuperclass()) {
        if (trace)
            log.info("DirectoryInvocationHelper: testing superclass " + c);
        
        for (Method m : c.getDeclaredMethods()) {
            if (isSameMethod(method, m) && (e = m.getAnnotation(SPIExecute.class)) != null) 
                return e;
        }

        // Now try testing each of the interfaces being used
        if ((e = testInterfaces(c.getInterfaces(), method)) != null)
            return e;
    }
    if ((e = testInterfaces(cx.getInterfaces(), method)) != null) {
        return e;
    }

    return null;
    
}

static public SPIExecute testInterfaces(Class[] ifs, Method method) {
    // Searches each interface and then its superinterfaces depth-first, and the first annotated
    // match wins. A null array returns null.
    if (ifs == null)
        return null;
    for (Class c : ifs) {
    	if (trace)
    		log.info("DirectoryInvocationHelper: testing interface " + c);

    	SPIExecute e;
        for (Method m : c.getDeclaredMethods()) {
            if (isSameMethod(method, m) && (e = m.getAnnotation(SPIExecute.class)) != null) 
                return e;
        }
        if ((e = testInterfaces(c.getInterfaces(), method)) != null) 
            return e;
    }
    return null;
}

/**
 * Check if a method represents the same method contract as another.
 */
static public boolean isSameMethod(Method first, Method second) {
    if (trace)
        log.info("DirectoryInvocationHelper: isSameMethod(" + first + ", " + second + ")");

    // Compares name and exact parameter types only. Return type and declaring class are ignored,
    // so an implementation matches the interface method it implements.
    if (! first.getName().equals(second.getName()))
        return false;
    Class<?> pa[] = first.getParameterTypes();
    Class<?> pb[] = second.getParameterTypes();
    if (pa.length != pb.length)
        return false;
    for (int i = 0; i < pa.length; i++) {
        if (! pa[i].equals(pb[i]))
            return false;
    }
    return true;
}


/**
 * Log a warning describing the deprecated directory operation that was called.
 */
private static void logDeprecatedException(Throwable t, boolean includeObject, String methodName, Object parameters[]) {
    // Logs full class names, while the cache key uses simple names. "T" marks the objectId slot,
    // as in the trace log.
    StringBuilder b = new StringBuilder();
    b.append("DirectoryInvocationHelper: deprecated directory operation called: ");
    b.append(methodName);
    b.append("(Principal");
    if (includeObject)
        b.append(", T");
    for (int i = 0; i < parameters.length; i++) {
        b.append(", ");
        b.append(parameters[i].getClass().getName());
    }
    b.append(")");
    log.warn(b.toString(), t);
}


}
