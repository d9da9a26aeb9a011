package com.midara.alarmclock.utils;

import android.content.Context;
import android.preference.Preference;
import android.util.AttributeSet;

/**
 * The volume setting. Its seek bar (VolumePreference) broadcasts the chosen percentage, and
 * VolumeReceiver stores it here.
 */
public class CustomVolumePreference extends Preference {

    public CustomVolumePreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean persistString(String value) {
        return super.persistString(value);
    }
}
