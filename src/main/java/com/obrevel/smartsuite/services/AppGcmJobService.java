/*
 * Hands the Google Play services job scheduler the app-wide job manager from AppJobManager, so
 * scheduled wakeups run that same job queue.
 */
package com.obrevel.smartsuite.services;

import android.support.annotation.NonNull;

import com.birbit.android.jobqueue.JobManager;
import com.birbit.android.jobqueue.scheduling.GcmJobSchedulerService;
import com.obrevel.smartsuite.managers.AppJobManager;

public class AppGcmJobService extends GcmJobSchedulerService {
    @NonNull
    @Override
    protected JobManager getJobManager() {
        return AppJobManager.getJobManager();
    }
}
