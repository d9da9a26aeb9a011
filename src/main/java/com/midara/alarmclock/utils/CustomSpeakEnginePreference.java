package com.midara.alarmclock.utils;

import android.content.Context;
import android.preference.Preference;
import android.util.AttributeSet;

/**
 * The speech engine setting. The engine choice dialog (DialogClickListener kind 1) stores
 * pref_general_SpeakEngine and its summary.
 */
public class CustomSpeakEnginePreference extends Preference {

    public CustomSpeakEnginePreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
