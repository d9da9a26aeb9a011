/*
 * Saves the screensaver brightness chosen on a seek bar to shared preferences as a string when the
 * user releases the thumb, and sends one analytics event the first time this listener saves a
 * value.
 */
package app.listeners;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.SeekBar;

import com.midara.alarmclock.views.ScreensaverSettingsActivity;

import app.alarm.ui.ErrorLogger;
import app.compat.Utility;

public final class BrightnessSeekListener implements SeekBar.OnSeekBarChangeListener {
    public final ScreensaverSettingsActivity activity;
    public final SharedPreferences.Editor editor;
    /**
     * Starts false and is set on the first save, so later saves through the same instance send no
     * analytics event.
     */
    public boolean changeLogged;

    public BrightnessSeekListener(ScreensaverSettingsActivity screensaverSettingsActivity, SharedPreferences.Editor editor) {
        activity = screensaverSettingsActivity;
        this.editor = editor;
        changeLogged = false;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {}

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {}

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
        int brightnessValue = seekBar.getProgress();
        float brightness = 0.1f;
        if (brightnessValue != 0) {
            // Maps progress p to (p + 1) * 0.1 - 0.05, kept within 0.05 to 1. For example, p = 3
            // gives 0.35 and p = 1 gives 0.15. Progress 0 skips this step and keeps 0.1.
            brightness = Math.min((float)(brightnessValue + 1) * 0.1f - 0.05f, 1);
            brightness = Math.max(brightness, 0.05f);
        }
        // The preference holds the float as text, so any reader has to parse it back.
        String brightnessString = String.valueOf(brightness);
        editor.putString("pref_widget_screensaverBrightness", brightnessString);
        editor.apply();

        // Report only the first change per listener
        if (!changeLogged) {
            changeLogged = true;
            Bundle params = ErrorLogger.createBundle("item_name", "pref_widget_screensaverBrightness");
            Utility.logAnalyticsEvent(activity, "settings_change", params);
        }
    }
}
