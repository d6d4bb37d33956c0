/*
 * Gives each desk nudge style a numeric code, 1 or 2, read through value().
 */
package com.obrevel.smartsuite.desk;

public enum DeskNudgeStyle {
    NUDGE_WITH_HAPTIC(1L),
    NUDGE_LED_ONLY(2L);

    private long value = 0;

    DeskNudgeStyle(long value) {
        this.value = value;
    }

    public long value() {
        return value;
    }
}
