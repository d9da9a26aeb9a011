/*
 * Turns the screensaver brightness bar's final position into an alpha between 0.05 and 1 and saves
 * it as a string through CustomScreensaverBrightnessPreference. It also logs one settings_change
 * analytics event per listener instance.
 */
package app.alarm.ui2;

import android.content.Context;
import android.os.Bundle;
import android.widget.SeekBar;

import com.midara.alarmclock.utils.CustomScreensaverBrightnessPreference;

import app.alarm.ui.ErrorLogger;
import app.compat.Utility;

public final class ScreensaverBrightnessListener implements SeekBar.OnSeekBarChangeListener {
    public final CustomScreensaverBrightnessPreference preference; 
    /**
     * Whether the settings change has already been logged.
     */
    public boolean changed;

    public ScreensaverBrightnessListener(CustomScreensaverBrightnessPreference preference) {
        this.preference = preference;
        changed = false;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) { }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) { }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Progress 0 is saved as 0.1. Any other position p maps to (p + 1) × 0.1 − 0.05, so 1
        // gives about 0.15 and 9 about 0.95, while 10 would give 1.05 and is clamped to 1.
        float brightness = 0.1f;
        if (seekBar.getProgress() != 0) {
            brightness = (seekBar.getProgress() + 1) * 0.1f - 0.05f;
            if (brightness > 1) {
                brightness = 1;
            }
            if (brightness < 0.05f) {
                brightness = 0.05f;
            }
        }

        String result = String.valueOf(brightness);
        CustomScreensaverBrightnessPreference.saveBrightness(preference, result);

        // changed stays true afterwards, so every later drag still saves but is not logged again.
        if (!changed) {
            changed = true;

            Bundle params = ErrorLogger.createBundle("item_name", "pref_widget_screensaverBrightness");
            Context context = preference.getContext();
            Utility.logAnalyticsEvent(context, "settings_change", params);
        }
    }
}
