package com.midara.alarmclock.views;

import android.os.Bundle;
import android.os.Handler;
import android.widget.CheckBox;

import com.midara.alarmclock.R;

import app.compat.Utility;
import app.listeners.FixErrorsCheckedChangeListener;
import app.listeners.FixErrorsClickListener;
import app.listeners.ThemedBaseActivity;
import app.tasks.TaskRunnable;

/**
 * The screen that helps fix missed alarms, notifications and the lock screen (opened from the
 * alarm tab's error banner). It shows the section of each problem seen; TaskRunnable 26 re-checks
 * them when the screen comes back from the system pages its fixes open.
 */
public class FixErrorsActivity extends ThemedBaseActivity {
    public static int requestCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        applyThemeAndLayout(R.layout.activity_fix_errors, R.id.toolbarFixErrors, true);
        boolean missed = Utility.shouldShowMissedAlarmsFix(this);
        boolean notifications = Utility.shouldShowNotificationsFix(this);
        boolean lockscreen = Utility.shouldShowXiaomiLockscreenFix(this);
        findViewById(R.id.linearLayoutFixMissedAlarms).setVisibility(missed ? 0 : 8);
        findViewById(R.id.linearLayoutFixNotifications).setVisibility(notifications ? 0 : 8);
        findViewById(R.id.linearLayoutFixLockscreen).setVisibility(lockscreen ? 0 : 8);
        findViewById(R.id.relativeLayoutFixErrors).setVisibility(missed || notifications || lockscreen ? 8 : 0);
        findViewById(R.id.buttonFixMissedAlarms).setOnClickListener(new FixErrorsClickListener(this, 0));
        findViewById(R.id.buttonFixNotifications).setOnClickListener(new FixErrorsClickListener(this, 1));
        int[] checks = {R.id.checkBoxFixMissedAlarms, R.id.checkBoxFixNotifications, R.id.checkBoxFixLockscreen};
        for (int i = 0; i < checks.length; i++) {
            ((CheckBox) findViewById(checks[i])).setOnCheckedChangeListener(new FixErrorsCheckedChangeListener(this, i));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        new Handler().post(new TaskRunnable(this, 26));
    }
}
