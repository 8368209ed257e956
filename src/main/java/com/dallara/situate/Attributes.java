package com.dallara.situate;

import com.dallara.situate.sel.Parser;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.StringTokenizer;

/** A map of one or more attributes, arrays and/or nested maps,
 * which can be written out as JSON. */
public class Attributes implements AnyMap, Serializable
{
    /**
     * Holds one value with its display hint. Instances are serialized inside the map, so changing
     * fields needs a new serialVersionUID.
     */
    private static class Pair implements Serializable
    {
        private Any _attr;
        /**
         * Display hint; 0 is what every setter without a hint stores and what getDisplayHint
         * returns for a missing name.
         */
        private int _dh;
        static final long serialVersionUID = 3095804551327471348L;
        public Pair(Any attr, int dh)
        {
            _attr = attr;
            _dh = dh;
        }
    } // inner Pair class

    private static final org.apache.commons.logging.Log log = org.apache.commons.logging.LogFactory.getLog(Attributes.class);
    /** notes:
     *    The key is a string, of course.
     *    The value is an instance of class Pair.
     *    Pair will be serialized so you need to implement serialVersionUID, if you modify this class!
     */
    private HashMap<String, Pair>   _map = new HashMap<String, Pair>();
    static final long serialVersionUID = -3192599482579238100L;

    /** Evaluates a dotted path such as "a.b[2].c" and returns the Any found there,
     * an empty string if nothing is found or evaluation fails, or an error message string.
     */
    public Object eval(String input)
    {
        try
        {
            AnyMap ths = this;
            Any curResult = null;
            // Consumes the path one segment at a time. An empty input never enters the loop and
            // yields "".
            while (input.length() > 0)
            {
                // Set when the previous segment was not a map; only the last segment may be a
                // non-map value.
                if (ths == null)
                {
                    return "Error: object on the left of a '.' operation cannot be referenced as an object";
                }
                // Splits at the first '.', e.g. "a.b[2].c" gives left "a" and leaves "b[2].c" for
                // the next pass.
                int ix = input.indexOf('.');
                String left;
                if (ix >= 0)
                {
                    left = input.substring(0, ix);
                    input = input.substring(ix + 1);
                }
                else
                {
                    left = input;
                    input = "";
                }
                int index = -1;
                ix = left.indexOf('[');
                // Requires ix > 0, so a segment starting with '[' is looked up as a plain name.
                // For "b[2]", left becomes "b" and index 2.
                if (ix > 0)
                {
                    String ixp = left.substring(ix + 1);
                    // Text after ']' fails this test, e.g. "b[2]x".
                    if (!ixp.endsWith("]"))
                    {
                        return "Error: array index not closed with ']'";
                    }
                    ixp = ixp.substring(0, ixp.length() - 1);
                    left = left.substring(0, ix);
                    try
                    {
                        index = Integer.parseInt(ixp);
                    }
                    catch (NumberFormatException ex)
                    {
                        return "Error: illegal array index";
                    }
                }
                curResult = ths.getAttribute(left);
                if (curResult == null)
                {
                    return "Error: member " + left + " does not exist";
                }
                if (index >= 0)
                {
                    try
                    {
                        AnyArray x = curResult.getArray();
                        curResult = x.get(index);
                    }
                    catch (TypeException ex)
                    {
                        return "Error: member is not an array";
                    }
                }
                // A value that is not a map stops further navigation; any following segment hits
                // the null check at the top of the loop.
                try
                {
                    ths = curResult.getMap();
                }
                catch (TypeException ex)
                {
                    ths = null; // not a map, may only be the last path element
                }
            }
            if (curResult != null)
            {
                return curResult;
            }
            return "";
        }
        catch (Exception ex)
        {
            // Any unexpected exception during the walk also yields "", indistinguishable from an
            // empty path.
            return "";
        }
    }

    /** Returns true if the dotted path (same syntax as eval) exists and its value is not null. */
    public boolean exists(String input)
    {
        try
        {
            AnyMap ths = this;
            Any curResult = null;
            while (input.length() > 0)
            {
                if (ths == null)
                {
                    return false;
                }
                int ix = input.indexOf('.');
                String left;
                if (ix >= 0)
                {
                    left = input.substring(0, ix);
                    input = input.substring(ix + 1);
                }
                else
                {
                    left = input;
                    input = "";
                }
                int index = -1;
                ix = left.indexOf('[');
                if (ix > 0)
                {
                    String ixp = left.substring(ix + 1);
                    if (!ixp.endsWith("]"))
                    {
                        return false;
                    }
                    ixp = ixp.substring(0, ixp.length() - 1);
                    left = left.substring(0, ix);
                    try
                    {
                        index = Integer.parseInt(ixp);
                    }
                    catch (NumberFormatException ex)
                    {
                        return false;
                    }
                }
                curResult = ths.getAttribute(left);
                if (curResult == null)
                {
                    return false;
                }
                if (index >= 0)
                {
                    try
                    {
                        AnyArray x = curResult.getArray();
                        curResult = x.get(index);
                    }
                    catch (TypeException ex)
                    {
                        return false;
                    }
                }
                try
                {
                    ths = curResult.getMap();
                }
                catch (TypeException ex)
                {
                    ths = null; // not a map, may only be the last path element
                }
            }
            // A member that is present but holds a null value counts as not existing.
            if (curResult != null && !curResult.isNull())
            {
                return true;
            }
            return false;
        }
        catch (Exception ex)
        {
            return false;
        }
    }

    /** A static-like function that takes a calling Attributes and returns
     * the found Any at the given path, or returns null if not found.
     *
     */
    public Any findPath(String path)
    {
        StringTokenizer t = new StringTokenizer(path, ".");
        AnyMap map = this;
        Any any = null;
        while (t.hasMoreTokens())
        {
            String s = t.nextToken();
            any = map.getAttribute(s);
            if (any == null)
            {
                return null; // not-found
            }
            else if (t.hasMoreTokens())
            {
                try
                {
                    map = any.getMap();
                    if (map == null)
                    {
                        return null; // object isn't a map, path is invalid
                    }
                }
                catch (Exception ex)
                {
                    return null; // object isn't a map, path is invalid
                }
            }
        }
        return any;
    }

    /**
     * Returns true or false, depending on whether the path exists in the object with the given value.
     * basePart - the path part that denotes an array of attributes/objects to take a look at.
     * insidePart - the path part that is to be inside the basePart item, without the basePart prefix included
     * targetValue - target value for the item found in an array at insidePart
     */
    public boolean testFindIn(String basePart, String insidePart, String targetValue)
    {
        // True exactly when the three-argument findIn finds an element.
        com.dallara.situate.Any v = findIn(basePart, insidePart, targetValue);
        if (v != null)
        {
            return true;
        }
        else
        {
            return false;
        }
    }

    /**
     * Returns the array element found by findIn(basePart, insidePart, targetValue),
     * or an Attribute holding defaultValue if none is found.
     */
    public Any findIn(String basePart, String insidePart, String targetValue, String defaultValue)
    {
        Any v = findIn(basePart, insidePart, targetValue);
        if (v != null)
        {
            return v;
        }
        else
        {
            return new Attribute(defaultValue);
        }
    }

    /**
     * String returned in precedence as argument order
     */
    public Any findIn(String basePart, String insidePart, String targetValue,
                String base2Part, String inside2Part, String target2Value,
                String base3Part, String inside3Part, String target3Value)
    {
        // First non-null result wins; later lookups are not run.
        Any v = findIn(basePart, insidePart, targetValue);
        if (v != null)
        {
            return v;
        }
        v = findIn(base2Part, inside2Part, target2Value);
        if (v != null)
        {
            return v;
        }
        return findIn(base3Part, inside3Part, target3Value);
    }

    /**
     * Returns the first element found, or an Attribute holding defaultValue if none is found.
     * String returned in precedence as argument order
     */
    public Any findIn(String basePart, String insidePart, String targetValue,
                String base2Part, String inside2Part, String target2Value,
                String base3Part, String inside3Part, String target3Value,
                String defaultValue)
    {
        Any v = findIn(basePart, insidePart, targetValue);
        if (v != null)
        {
            return v;
        }

        v = findIn(base2Part, inside2Part, target2Value);
        if (v != null)
        {
            return v;
        }

        v = findIn(base3Part, inside3Part, target3Value);
        if (v != null)
        {
            return v;
        }

        return new Attribute(defaultValue);
    }

    public Any findIn(String basePart, String insidePart, String targetValue,
                String base2Part, String inside2Part, String target2Value)
    {
        Any v = findIn(basePart, insidePart, targetValue);
        if (v != null)
        {
            return v;
        }

        return findIn(base2Part, inside2Part, target2Value);
    }

    public Any findIn(String basePart, String insidePart, String targetValue,
                String base2Part, String inside2Part, String target2Value,
                String defaultValue)
    {
        Any v = findIn(basePart, insidePart, targetValue);
        if (v != null)
        {
            return v;
        }

        v = findIn(base2Part, inside2Part, target2Value);
        if (v != null)
        {
            return v;
        }

        return new Attribute(defaultValue);
    }

    /**
     * Returns the first element of the array at basePart whose value at insidePart
     * equals targetValue, or null if there is none or the lookup fails.
     */
    public Any findIn(String basePart, String insidePart, String targetValue)
    {
        try
        {
            // The target string is wrapped in an Attribute so matching uses the value's equals
            // against that Attribute.
            Attribute target = new Attribute(targetValue);
            Any b = findPath(basePart);
            if (b == null)
            {
                log.error("findInObjects could not find basePart");
                return null;
            }
            AnyArray aa = null;
            try
            {
                aa = b.getArray();
            }
            catch (TypeException ex)
            {
                log.error("findInObjects: base part does not identify an array");
                return null;
            }
            Iterator<Any> i = aa.iterator();
            while (i.hasNext())
            {
                Any v = i.next();
                try
                {
                    // Elements must be Attributes maps. Any other AnyMap type throws
                    // ClassCastException, which the outer catch turns into null.
                    com.dallara.situate.Attributes x = (com.dallara.situate.Attributes)v.getMap();
                    Any vv = x.findPath(insidePart);
                    if (vv != null && vv.equals(target))
                    {
                        return v;
                    }
                }
                catch (TypeException ex)
                {
                    // A single non-map element aborts the whole search with null instead of being
                    // skipped.
                    log.error("findInObjects: insidePart not found in array");
                    return null;
                }
            }
            return null;
        }
        catch (Throwable t)
        {
            log.error("findIn failed", t);
            return null;
        }
    }

    /**
     * Finds all the attributes in an array of attributes for which targetValue is a match
     * in the specified insidePart. targetValue can be a comma delimited string of values
     * to test for.
     * Returns an ArrayList of Attributes (empty if nothing matches), or null on error
     */
    public ArrayList findInList(String basePart, String insidePart, String targetValue)
    {
        // Matching maps in array order. Empty when nothing matches; null only on the logged errors
        // below.
        ArrayList<Attributes> r = new ArrayList<Attributes>();
        ArrayList<String> l = new ArrayList<String>();
        // Splits on ',' without trimming: "a, b" tests for "a" and " b". Empty tokens are dropped.
        StringTokenizer t = new StringTokenizer(targetValue, ",");
        while (t.hasMoreTokens())
        {
            l.add(t.nextToken());
        }
        Any b = findPath(basePart);
        if (b == null)
        {
            log.error("findInObjects could not find basePart");
            return null;
        }
        AnyArray aa = null;
        try
        {
            aa = b.getArray();
        }
        catch (TypeException ex)
        {
            log.error("findInObjects: base part does not identify an array");
            return null;
        }
        Iterator<Any> i = aa.iterator();
        while (i.hasNext())
        {
            Any v = i.next();
            try
            {
                com.dallara.situate.Attributes x = (com.dallara.situate.Attributes)v.getMap();
                if (x == null)
                {
                    throw new TypeException();
                }
                Any vv = x.findPath(insidePart);
                // Unlike findIn, matching compares the value's toString against the listed
                // strings.
                String ss = (vv == null) ? null : vv.toString();
                if (l.contains(ss))
                {
                    r.add(x);
                }
            }
            catch (TypeException ex)
            {
                // A non-map element discards matches collected so far.
                log.error("findInObjects: insidePart not found in array");
                return null;
            }
        }
        return r;
    }

    /** The number of mappings in this object. */
    public int size()
    {
        return _map.size();
    }

    public String toHTTPQuery() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

   /** Equal if rhs is an AnyMap of the same size holding an equal value
     * for every key of this map; a null value in this map never matches.
     */
    public boolean equals(Object rhs)
    {
        if (!(rhs instanceof AnyMap))
        {
            return false;
        }
        AnyMap r = (AnyMap)rhs;
        // Equal sizes plus every key of this map found in rhs means both hold the same key set.
        if (r.size() != size())
        {
            return false;
        }
        for (HashMap.Entry<String, Pair> v : _map.entrySet())
        {
            Pair p = v.getValue();
            Any ra = r.getAttribute(v.getKey());
            if (ra == null)
            {
                return false;
            }
            if (p._attr != null)
            {
                if (!p._attr.equals(ra))
                {
                    return false;
                }
            }
            else
            {
                return false;
            }
        }
        return true;
    }

    /** Sums a hash of each name and its value, so maps that are equal hash alike in any order. */
    public int hashCode()
    {
        int h = 0;
        for (HashMap.Entry<String, Pair> v : _map.entrySet())
        {
            h += v.getKey().hashCode() ^ java.util.Objects.hashCode(v.getValue()._attr);
        }
        return h;
    }

    // Membership Operations
    public void setAttribute(String name, int value) {
        setAttribute(name, new Attribute(value));
    }

    public void setAttribute(String name, long value) {
        setAttribute(name, new Attribute(value));
    }

    public void setAttribute(String name, float value) {
        setAttribute(name, new Attribute(value));
    }

    public void setAttribute(String name, double value) {
        setAttribute(name, new Attribute(value));
    }

    public void setAttribute(String name, boolean value) {
        setAttribute(name, new Attribute(value));
    }

    public void setAttribute(String name, String value) {
        setAttribute(name, new Attribute(value));
    }

    public void setAttribute(String name, int value, int displayHint) {
        setAttribute(name, new Attribute(value), displayHint);
    }

    public void setAttribute(String name, long value, int displayHint) {
        setAttribute(name, new Attribute(value), displayHint);
    }

    public void setAttribute(String name, float value, int displayHint) {
        setAttribute(name, new Attribute(value), displayHint);
    }

    public void setAttribute(String name, double value, int displayHint) {
        setAttribute(name, new Attribute(value), displayHint);
    }

    public void setAttribute(String name, String value, int displayHint) {
        setAttribute(name, new Attribute(value), displayHint);
    }

    /**
     * Replaces any existing entry of that name and resets its display hint to 0.
     */
    public void setAttribute(String name, Any attr) {
        _map.put(name, new Pair(attr, 0));
    }

    public void setAttribute(String name, Object value, int displayHint) throws java.io.NotSerializableException
    {
        setAttribute(name, new Attribute(value), displayHint);
    }

    public void setAttribute(String name, Date date, int displayHint) {
        // Stored as epoch milliseconds with MTS type 13; date must not be null.
        Attribute at = new Attribute(date.getTime());
        at.setMtsType(MultiTypeString.MTS_DATE);
        _map.put(name, new Pair(at, displayHint));
    }

    public void setAttribute(String name, Date date) {
        setAttribute(name, date, 0);
    }

    public void setAttribute(String name, Any attr, int displayHint) {
        _map.put(name, new Pair(attr, displayHint));
    }

    public Any getAttribute(String name) {
        Pair p = _map.get(name);
        if (p != null) {
            return p._attr;
        }
        return null; // not found
    }

    /**
     * A return of 0 cannot tell "no hint" from "no such name".
     */
    public int getDisplayHint(String name)
    {
        Pair p = _map.get(name);
        if (p != null)
        {
            return p._dh;
        }
        return 0; // not found, no display hints
    }

    public String[] getAttributeNames()
    {
        // Order follows HashMap iteration, not insertion order.
        return _map.keySet().toArray(new String[0]);
    }

    /** Produces a JSON representation of the Attributes class; the
     * parser is ignored.
     */
    public String toJSON(Parser parser) throws NoJSONMappingException
    {
        return toJSON(); // not implemented
    }

    /** Produces a JSON representation of this map.
     */
    public String toJSON() throws NoJSONMappingException
    {
        StringBuilder b = new StringBuilder();
        b.append("{ ");
        java.util.Iterator<java.util.Map.Entry<String, Pair>> i = _map.entrySet().iterator();
        while (i.hasNext())
        {
            java.util.Map.Entry<String, Pair> e = i.next();
            // Anything past the initial "{ " means an entry was written, so the separator goes
            // before every entry except the first.
            if (b.length() > 2)
            {
                b.append(", ");
            }
            Pair p = e.getValue();
            b.append("\"");
            b.append(e.getKey());
            b.append("\": ");
            if (p._attr == null)
            {
                b.append("null");
            }
            else
            {
                b.append(p._attr.toJSON());
            }

            // if attribute has a type hint other than TYPE_UNKNOWN, then we
            // add an MTS type hint
            if (p._attr != null)
            {
                // Adds a sidecar key after the value when the MTS type is non-zero, except for
                // type 7 with MTS type 1. Example: key "when" with MTS type 13 gives "when": ...,
                // "_when_mts": 13.
                if (p._attr.getMtsType() != 0)
                {
                    if (    (p._attr.getType() != Any.TYPE_STRING)
                            || (p._attr.getMtsType() != MultiTypeString.MTS_STRING))
                    {
                        b.append(", \"_");
                        b.append(e.getKey());
                        b.append("_mts\": ");
                        b.append(p._attr.getMtsType());
                    }
                }
            }
        }
        b.append(" }");
        return b.toString();
    }
    /** Produces a JSON representation of the Attributes class,
     * using specific JSONUtils.JBuilder object.
     */
     public JSONUtils.JBuilder encodeJSON(JSONUtils.JBuilder jb) throws NoJSONMappingException
     {
        jb.startObject();
        java.util.Iterator<java.util.Map.Entry<String, Pair>> i = _map.entrySet().iterator();
        while (i.hasNext())
        {
            java.util.Map.Entry<String, Pair> e = i.next();
            String k = e.getKey();
            Pair p = e.getValue();


            if (p._attr != null)
            {
                jb.append(k, p._attr);
            }
            else
            {
                jb.append(k, null);
            }

            // if attribute has a type hint other than TYPE_UNKNOWN, then we
            // add an MTS type hint
            if (p._attr != null)
            {
                if (p._attr.getMtsType() != 0)
                {
                    if (    (p._attr.getType() != Any.TYPE_STRING)
                            || (p._attr.getMtsType() != MultiTypeString.MTS_STRING))
                    {
                        // The sidecar key here is name + "_mts", e.g. "when_mts", without the
                        // leading underscore used by toJSON.
                        jb.append(k + "_mts", Integer.valueOf(p._attr.getMtsType()));
                    }
                }
            }
        }
        jb.endObject();
        return jb;
     }

     public JSONUtils.JReader decodeJSON(JSONUtils.JReader jb) throws JSONException
     {
        // Decoding into this class always fails.
        throw new JSONException("Decode to non-C Attributes makes no sense");
     }

     public String toString() {
        try
        {
            // Falls back to hand-built text if encoding fails. Values that still cannot be mapped
            // print as "no mapping !".
            return encodeJSON(JSONUtils.create(JSONUtils.FLAG_PRETTY, null)).toString();
        }
        catch (NoJSONMappingException ex)
        {
            StringBuilder b = new StringBuilder();
            b.append("{ ");
            java.util.Iterator<java.util.Map.Entry<String, Pair>> i = _map.entrySet().iterator();
            while (i.hasNext())
            {
                java.util.Map.Entry<String, Pair> e = i.next();
                if (b.length() > 2)
                {
                    b.append(", ");
                }
                Pair p = e.getValue();
                b.append("\"");
                b.append(e.getKey());
                b.append("\": ");
                if (p._attr == null)
                {
                    b.append("null");
                }
                else
                {
                    try
                    {
                        b.append(p._attr.toJSON());
                    }
                    catch (NoJSONMappingException x)
                    {
                        b.append("no mapping !");
                    }
                }

                // if attribute has a type hint other than TYPE_UNKNOWN, then we
                // add an MTS type hint
                if (p._attr != null)
                {
                    if (p._attr.getMtsType() != 0)
                    {
                        if (    (p._attr.getType() != Any.TYPE_STRING)
                                || (p._attr.getMtsType() != MultiTypeString.MTS_STRING))
                        {
                            b.append(", \"_");
                            b.append(e.getKey());
                            b.append("_mts\": ");
                            b.append(p._attr.getMtsType());
                        }
                    }
                }
            }
            b.append(" }");
            return b.toString();
        }
     }

    /** Make a clone of this map. The cloned map is a different object but
     *  the actual data contained in the map (its "structure" and nodes) is
     *  identical to the original map.
     */
    public Object clone()
    {
        Attributes copy = new Attributes();
        java.util.Iterator<java.util.Map.Entry<String, Pair>> i = _map.entrySet().iterator();
        while (i.hasNext())
        {
            java.util.Map.Entry<String, Pair> e = i.next();
            Pair p;
            if (e.getValue()._attr == null)
            {
                // A null value is copied as null, and its display hint becomes 0.
                p = new Pair(null, 0);
            }
            else
            {
                // TODO: this needs to be made to support all Any classes!
                p = new Pair((Attribute)(e.getValue()._attr.clone()), e.getValue()._dh);
            }
            // Each value is cloned through a cast to Attribute, so any other Any type here throws
            // ClassCastException.
            copy._map.put(e.getKey(), p);
        }
        return copy;
    }

    /** Clears every member value and removes all entries from this map.
     */
    public void clear() {
        java.util.Iterator<String> i = _map.keySet().iterator();
	    while (i.hasNext())
	    {
	        String key = i.next();
	        Pair pair = _map.get(key);
	        // Each value's clear() runs before removal, so a value object also held elsewhere is
	        // emptied there too.
	        if (pair != null && pair._attr != null) {
	            pair._attr.clear();
            }
	        // Removing through the iterator keeps the iteration valid while entries are dropped.
	        i.remove();
	    }
    }

    /** Returns a Any object that is Persistable. This returns itself since an
     *  instance of this class is already Persistable.
     */
    public com.dallara.situate.Attributes convertPersistable()
    {
        // Returns this same instance, not a copy.
        return this;
    }

} // class Attributes
