package com.midara.alarmclock.views;

import android.app.Activity;
import android.os.Bundle;

import app.alarm.ui2.AsyncWorker;
import app.listeners.DeferredActionRunnable;

/**
 * A see-through activity that resets every alarm except the ringing one to the default alarm
 * settings off the main thread (DeferredActionRunnable 2), then finishes without an animation
 * (DeferredActionRunnable 1).
 */
public class ResetSettingsTransparentActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AsyncWorker.post(new DeferredActionRunnable(this, 2));
    }
}
