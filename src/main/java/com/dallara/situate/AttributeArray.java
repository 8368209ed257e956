/*
 * Ordered, growable list of Any values backing the array type of Attribute, with its elements kept
 * in the public list field. encodeJSON streams into a shared builder and can pretty-print, while
 * toJSON builds a compact string on its own; toString uses the pretty builder form. clone copies
 * element by element, and equals compares positions against any AnyArray.
 */
package com.dallara.situate;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;

public class AttributeArray implements AnyArray, Serializable {
    
    public ArrayList<Any> list;
    
    public AttributeArray()
    {
        list = new ArrayList<>();
    }

    /**
     * Public constant whose value matches the array type code listed in Attribute; Attribute tests
     * instanceof before it would read this field.
     */
    public static final int objectID = 1030;

    public void clear()
    {
        list.clear();
    }
    
    /**
     * Matches on each element's toString text, so both a string attribute "5" and an int32 5 match
     * "5".
     */
    public boolean contains(String x)
    {
        for (int i=0;i<size();i++) {
            Any a = get(i);
            if (a.toString().equals(x)) {
                return true;
            }
        }
        return false;
    }
    
    // Flag bit 2 of the builder selects pretty printing
    public JSONUtils.JBuilder encodeJSON(JSONUtils.JBuilder jb) throws NoJSONMappingException
    {
        // With pretty printing, the indent is raised by one after the opening and lowered again
        // before the closing, and each element starts on its own indented line.
        StringBuilder b = jb.getStringBuilder();
        b.append(JSONUtils.SL);

        if ((jb.getFlags() & JSONUtils.FLAG_PRETTY) !=0) {
            b.append(JSONUtils.NL);
            jb.addIndent(1);
            jb.indent();
        }

        boolean first = true;
        for (Any a : list) {
            if (!first) {
                if ((jb.getFlags() & JSONUtils.FLAG_PRETTY) != 0) {
                    b.append(JSONUtils.CM);
                    b.append(JSONUtils.NL);
                    jb.indent();
                } else {
                    b.append(JSONUtils.CMS);
                }
            }
            jb.append(a);
            first = false;
        }

        if ((jb.getFlags() & JSONUtils.FLAG_PRETTY) !=0) {
            b.append(JSONUtils.NL);
            jb.addIndent(-1);
            jb.indent();
            b.append(JSONUtils.SRNS);
        } else {
            b.append(JSONUtils.SR);
        }

        return jb;
    }

    @Override
    public String toJSON() throws NoJSONMappingException
    {
        StringBuilder b = new StringBuilder();

        b.append("[");
        // The separator depends on the buffer length: after "[" the length is 1, so only later
        // elements get ", ". Two int32 attributes 1 and 2 give [1, 2].
        for (Any a : list) {
            if (b.length()>1)
                b.append(", ");
            b.append(a.toJSON());
        }
        b.append("]");

        return b.toString();
    }

    public Iterator<Any> iterator()
    {
        return new AnyArrayIterator(this);
    }

    public boolean add(Any e)
    {
        return list.add(e);
    }

    public Any get(int index)
    {
        return list.get(index);
    }

    public Any set(final int index, final Any element)
    {
        return list.set(index,element);
    }

    public int size()
    {
        return list.size();
    }

    /**
     * Each element is cloned through its own clone, so Attribute elements are copied by
     * Attribute.clone.
     */
    public Object clone()
    {
        AttributeArray a = new AttributeArray();
        Iterator<Any> i = iterator();
        while (i.hasNext()) {
            Any x = i.next();
            a.add((Any)x.clone());
        }
        return a;
    }

    /**
     * Any AnyArray implementation compares equal if it has the same size and equal entries in the
     * same order.
     */
    public boolean equals(final Object rhs)
    {
        if (!(rhs instanceof AnyArray)) {
            return false;
        }

        AnyArray a = (AnyArray)rhs;

        if (a.size()!=this.size())
            return false;

        for (int i=0;i<size();i++) {
            if (!get(i).equals(a.get(i)))
                return false;
        }

        return true;
    }

    /** Hashes the elements in order, so arrays that are equal hash alike. */
    @Override
    public int hashCode()
    {
        return list.hashCode();
    }

    @Override
    public String toString()
    {
        try {
            // An element with no JSON mapping makes the pretty form throw, and the fallback then
            // prints the raw list.
            return encodeJSON(JSONUtils.create(JSONUtils.FLAG_PRETTY, null)).toString();
        } catch (NoJSONMappingException ex) {
            return "AttributeArray{" + "list=" + list + '}';
        }
    }

    @Override
    public JSONUtils.JReader decodeJSON(JSONUtils.JReader jb) throws JSONException {
        throw new JSONException("Decode to AnyArray makes no sense");
    }

    @Override
    public void close() {

    }

    /**
     * Returns the same instance, not a copy.
     */
    @Override
    public AttributeArray convertPersistable()
    {
        return this;
    }
}
