package com.midara.alarmclock.views;

import android.os.Bundle;
import android.view.WindowManager;

import com.midara.alarmclock.R;

import app.alarm.ui2.ScreensaverView;
import app.listeners.ThemedBaseActivity;

/**
 * The full-screen clock opened from the clock tab: ScreensaverView shows the time, the date and
 * the next alarm and keeps them moving; the screen stays on, and a tap ends it.
 */
public class ScreensaverActivity extends ThemedBaseActivity {
    public ScreensaverView screensaverView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON | WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Black under the dimmed screensaver (its alpha is the brightness).
        getWindow().setBackgroundDrawableResource(android.R.color.black);
        setContentView(R.layout.activity_screensaver);
        screensaverView = new ScreensaverView(this, findViewById(R.id.linearLayoutScreensaverClock), findViewById(R.id.frameLayoutScreensaver));
        findViewById(R.id.frameLayoutScreensaver).setOnClickListener(view -> finish());
    }

    @Override
    protected void onDestroy() {
        screensaverView.stop();
        super.onDestroy();
    }
}
