package com.midara.alarmclock.views;

import app.listeners.ThemedBaseActivity;

/**
 * The screen that helps fix missed alarms, notifications and the lock screen (opened from the
 * alarm tab's error banner). TaskRunnable 26 re-checks its sections; the screen's own layout is
 * not part of this build.
 */
public class FixErrorsActivity extends ThemedBaseActivity {
    public static int requestCode;
}
