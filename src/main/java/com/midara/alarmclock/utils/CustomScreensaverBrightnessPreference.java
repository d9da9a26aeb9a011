package com.midara.alarmclock.utils;

import android.content.Context;
import android.preference.Preference;
import android.util.AttributeSet;

import app.alarm.SettingsManager;

/**
 * The screensaver brightness setting; ScreensaverBrightnessListener saves the value chosen on its
 * seek bar where ScreensaverView reads it.
 */
public class CustomScreensaverBrightnessPreference extends Preference {

    public CustomScreensaverBrightnessPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** brightness is a decimal string such as "0.15". */
    public static void saveBrightness(CustomScreensaverBrightnessPreference preference, String brightness) {
        SettingsManager.getPreferences(preference.getContext()).edit().putString("pref_widget_screensaverBrightness", brightness).apply();
    }
}
