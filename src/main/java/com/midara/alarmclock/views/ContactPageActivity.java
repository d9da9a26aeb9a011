package com.midara.alarmclock.views;

import android.view.View;
import android.widget.EditText;

import app.listeners.ThemedBaseActivity;
import stats.AlarmStats;

/**
 * The contact form. Sending (DispatchingClickListener 9) builds the message with device details
 * in DeferredActionTask 0, which TaskRunnable 25 prepares (speech engine, alarm counts); the
 * form's own layout is not part of this build.
 */
public class ContactPageActivity extends ThemedBaseActivity {
    public EditText messageInput;
    public View sendButton;
    public String ttsEngine;
    /** "\nTTS Version: ..." once known, appended to the engine name in the message. */
    public String ttsVersion = "";
    public AlarmStats alarmCounts;
    /** Success and failure counts of rung alarms, when known. */
    public AlarmStats alarmStats;
}
