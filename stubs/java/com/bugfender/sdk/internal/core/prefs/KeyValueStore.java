/*
 * Stand-in for the Bugfender SDK's internal KeyValueStore (the served 0.8.4 has no internal
 * classes): key-value pairs kept in memory, in the order they were put.
 */
package com.bugfender.sdk.internal.core.prefs;

import java.util.LinkedHashMap;
import java.util.Map;

public class KeyValueStore<T> {

    private final Map<String, T> values = new LinkedHashMap<>();

    public synchronized void put(String key, T value) {
        values.put(key, value);
    }

    /**
     * A copy of every pair; later changes to the store do not show in it.
     */
    public synchronized Map<String, T> getAll() {
        return new LinkedHashMap<>(values);
    }

    public synchronized void remove(String key) {
        values.remove(key);
    }
}
