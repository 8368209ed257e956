/*
 * Stand-in for the platform's native runtime library "sit-java": its Java half.
 * The real library is the platform's engine and is not part of this project. The C half,
 * stubs/native/sitjava.c, is built into libsit-java.so and loaded by SitLibrary.init() as the
 * real one is; each of its JNI entry points hands the call on to a static method here. Only the
 * natives that the library's own Java code needs to run are stood in, each doing the plain work;
 * the script interpreter is not, and answers that no interpreter is present.
 */
package sitjava;

import com.dallara.situate.AnyArray;
import com.dallara.situate.AssetMapper;
import com.dallara.situate.Attribute;
import com.dallara.situate.AttributeArray;
import com.dallara.situate.Attributes;
import com.dallara.situate.AuthHelper;
import com.dallara.situate.AuthUpdateListener;
import com.dallara.situate.Directory;
import com.dallara.situate.DirectoryException;
import com.dallara.situate.SitEvent;
import com.dallara.situate.agent.SitEventListener;
import com.dallara.situate.regex.XonaPattern;
import com.dallara.situate.sel.Error;
import com.dallara.situate.sel.Location;
import com.dallara.situate.sel.Result;

import sitdir.StandInDirectory;

import com.fasterxml.jackson.core.JsonFactory;
import com.fasterxml.jackson.core.JsonLocation;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.nio.charset.Charset;
import java.security.SecureRandom;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

/**
 * Keeps every piece of native state in static maps keyed by handles drawn from the one handles
 * counter. openParser and openVariableSet write a new handle into the object's _nativePtr field by
 * reflection, and createPattern passes it to the XonaPattern constructor. Later calls read that
 * field back to find the parser flags and log level, or the compiled Pattern or its syntax-error
 * message. closeParser and closePattern drop those entries. The properties methods read the set
 * most recently loaded by setSituatePropertiesPath, which swaps in a new set only after the file
 * has loaded without error.
 */
public final class SitJava
{
    private SitJava()
    {
    }

    /** Handles given out as native pointers; one counter so that no two objects share one. */
    private static final AtomicLong handles = new AtomicLong(0x1000);
    private static final long instanceId = new SecureRandom().nextLong() & Long.MAX_VALUE;
    private static final AtomicLong uniqueIds = new AtomicLong();
    private static final SecureRandom random = new SecureRandom();

    private static volatile PrintStream log = System.out;
    private static volatile Properties properties = new Properties();
    private static volatile String propertiesPath;

    private static final Map<Integer, Class<?>> registeredClasses = new ConcurrentHashMap<>();
    private static volatile AuthHelper authHelper;
    private static final Set<Class<?>> prototypes = ConcurrentHashMap.newKeySet();
    private static final Map<Long, int[]> parsers = new ConcurrentHashMap<>();
    private static final Map<Long, Object> patterns = new ConcurrentHashMap<>();
    private static final CopyOnWriteArrayList<SitEventListener> listeners = new CopyOnWriteArrayList<>();
    private static final Map<Object, Integer> processes = new ConcurrentHashMap<>();

    // SitLibrary

    /** Nothing runs in the background of this stand-in, so there is nothing to start. */
    public static void start()
    {
    }

    public static void setLog(String path) throws IOException
    {
        log = new PrintStream(new FileOutputStream(path, true), true, "UTF-8");
    }

    public static void logToStdout()
    {
        log = System.out;
    }

    // SituateImpl

    public static void open()
    {
    }

    public static void log(String name, String message)
    {
        PrintStream out = log;
        synchronized (out)
        {
            out.println("[" + name + "] " + message);
        }
    }

    public static String makeGUID()
    {
        return UUID.randomUUID().toString().replace("-", "");
    }

    public static String makeMiniGUID()
    {
        return String.format("%016x", random.nextLong());
    }

    public static void registerClass(int type, Class<?> cls)
    {
        registeredClasses.put(type, cls);
    }

    public static void registerAuthHelper(AuthHelper helper)
    {
        authHelper = helper;
    }

    /** Signs in to the directory server's stand-in. */
    public static Directory authenticate(String name, String userName, String passwd, String resourceName,
        String clientId, AuthUpdateListener listener) throws DirectoryException
    {
        return StandInDirectory.signIn(name, userName, passwd, resourceName, clientId, listener);
    }

    public static Attributes createAttributes()
    {
        return new Attributes();
    }

    public static AnyArray createAnyArray()
    {
        return new AttributeArray();
    }

    /** 0 unless the stand-in setting sitjava.netClientMode says otherwise. */
    public static int getNetClientMode()
    {
        return Integer.getInteger("sitjava.netClientMode", 0);
    }

    public static void shellExecute(String command, String args) throws IOException
    {
        String line = args == null ? command : command + " " + args;
        new ProcessBuilder("/bin/sh", "-c", line).inheritIO().start();
    }

    /** The assets of the directory server's stand-in. */
    public static AssetMapper getAssetMapper()
    {
        return StandInDirectory.assetMapper();
    }

    public static long getInstanceId()
    {
        return instanceId;
    }

    public static long getUniqueId()
    {
        return uniqueIds.incrementAndGet();
    }

    // SituatePropertiesImpl: values from the file given to setSituatePropertiesPath

    public static void setSituatePropertiesPath(String path) throws IOException
    {
        Properties p = new Properties();
        try (InputStream in = new FileInputStream(path))
        {
            p.load(in);
        }
        propertiesPath = path;
        properties = p;
    }

    /** Reads the properties file again, so that a changed file takes effect. */
    public static void testSituateProperties() throws IOException
    {
        if (propertiesPath != null)
        {
            setSituatePropertiesPath(propertiesPath);
        }
    }

    public static String getStringProperty(String name, String defaultValue)
    {
        return properties.getProperty(name, defaultValue);
    }

    public static int getIntProperty(String name, int defaultValue)
    {
        String v = properties.getProperty(name);
        return v == null ? defaultValue : Integer.parseInt(v.trim());
    }

    public static double getDoubleProperty(String name, double defaultValue)
    {
        String v = properties.getProperty(name);
        return v == null ? defaultValue : Double.parseDouble(v.trim());
    }

    public static boolean getBooleanProperty(String name, boolean defaultValue)
    {
        String v = properties.getProperty(name);
        if (v == null)
        {
            return defaultValue;
        }
        v = v.trim();
        return v.equalsIgnoreCase("true") || v.equalsIgnoreCase("yes") || v.equals("1");
    }

    private static final String[] levels = {"trace", "debug", "info", "warning", "error", "critical"};

    /** A level is given by number (1 trace to 6 critical) or by name. */
    public static int getLevelProperty(String name, int defaultValue)
    {
        String v = properties.getProperty(name);
        if (v == null)
        {
            return defaultValue;
        }
        v = v.trim();
        for (int i = 0; i < levels.length; i++)
        {
            if (levels[i].equalsIgnoreCase(v))
            {
                return i + 1;
            }
        }
        return Integer.parseInt(v);
    }

    public static Attributes getAllProperties()
    {
        Attributes a = new Attributes();
        for (String k : properties.stringPropertyNames())
        {
            a.setAttribute(k, properties.getProperty(k));
        }
        return a;
    }

    // Parser, Strings and CVariableSet

    public static void openParser(Object parser) throws ReflectiveOperationException
    {
        long ptr = handles.incrementAndGet();
        parsers.put(ptr, new int[2]);
        setField(parser, "_nativePtr", ptr);
    }

    public static void closeParser(long ptr)
    {
        parsers.remove(ptr);
    }

    public static void setFlags(Object parser, int flags) throws ReflectiveOperationException
    {
        parserState(parser)[0] = flags;
    }

    public static void setLogLevel(Object parser, int level) throws ReflectiveOperationException
    {
        parserState(parser)[1] = level;
    }

    public static void registerPrototype(Class<?> cls)
    {
        prototypes.add(cls);
    }

    private static final JsonFactory json = new JsonFactory();

    /**
     * Parses the parser's code as JSON into the library's own values: Attributes for objects,
     * AttributeArray for arrays, Attribute for the rest, the whole wrapped in an Attribute.
     */
    public static Result parseJSON(Object parser) throws ReflectiveOperationException
    {
        String code = (String)getField(parser, "code");
        try (JsonParser p = json.createParser(code))
        {
            Attribute value = readValue(p, p.nextToken());
            if (p.nextToken() != null)
            {
                JsonLocation l = p.getCurrentLocation();
                return failure(sourceOf(parser), Error.SYNTAX, "Unexpected data after the JSON value", l.getLineNr(), l.getColumnNr());
            }
            return new Result(true, value, null, null, null);
        }
        catch (JsonParseException ex)
        {
            JsonLocation l = ex.getLocation();
            return failure(sourceOf(parser), Error.SYNTAX, ex.getOriginalMessage(), l.getLineNr(), l.getColumnNr());
        }
        catch (IOException ex)
        {
            return failure(sourceOf(parser), Error.SYNTAX, ex.getMessage(), 0, 0);
        }
    }

    private static Attribute readValue(JsonParser p, JsonToken t) throws IOException
    {
        if (t == null)
        {
            throw new JsonParseException(p, "No JSON value");
        }
        switch (t)
        {
            case START_OBJECT:
                Attributes map = new Attributes();
                while (p.nextToken() == JsonToken.FIELD_NAME)
                {
                    String name = p.getCurrentName();
                    map.setAttribute(name, readValue(p, p.nextToken()));
                }
                return new Attribute(map);
            case START_ARRAY:
                AttributeArray array = new AttributeArray();
                for (JsonToken e = p.nextToken(); e != JsonToken.END_ARRAY; e = p.nextToken())
                {
                    array.add(readValue(p, e));
                }
                return new Attribute(array);
            case VALUE_STRING:
                return new Attribute(p.getText());
            case VALUE_NUMBER_INT:
                if (p.getNumberType() == JsonParser.NumberType.INT)
                {
                    return new Attribute(p.getIntValue());
                }
                return new Attribute(p.getLongValue());
            case VALUE_NUMBER_FLOAT:
                return new Attribute(p.getDoubleValue());
            case VALUE_TRUE:
                return new Attribute(true);
            case VALUE_FALSE:
                return new Attribute(false);
            case VALUE_NULL:
                return new Attribute();
            default:
                throw new JsonParseException(p, "Unexpected token " + t);
        }
    }

    /**
     * What the script interpreter's entry points answer, for a parser or for the source name
     * given to Strings: the interpreter is the engine's.
     */
    public static Result noInterpreter(Object where) throws ReflectiveOperationException
    {
        String source = where instanceof String ? (String)where : sourceOf(where);
        return failure(source, Error.EVAL, "No script interpreter is present in this runtime", 0, 0);
    }

    private static String sourceOf(Object parser) throws ReflectiveOperationException
    {
        return (String)getField(parser, "source");
    }

    private static Result failure(String source, int type, String message, int line, int column)
    {
        Location[] traceback = {new Location(source, line, column)};
        return new Result(false, null, new Error(type, 1, message, traceback), null, null);
    }

    public static void openVariableSet(Object set) throws ReflectiveOperationException
    {
        setField(set, "_nativePtr", handles.incrementAndGet());
    }

    // XonaPattern, on java.util.regex

    public static Object createPattern(String pattern, int flags) throws ReflectiveOperationException
    {
        int f = 0;
        if ((flags & XonaPattern.IGNORE_CASE) != 0)
        {
            f |= Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE;
        }
        if ((flags & XonaPattern.MULTI_LINE) != 0)
        {
            f |= Pattern.MULTILINE;
        }
        long ptr = handles.incrementAndGet();
        try
        {
            patterns.put(ptr, Pattern.compile(pattern, f));
        }
        catch (PatternSyntaxException ex)
        {
            patterns.put(ptr, ex.getMessage());
        }
        Class<?> cls = Class.forName("com.dallara.situate.regex.XonaPattern");
        Constructor<?> c = cls.getDeclaredConstructor(long.class);
        c.setAccessible(true);
        return c.newInstance(ptr);
    }

    public static boolean matches(Object pattern, String input) throws ReflectiveOperationException
    {
        Object p = patterns.get(getField(pattern, "_nativePtr"));
        return p instanceof Pattern && ((Pattern)p).matcher(input).find();
    }

    public static boolean isError(Object pattern) throws ReflectiveOperationException
    {
        return patterns.get(getField(pattern, "_nativePtr")) instanceof String;
    }

    public static String getErrorMessage(Object pattern) throws ReflectiveOperationException
    {
        Object p = patterns.get(getField(pattern, "_nativePtr"));
        return p instanceof String ? (String)p : null;
    }

    public static void closePattern(long ptr)
    {
        patterns.remove(ptr);
    }

    // Execute.ExecProcess: the C half forks and waits; the process ids are kept here

    public static void processStarted(Object process, int pid)
    {
        processes.put(process, pid);
    }

    public static int processId(Object process)
    {
        Integer pid = processes.remove(process);
        return pid == null ? -1 : pid;
    }

    // SitFile, SitEventHelper

    public static String[] getEncodings()
    {
        return Charset.availableCharsets().keySet().toArray(new String[0]);
    }

    public static void addSitEventListener(SitEventListener listener)
    {
        listeners.add(listener);
    }

    public static void broadcastEvent(SitEvent event)
    {
        for (SitEventListener l : listeners)
        {
            l.handleEvent(event);
        }
    }

    // the static close(long) of the alert classes: nothing is held for them

    public static void close(long ptr)
    {
    }

    private static int[] parserState(Object parser) throws ReflectiveOperationException
    {
        return parsers.get(getField(parser, "_nativePtr"));
    }

    private static Object getField(Object o, String name) throws ReflectiveOperationException
    {
        return field(o, name).get(o);
    }

    private static void setField(Object o, String name, Object value) throws ReflectiveOperationException
    {
        field(o, name).set(o, value);
    }

    /** The named field, declared by the object's class or one of its superclasses. */
    private static Field field(Object o, String name) throws NoSuchFieldException
    {
        for (Class<?> c = o.getClass(); c != null; c = c.getSuperclass())
        {
            try
            {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f;
            }
            catch (NoSuchFieldException ex)
            {
                // look in the superclass
            }
        }
        throw new NoSuchFieldException(name);
    }
}
