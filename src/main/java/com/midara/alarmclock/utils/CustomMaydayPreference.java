package com.midara.alarmclock.utils;

import android.content.Context;
import android.preference.Preference;
import android.util.AttributeSet;

/**
 * Settings entry whose help button (ActionClickListener kind 3) opens HelpActivity
 * from context.
 */
public class CustomMaydayPreference extends Preference {
    public final Context context;

    public CustomMaydayPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }
}
