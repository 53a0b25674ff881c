/*
 * A job service run by JobSchedulerManager's periodic job. Each run checks whether the package is
 * alive and, if not, launches the entrance activity in a new task.
 */
package com.example.keepingappalive.service;

import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.Intent;

import com.example.keepingappalive.utils.Contants;
import com.example.keepingappalive.utils.SystemUtils;
import com.uzmap.pkg.EntranceActivity;

/**
 * The job that JobSchedulerManager schedules: starts the entrance activity again when the app is
 * not running.
 */
public class AliveJobService extends JobService {

    @Override
    public boolean onStartJob(JobParameters params) {
        if (!SystemUtils.isAPPALive(this, Contants.PACKAGE_NAME)) {
            Intent intent = new Intent(this, EntranceActivity.class);
            // Starting an activity from a service needs FLAG_ACTIVITY_NEW_TASK.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
        // false tells the scheduler that the work finished within this call.
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        // false means a stopped run is not rescheduled.
        return false;
    }
}
