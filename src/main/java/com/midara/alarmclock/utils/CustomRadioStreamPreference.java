package com.midara.alarmclock.utils;

import android.content.Context;
import android.content.Intent;
import android.preference.Preference;
import android.util.AttributeSet;

import com.midara.alarmclock.views.CustomRadioStreamActivity;

/**
 * The custom radio stream setting: it opens CustomRadioStreamActivity, which stores the chosen
 * stream under the title and location keys.
 */
public class CustomRadioStreamPreference extends Preference {

    public CustomRadioStreamPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The stream editor for the given keys, with the extras MusicPreferenceActivity takes. */
    public static Intent createIntent(Context context, String titleKey, String locationKey) {
        Intent intent = new Intent(context, CustomRadioStreamActivity.class);
        intent.putExtra("extraTitleKey", titleKey);
        intent.putExtra("extraLocationKey", locationKey);
        return intent;
    }
}
