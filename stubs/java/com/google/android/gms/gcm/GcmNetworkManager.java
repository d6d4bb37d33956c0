/*
 * Stand-in for play-services-gcm's GcmNetworkManager, which is not served here: keeps the tasks
 * scheduled with it (a task with the tag of a kept one replaces it) and drops them on cancel.
 * There is no Google Play services here to wake the app for them, so kept tasks are never run.
 */
package com.google.android.gms.gcm;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class GcmNetworkManager {

    private static GcmNetworkManager instance;

    private final List<Task> scheduled = new ArrayList<>();

    private GcmNetworkManager() {
    }

    public static synchronized GcmNetworkManager getInstance(Context context) {
        if (instance == null) {
            instance = new GcmNetworkManager();
        }
        return instance;
    }

    public synchronized void schedule(Task task) {
        scheduled.removeIf(kept -> kept.service == task.service
                && kept.tag != null && kept.tag.equals(task.tag));
        scheduled.add(task);
    }

    public synchronized void cancelAllTasks(Class<? extends GcmTaskService> service) {
        scheduled.removeIf(kept -> kept.service == service);
    }
}
