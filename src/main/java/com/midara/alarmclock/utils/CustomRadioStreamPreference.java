package com.midara.alarmclock.utils;

import android.content.Context;
import android.content.Intent;
import android.preference.Preference;
import android.util.AttributeSet;

import com.midara.alarmclock.R;
import com.midara.alarmclock.views.CustomRadioStreamActivity;

import app.alarm.SettingsManager;

/**
 * The custom radio stream setting: it opens CustomRadioStreamActivity, which stores the chosen
 * stream under the title and location keys, and shows the stored stream's title.
 */
public class CustomRadioStreamPreference extends Preference {

    public CustomRadioStreamPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public CharSequence getSummary() {
        String title = SettingsManager.getStringPref(getContext(), getKey());
        return title.trim().isEmpty() ? getContext().getString(R.string.none_selected) : title;
    }

    @Override
    protected void onClick() {
        getContext().startActivity(createIntent(getContext(), getKey(), getKey().replace("Title", "Location")));
    }

    /** The stream editor for the given keys, with the extras MusicPreferenceActivity takes. */
    public static Intent createIntent(Context context, String titleKey, String locationKey) {
        Intent intent = new Intent(context, CustomRadioStreamActivity.class);
        intent.putExtra("extraTitleKey", titleKey);
        intent.putExtra("extraLocationKey", locationKey);
        return intent;
    }
}
