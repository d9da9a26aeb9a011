package com.midara.alarmclock;

import android.app.Activity;
import android.app.Application;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;

import app.alarm.ui2.AsyncWorker;
import app.alarm.ui2.CustomUncaughtExceptionHandler;
import app.tasks.TaskRunnable;

/**
 * The application. It keeps the running instance in a static field and tracks whether any of the
 * app's activities is started, which ToastUtils reads as inBackground.
 */
public class AlarmApplication extends Application implements Application.ActivityLifecycleCallbacks {
    public static AlarmApplication instance;
    /** True while none of the app's activities is started; true too before the first one starts. */
    public volatile boolean inBackground = true;
    public int startedActivities;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        registerActivityLifecycleCallbacks(this);
        // The first start records the install time (the rating dialog and the dismiss screen's ads read it).
        SharedPreferences statistics = createDeviceProtectedStorageContext().getSharedPreferences("ApplicationStatisticsPreferences", MODE_PRIVATE);
        if (!statistics.contains("installMillis")) {
            statistics.edit().putLong("installMillis", System.currentTimeMillis()).apply();
        }
        // Known crashes are absorbed and a ringing alarm or timer is set again.
        CustomUncaughtExceptionHandler crashHandler = new CustomUncaughtExceptionHandler();
        crashHandler.defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        crashHandler.context = this;
        Thread.setDefaultUncaughtExceptionHandler(crashHandler);
        // A restore from a backup sets this flag and ends the process; the next launch finishes
        // the restore (TaskRunnable 3 clears the flag).
        if (PreferenceManager.getDefaultSharedPreferences(createDeviceProtectedStorageContext()).getBoolean("perform_restore_actions", false)) {
            AsyncWorker.post(new TaskRunnable(this, 3));
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        startedActivities++;
        inBackground = false;
    }

    @Override
    public void onActivityStopped(Activity activity) {
        startedActivities--;
        inBackground = startedActivities <= 0;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
