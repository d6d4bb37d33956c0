/*
 * Stand-in for the Bugfender SDK's internal Config (the served 0.8.4 has no internal classes):
 * the SDK settings that uploads read.
 */
package com.bugfender.sdk.internal.core.model;

public class Config {

    private final boolean crashReportingEnabled;

    public Config(boolean crashReportingEnabled) {
        this.crashReportingEnabled = crashReportingEnabled;
    }

    public boolean isCrashReportingEnabled() {
        return crashReportingEnabled;
    }
}
