package com.midara.alarmclock.utils;

import android.content.Context;
import android.preference.Preference;
import android.util.AttributeSet;

/**
 * The math difficulty setting. Its seek bar (MathDifficultyHelper) broadcasts the chosen level,
 * and MathDifficultyReceiver stores it here.
 */
public class CustomMathDifficultyPreference extends Preference {

    public CustomMathDifficultyPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean persistString(String value) {
        return super.persistString(value);
    }
}
