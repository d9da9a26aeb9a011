/*
 * Builds its MathDifficultyHelper from the android:key attribute in the XML and loads the stored
 * level into it each time the view is bound. The helper then binds the label, the seek bar and the
 * maximum text.
 */
package com.midara.alarmclock.utils;

import android.content.Context;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;

import com.midara.alarmclock.R;

import app.alarm.SettingsManager;
import app.alarm.ui2.MathDifficultyHelper;

/**
 * The math difficulty setting. Its seek bar (MathDifficultyHelper) broadcasts the chosen level,
 * and MathDifficultyReceiver stores it here.
 */
public class CustomMathDifficultyPreference extends Preference {
    public final MathDifficultyHelper difficulty;

    public CustomMathDifficultyPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutResource(R.layout.preference_custom_math_difficulty);
        // The key is read from the raw XML attributes; a declaration without android:key hands the
        // helper null.
        difficulty = new MathDifficultyHelper(context, attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "key"));
    }

    @Override
    protected void onBindView(View view) {
        super.onBindView(view);
        // The stored value must be a decimal integer string; a missing or non-numeric value makes
        // parseInt throw during binding.
        difficulty.progress = Integer.parseInt(SettingsManager.getStringPref(getContext(), getKey()));
        difficulty.bindViews(view, R.id.textViewMathDifficultyPreference, R.id.seekBarMathDifficultyPreference, R.id.textViewMathDifficultyPreferenceMax, getContext().getString(R.string.settings_common_math_difficulty_max));
    }

    /**
     * Overridden only to widen the protected persistString to public, so code outside the class
     * can store a level.
     */
    @Override
    public boolean persistString(String value) {
        return super.persistString(value);
    }
}
