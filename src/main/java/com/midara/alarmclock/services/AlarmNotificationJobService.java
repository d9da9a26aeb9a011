package com.midara.alarmclock.services;

import android.app.job.JobParameters;
import android.app.job.JobService;

import app.alarm.ui2.AsyncWorker;
import app.report.BackgroundTask;

/**
 * Runs the upcoming-alarm notification job that AlarmScheduler schedules for an alarm key (extra
 * "intentExtraName"). BackgroundTask 3 shows the notification and finishes the job.
 */
public class AlarmNotificationJobService extends JobService {

    @Override
    public boolean onStartJob(JobParameters params) {
        AsyncWorker.post(new BackgroundTask(this, params.getExtras().getString("intentExtraName"), params, 3));
        return true;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        return false;
    }
}
