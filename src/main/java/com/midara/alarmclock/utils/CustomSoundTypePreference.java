package com.midara.alarmclock.utils;

import android.content.Context;
import android.util.AttributeSet;

import app.alarm.ui2.SoundTypePreference;

/**
 * A chosen sound of one sound type (ringtone, music, radio, playlist, random music); its key
 * ("pref_timer_SoundTypeRingtoneTitle", ...) picks the picker action that its click opens.
 */
public class CustomSoundTypePreference extends SoundTypePreference {

    public CustomSoundTypePreference(Context context, AttributeSet attrs) {
        super(context, attrs, "CustomSoundTypePreference", actionForKey(attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "key")));
    }

    public static String actionForKey(String key) {
        if (key.contains("Ringtone")) {
            return "actionRingtone";
        } else if (key.contains("RandomMusic")) {
            return "actionRandom";
        } else if (key.contains("Music")) {
            return "actionMusic";
        } else if (key.contains("Radio")) {
            return "actionRadio";
        }
        return "actionPlaylist";
    }
}
