/*
 * Fixed activity levels, each holding a numeric code, a goal and a low-to-high band, plus a
 * code-to-level map filled once when the enum class loads.
 */
package com.obrevel.smartsuite.models;

import java.util.HashMap;
import java.util.Map;

public enum ActivityRange {
    LOW (0, 12, 9, 15),
    MEDIUM (1, 15, 12, 18),
    HIGH (2, 18, 15, 21);

    public int value;
    public int goal;
    public int lowRange;
    public int highRange;

    private static Map<Integer, ActivityRange> map = new HashMap<Integer, ActivityRange>();

    static {
        for (ActivityRange activityRange : ActivityRange.values()) {
            map.put(activityRange.value, activityRange);
        }
    }

    ActivityRange(int value, int goal, int lowRange, int highRange) {
        this.value = value;
        this.goal = goal;
        this.lowRange = lowRange;
        this.highRange = highRange;
    }

    /**
     * Looks the code up in the static map, so 0, 1 and 2 give LOW, MEDIUM and HIGH; any other
     * number gives null.
     */
    public static ActivityRange valueOf(int activityRange) {
        return map.get(activityRange);
    }
}
