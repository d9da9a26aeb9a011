/*
 * Keeps the list items and choice handling of ListPreference and adds only a neutral help button
 * to its dialog, here with listener kind 3.
 */
package com.midara.alarmclock.utils;

import android.content.Context;
import android.app.AlertDialog;
import android.preference.ListPreference;
import android.util.AttributeSet;

import com.midara.alarmclock.R;

import app.ads.ActionClickListener;

/**
 * A list setting whose dialog's help button (ActionClickListener kind 3) opens HelpActivity
 * from context.
 */
public class CustomMaydayPreference extends ListPreference {
    public final Context context;

    public CustomMaydayPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    @Override
    protected void onPrepareDialogBuilder(AlertDialog.Builder builder) {
        // super runs first so the list and default buttons exist before the help button is added.
        super.onPrepareDialogBuilder(builder);
        builder.setNeutralButton(R.string.settings_alarm_help, new ActionClickListener(this, 3));
    }
}
