package com.obrevel.smartsuite.models;

import java.util.HashMap;
import java.util.Map;

/**
 * API environment the app talks to. The value is what StorageManager stores; NOTSET (0) is the
 * stored default when nothing has been selected.
 */
public enum BuildVariant {
    /**
     * These numbers are what gets stored, so renumbering changes how stored choices are read back.
     */
    NOTSET(0),
    STAGE(1),
    UAT(2),
    PROD(3);

    private final int value;

    /**
     * Keyed by value; values must stay unique or a later constant overwrites an earlier one here.
     */
    private static Map<Integer, BuildVariant> map = new HashMap<Integer, BuildVariant>();

    static {
        for (BuildVariant buildVariant : BuildVariant.values()) {
            map.put(buildVariant.value, buildVariant);
        }
    }

    BuildVariant(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * Looks up by the stored value; an unknown value gives NOTSET.
     */
    public static BuildVariant getBuildVariantById(int id) {
        BuildVariant buildVariant = map.get(id);
        return buildVariant == null ? NOTSET : buildVariant;
    }
}
