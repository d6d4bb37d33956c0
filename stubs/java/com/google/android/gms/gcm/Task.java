/*
 * Stand-in for play-services-gcm's Task, which is not served here: what a scheduled task is, as
 * OneoffTask.Builder fills it.
 */
package com.google.android.gms.gcm;

import android.os.Bundle;

public abstract class Task {

    final String tag;
    final Class<?> service;
    final Bundle extras;
    final int requiredNetwork;
    final boolean persisted;

    Task(String tag, Class<?> service, Bundle extras, int requiredNetwork, boolean persisted) {
        this.tag = tag;
        this.service = service;
        this.extras = extras;
        this.requiredNetwork = requiredNetwork;
        this.persisted = persisted;
    }
}
