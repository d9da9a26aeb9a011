package com.midara.alarmclock.services;

import android.content.res.Configuration;
import android.os.Handler;
import android.service.dreams.DreamService;

import com.midara.alarmclock.R;

import app.alarm.ui2.ScreensaverView;
import app.tasks.TaskRunnable;

/**
 * The clock screensaver as a system daydream: the same layout and ScreensaverView as
 * ScreensaverActivity. After a configuration change TaskRunnable 10 refreshes its screensaverView.
 */
public class ScreensaverDreamService extends DreamService {
    public ScreensaverView screensaverView;

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        setInteractive(false);
        setFullscreen(true);
        // Black under the dimmed screensaver (its alpha is the brightness).
        getWindow().setBackgroundDrawableResource(android.R.color.black);
        setContentView(R.layout.activity_screensaver);
        screensaverView = new ScreensaverView(this, findViewById(R.id.linearLayoutScreensaverClock), findViewById(R.id.frameLayoutScreensaver));
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The refresh runs once the new configuration is laid out.
        new Handler().post(new TaskRunnable(this, 10));
    }

    @Override
    public void onDetachedFromWindow() {
        screensaverView.stop();
        super.onDetachedFromWindow();
    }
}
