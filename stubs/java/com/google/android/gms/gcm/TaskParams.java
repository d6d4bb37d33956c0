/*
 * Stand-in for play-services-gcm's TaskParams, which is not served here: the extras of a task
 * handed to GcmTaskService.onRunTask.
 */
package com.google.android.gms.gcm;

import android.os.Bundle;

public class TaskParams {

    private final Bundle extras;

    public TaskParams(Bundle extras) {
        this.extras = extras;
    }

    public Bundle getExtras() {
        return extras;
    }
}
