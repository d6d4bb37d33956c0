/*
 * Stand-in for play-services-gcm's GcmTaskService, which is not served here: a Service that runs
 * onRunTask on a worker thread for each task-ready intent it is started with (the task's extras
 * travel as the "extras" intent extra), then stops for that start.
 */
package com.google.android.gms.gcm;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public abstract class GcmTaskService extends Service {

    private static final String ACTION_TASK_READY = "com.google.android.gms.gcm.ACTION_TASK_READY";
    private static final String EXTRA_EXTRAS = "extras";

    public abstract int onRunTask(TaskParams params);

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        if (intent == null || !ACTION_TASK_READY.equals(intent.getAction())) {
            stopSelf(startId);
            return START_NOT_STICKY;
        }
        final TaskParams params = new TaskParams(intent.getBundleExtra(EXTRA_EXTRAS));
        new Thread(() -> {
            try {
                // The returned result is ignored here; GCM reschedules the task when it is
                // RESULT_RESCHEDULE.
                onRunTask(params);
            } finally {
                stopSelf(startId);
            }
        }, "GcmTaskService").start();
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
