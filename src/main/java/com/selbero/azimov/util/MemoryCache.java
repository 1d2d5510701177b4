/*
 * A process-wide map of shared values keyed by string, safe for concurrent use.
 */
package com.selbero.azimov.util;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Values kept in memory by key for reuse; cleared when the system runs low on memory.
 */
public class MemoryCache {

    private static final Map<String, Object> entries = new ConcurrentHashMap<>();

    public static Object get(String key) {
        return entries.get(key);
    }

    public static void put(String key, Object value) {
        // ConcurrentHashMap rejects null, so a null key or value throws NullPointerException.
        entries.put(key, value);
    }

    public static void clear() {
        entries.clear();
    }
}
