package com.midara.alarmclock.utils;

import android.content.Context;
import android.preference.Preference;
import android.util.AttributeSet;

/**
 * The "reset all alarms" setting; its confirmation (ResetSettingsClickListener) opens
 * ResetSettingsTransparentActivity, which does the reset.
 */
public class CustomResetAllAlarmsPreference extends Preference {

    public CustomResetAllAlarmsPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
