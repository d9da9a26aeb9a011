/*
 * Replaces the default click with a themed confirm dialog, titled with the preference's own title.
 * Its OK and Cancel buttons carry ResetSettingsClickListener kinds 1 and 0.
 */
package com.midara.alarmclock.utils;

import android.content.Context;
import android.preference.Preference;
import android.util.AttributeSet;

import com.midara.alarmclock.R;

import app.alarm.SettingsManager;
import app.alarm.ui.AlertDialogBuilder;
import app.alarm.ui2.ResetSettingsClickListener;

/**
 * The "reset all alarms" setting; its confirmation (ResetSettingsClickListener) opens
 * ResetSettingsTransparentActivity, which does the reset.
 */
public class CustomResetAllAlarmsPreference extends Preference {

    public CustomResetAllAlarmsPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Asks before every alarm is reset. */
    @Override
    protected void onClick() {
        AlertDialogBuilder builder = new AlertDialogBuilder(getContext(), SettingsManager.getDialogTheme(getContext()));
        builder.x(getTitle());
        builder.p(R.string.settings_alarm_reset_all_alarms_dialog);
        builder.t(R.string.ok, new ResetSettingsClickListener(this, 1));
        builder.r(R.string.cancel, new ResetSettingsClickListener(this, 0));
        // The built dialog is shown at once and not kept, so nothing in this class can dismiss it
        // later.
        builder.h().show();
    }
}
