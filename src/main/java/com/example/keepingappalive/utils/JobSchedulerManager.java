/*
 * A process-wide singleton that schedules a single periodic job for AliveJobService. The job has
 * no constraints, and it repeats at the shortest period JobScheduler allows.
 */
package com.example.keepingappalive.utils;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;

import com.example.keepingappalive.service.AliveJobService;

/**
 * One per process: schedules the periodic job that starts the app again when it is not running.
 */
public class JobSchedulerManager {

    /**
     * A fixed id, so scheduling again replaces the existing job instead of adding another.
     */
    private static final int JOB_ID = 1;
    // The shortest period that JobScheduler allows.
    private static final long PERIOD = 15 * 60 * 1000;

    private static JobSchedulerManager sInstance;

    private final Context mContext;

    private JobSchedulerManager(Context context) {
        // The application context keeps the singleton from holding on to an activity.
        mContext = context.getApplicationContext();
    }

    /**
     * Synchronized, so concurrent first calls create only one instance.
     */
    public static synchronized JobSchedulerManager getJobSchedulerInstance(Context context) {
        if (sInstance == null) {
            sInstance = new JobSchedulerManager(context);
        }
        return sInstance;
    }

    /**
     * Can be called repeatedly, because each call reschedules the same job id.
     */
    public void startJobScheduler() {
        JobInfo job = new JobInfo.Builder(JOB_ID, new ComponentName(mContext, AliveJobService.class))
                .setPeriodic(PERIOD)
                .build();
        JobScheduler scheduler = (JobScheduler) mContext.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        scheduler.schedule(job);
    }
}
