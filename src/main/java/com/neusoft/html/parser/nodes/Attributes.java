/*
 * Keeps attribute name-value pairs in a LinkedHashMap, so iteration follows first insertion and a
 * repeated key overwrites its value in place.
 */
package com.neusoft.html.parser.nodes;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * An element's attributes in document order.
 */
public class Attributes implements Iterable<Map.Entry<String, String>> {
    private final Map<String, String> values = new LinkedHashMap<String, String>();

    /** The value, or null when there is none. */
    public String get(String key) {
        return values.get(key);
    }

    /**
     * A null value is stored as a mapping: hasKey then returns true while get returns null.
     */
    public void put(String key, String value) {
        values.put(key, value);
    }

    public boolean hasKey(String key) {
        return values.containsKey(key);
    }

    public int size() {
        return values.size();
    }

    /**
     * Package-private, so only the node classes here can empty it, as Node.clear does.
     */
    void clear() {
        values.clear();
    }

    @Override
    public Iterator<Map.Entry<String, String>> iterator() {
        return values.entrySet().iterator();
    }
}
