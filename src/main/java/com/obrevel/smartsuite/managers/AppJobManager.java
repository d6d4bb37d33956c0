package com.obrevel.smartsuite.managers;

import android.content.Context;
import android.os.Build;

import com.birbit.android.jobqueue.JobManager;
import com.birbit.android.jobqueue.config.Configuration;
import com.birbit.android.jobqueue.scheduling.FrameworkJobSchedulerService;
import com.birbit.android.jobqueue.scheduling.GcmJobSchedulerService;
import com.obrevel.smartsuite.services.AppGcmJobService;
import com.obrevel.smartsuite.services.AppJobService;

/**
 * Holds the app's single JobManager, which the two job services hand scheduled work to.
 */
public class AppJobManager {

    /**
     * Null until configureJobManager runs, and getJobManager returns that null before then.
     */
    private static JobManager jobManager;

    /**
     * Builds the JobManager. Scheduling goes through the framework JobScheduler
     * (AppJobService) where the platform has one, otherwise through GCM (AppGcmJobService).
     */
    public static void configureJobManager(Context context) {
        Configuration.Builder builder = new Configuration.Builder(context);
        // JobScheduler is available from Lollipop (API 21); older devices fall back to the GCM
        // scheduler service.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder.scheduler(FrameworkJobSchedulerService.createSchedulerFor(context, AppJobService.class));
        } else {
            builder.scheduler(GcmJobSchedulerService.createSchedulerFor(context, AppGcmJobService.class));
        }
        // Calling configure again replaces the held manager; callers that fetched the old one keep
        // it.
        jobManager = new JobManager(builder.build());
    }

    public static JobManager getJobManager() {
        return jobManager;
    }
}
