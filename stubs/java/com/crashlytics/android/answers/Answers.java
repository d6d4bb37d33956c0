/*
 * Stand-in for Fabric's Answers, which is not served here: a kit that sends no events.
 */
package com.crashlytics.android.answers;

import io.fabric.sdk.android.Fabric;
import io.fabric.sdk.android.Kit;

public class Answers extends Kit {

    /**
     * The kit Fabric was started with, or null.
     */
    public static Answers getInstance() {
        return Fabric.getKit(Answers.class);
    }

    /**
     * Dropped here; Answers sends the event.
     */
    public void logCustom(CustomEvent event) {
    }
}
