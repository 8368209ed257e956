package com.dallara.situate;

import java.util.Iterator;

/**
 * An Array of Any type. similar to an Array of Object
 *
 * @see SelAnyArray
 */
public interface AnyArray extends JSONable, JSONSupport {
    public Iterator<Any> iterator();
    public boolean add(Any a);
    public Any get(int index);
    public Any set(int index, Any o);
    public void clear();
    public int size();
    public Object clone();
    public boolean equals(Object obj);
    /**
     * For caches, signal that this should be removed from caches.
     */
    public void close();
    /**
     * Convert to a persistable object, so it can be serialized.
     * @return a persistable version of the object
     */
    public AttributeArray convertPersistable();


    /**
     * Walks the array through get(index). hasNext() re-reads size() on each call, so elements
     * added while iterating are still visited.
     */
    public static class AnyArrayIterator implements Iterator {
        private AnyArray array;
        private int position = 0;

        public AnyArrayIterator(AnyArray a) {
            array = a;
        }

        public boolean hasNext() {
            int size = array.size();
            return position < size;
        }

        /**
         * next() does not check hasNext(), so past the end the result is whatever get() does for
         * that index.
         */
        public Any next() {
            return array.get(position++);
        }
    }

}
