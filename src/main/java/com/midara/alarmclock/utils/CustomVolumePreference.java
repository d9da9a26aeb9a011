/*
 * Stores the volume as a percentage but shows it on a seek bar scaled to the alarm stream's
 * maximum. That maximum is read again on every bind.
 */
package com.midara.alarmclock.utils;

import android.content.Context;
import android.media.AudioManager;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;

import com.midara.alarmclock.R;

import app.alarm.SettingsManager;
import app.alarm.ui2.VolumePreference;

/**
 * The volume setting. Its seek bar (VolumePreference) broadcasts the chosen percentage, and
 * VolumeReceiver stores it here.
 */
public class CustomVolumePreference extends Preference {
    public final VolumePreference volume;

    public CustomVolumePreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutResource(R.layout.preference_custom_volume);
        volume = new VolumePreference(context, attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "key"));
    }

    @Override
    protected void onBindView(View view) {
        super.onBindView(view);
        volume.maxVolume = ((AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE)).getStreamMaxVolume(AudioManager.STREAM_ALARM);
        // Percent to stream steps: with a maximum of 7 and a stored 50, 50 * 7 / 100f = 3.5, which
        // rounds to 4. A missing or non-numeric stored value makes parseInt throw.
        volume.progress = Math.round(Integer.parseInt(SettingsManager.getStringPref(getContext(), getKey())) * volume.maxVolume / 100f);
        volume.bind(view, getTitle().toString());
    }

    /**
     * Overridden only to widen the protected persistString to public, so code outside the class
     * can store the percentage.
     */
    @Override
    public boolean persistString(String value) {
        return super.persistString(value);
    }
}
