/*
 * Hands the platform framework job scheduler the app-wide job manager from AppJobManager, so jobs
 * woken by the framework scheduler run on that same queue.
 */
package com.obrevel.smartsuite.services;

import android.support.annotation.NonNull;

import com.birbit.android.jobqueue.JobManager;
import com.birbit.android.jobqueue.scheduling.FrameworkJobSchedulerService;
import com.obrevel.smartsuite.managers.AppJobManager;

public class AppJobService extends FrameworkJobSchedulerService {

    @NonNull
    @Override
    protected JobManager getJobManager() {
        return AppJobManager.getJobManager();
    }
}
