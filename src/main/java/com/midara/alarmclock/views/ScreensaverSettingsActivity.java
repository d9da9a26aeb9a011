package com.midara.alarmclock.views;

import android.os.Bundle;
import android.widget.SeekBar;

import com.midara.alarmclock.R;

import app.alarm.SettingsManager;
import app.listeners.BrightnessSeekListener;
import app.listeners.ThemedBaseActivity;

/**
 * The screensaver settings screen, which the system's dream settings open for the clock dream:
 * its brightness bar saves pref_widget_screensaverBrightness through BrightnessSeekListener.
 */
public class ScreensaverSettingsActivity extends ThemedBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        applyThemeAndLayout(R.layout.activity_screensaver_settings, R.id.toolbarScreensaverSettings, false);
        SeekBar brightnessBar = findViewById(R.id.seekBarScreensaverBrightness);
        // The inverse of the listener's steps: 0.1 is step 0, 0.15 step 1, 0.55 step 5 and 1 step 10.
        float brightness = Float.valueOf(SettingsManager.getStringPref(this, "pref_widget_screensaverBrightness"));
        brightnessBar.setProgress(brightness <= 0.1f ? 0 : Math.round(brightness * 10 - 0.5f));
        brightnessBar.setOnSeekBarChangeListener(new BrightnessSeekListener(this, SettingsManager.getPreferences(this).edit()));
    }
}
