/*
 * Stand-in for Fabric's Crashlytics, which is not served here: a kit that records nothing.
 */
package com.crashlytics.android;

import io.fabric.sdk.android.Fabric;
import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit {

    /**
     * The kit Fabric was started with, or null.
     */
    public static Crashlytics getInstance() {
        return Fabric.getKit(Crashlytics.class);
    }

    /**
     * Ignored here, like the two setters below; Crashlytics attaches these user details to its
     * crash reports.
     */
    public static void setUserIdentifier(String identifier) {
    }

    public static void setUserEmail(String email) {
    }

    public static void setUserName(String name) {
    }
}
