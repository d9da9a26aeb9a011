package com.midara.alarmclock.services;

import android.app.job.JobParameters;
import android.app.job.JobService;

import app.alarm.ui2.AsyncWorker;
import app.events.TaskRunnable;

/**
 * Runs the "no alarm tomorrow" reminder job. app.events.TaskRunnable 16 shows the reminder,
 * schedules the next one and finishes the job.
 */
public class AlarmReminderJobService extends JobService {

    @Override
    public boolean onStartJob(JobParameters params) {
        AsyncWorker.post(new TaskRunnable(16, params, this));
        return true;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        return false;
    }
}
