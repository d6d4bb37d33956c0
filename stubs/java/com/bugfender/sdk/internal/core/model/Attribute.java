/*
 * Stand-in for the Bugfender SDK's internal Attribute (the served 0.8.4 has no internal classes):
 * a value attached to an issue.
 */
package com.bugfender.sdk.internal.core.model;

public class Attribute {

    private final String value;

    public Attribute(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
