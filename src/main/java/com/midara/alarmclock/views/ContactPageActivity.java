package com.midara.alarmclock.views;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.midara.alarmclock.R;

import app.alarm.ui.DispatchingClickListener;
import app.alarm.ui2.AsyncWorker;
import app.listeners.ThemedBaseActivity;
import app.tasks.TaskRunnable;
import stats.AlarmStats;

/**
 * The contact form. Sending (DispatchingClickListener 9) builds the message with device details
 * in DeferredActionTask 0, which TaskRunnable 25 prepares (speech engine, alarm counts).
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

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        applyThemeAndLayout(R.layout.activity_contact_page, R.id.toolbarContactPage, true);
        messageInput = findViewById(R.id.editTextContactPageMessage);
        sendButton = findViewById(R.id.buttonContactPageSend);
        sendButton.setOnClickListener(new DispatchingClickListener(this, 9));
        AsyncWorker.post(new TaskRunnable(this, 25));
    }
}
