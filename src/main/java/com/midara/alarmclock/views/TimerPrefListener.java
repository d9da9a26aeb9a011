/*
 * Keeps the settings screen's visible options in line with stored preference values. For each
 * changed key it first passes the key to the fragment's shared onPreferenceChanged handler. Then,
 * for a few timer keys and for keys built from the fragment's prefix, it adds or removes dependent
 * preferences in the dismiss and sound groups. When the sound type changes, it also opens a picker
 * activity for the chosen source. The fragment supplies the prefix, the preference objects and the
 * activity, and the two groups are fixed when the listener is built.
 */
package com.midara.alarmclock.views;

import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceGroup;

import com.midara.alarmclock.utils.CustomRadioStreamPreference;

import app.alarm.ui.ErrorLogger;

import app.logging.Logger2;

import app.alarm.SettingsManager;

/**
 * A shared preference change listener to respond to any timer preference
 * changes.
 * On the alarm defaults' page (prefix "pref_alarm_") it responds to the same alarm keys.
 */
public final class TimerPrefListener implements SharedPreferences.OnSharedPreferenceChangeListener {

    /**
     * Source of the key prefix, the activity, and every dependent preference object that this
     * listener adds to or removes from the groups.
     */
    public final SettingsActivity.SettingsFragment fragment;

    /**
     * Group that holds the extra options for dismiss methods one, three and four, which are shown
     * only while that method is the stored one.
     */
    public final PreferenceGroup dismissGroup;
    /**
     * Group that holds the speak-time-delay option and the six sound-source preferences, which are
     * ringtone, music, radio, custom radio, playlist and random music.
     */
    public final PreferenceGroup soundGroup;

    /**
     * The groups given here must be the ones that contain the matching fragment preferences, since
     * every add and remove below targets them.
     */
    public TimerPrefListener(SettingsActivity.SettingsFragment p, PreferenceGroup d, PreferenceGroup s) {
        fragment = p;
        dismissGroup = d;
        soundGroup = s;
    }

    @Override
    public final void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // The shared handler runs for every key before any of the special checks below.
        SettingsActivity.SettingsFragment.onPreferenceChanged(this.fragment, key);

        // special check for OngoingNotification
        if (key.equals("pref_timer_OngoingNotification")) {
            SettingsActivity.SettingsFragment.updateOngoingNotification(this.fragment);
        }

        /*
         * special check for the dismiss method
         */
        if (key.equals(fragment.prefix + "DismissMethod")) {
            // Method "1" shows two preferences, the method preference and its extra, and any other
            // value hides both. For example, switching from "1" to "3" hides the pair here and
            // shows method three's preference in the next block.
            if (ErrorLogger.hasPrefValue(this.fragment, fragment.prefix + "DismissMethod", "1")) {
                dismissGroup.addPreference(fragment.dismissMethodOnePreference);
                dismissGroup.addPreference(fragment.dismissMethodOneExtraPreference);
            } else {
                dismissGroup.removePreference(fragment.dismissMethodOnePreference);
                dismissGroup.removePreference(fragment.dismissMethodOneExtraPreference);
            }
        }

        // Each dismiss-method block makes its own check on the same key, so one change shows the
        // block matching the new value and hides the others' preferences.
        if (key.equals(fragment.prefix + "DismissMethod")) {
            if (ErrorLogger.hasPrefValue(this.fragment, fragment.prefix + "DismissMethod", "3")) {
                dismissGroup.addPreference(fragment.dismissMethodThreePreference);
            } else {
                dismissGroup.removePreference(fragment.dismissMethodThreePreference);
            }
        }

        if (key.equals(fragment.prefix + "DismissMethod")) {
            if (ErrorLogger.hasPrefValue(this.fragment, fragment.prefix + "DismissMethod", "4")) {
                dismissGroup.addPreference(fragment.dismissMethodFourPreference);
                // Called only for method "4", and only after its preference is back in the group.
                SettingsActivity.SettingsFragment.onDismissMethodFourSelected(fragment);
            } else {
                dismissGroup.removePreference(fragment.dismissMethodFourPreference);
            }
        }

        // special check for speak time delay
        if (key.equals(fragment.prefix + "SpeakTimeDelay")) {
            // A delay of "0" hides the delay option, and any other value shows it.
            if (ErrorLogger.hasPrefValue(this.fragment, fragment.prefix + "SpeakTimeDelay", "0")) {
                soundGroup.removePreference(fragment.speakTimeDelayOptionPreference);
            } else {
                soundGroup.addPreference(fragment.speakTimeDelayOptionPreference);
            }
        }

        /*
         * special check for sound type
         */
        if (key.equals(fragment.prefix + "SoundType")) {
            // onSoundTypeChanged runs before the groups are changed and before any picker is
            // opened.
            fragment.onSoundTypeChanged();
            // The value is a string code from "0" to "5" or "99". Each code's case shows one
            // sound-source preference and removes the other five, so only the chosen source's row
            // stays visible.
            String value = SettingsManager.getStringPref(fragment.getActivity(), fragment.prefix + "SoundType");
            Intent i;
            switch (value) {
                case "0":
                    soundGroup.addPreference(fragment.ringtonePreference);
                    soundGroup.removePreference(fragment.musicPreference);
                    soundGroup.removePreference(fragment.playlistPreference);
                    soundGroup.removePreference(fragment.radioPreference);
                    soundGroup.removePreference(fragment.customRadioPreference);
                    soundGroup.removePreference(fragment.randomMusicPreference);

                    // launch preference screen to select a specific ringtone
                    i = new Intent(fragment.getActivity(), MusicPreferenceActivity.class);
                    // The action tells MusicPreferenceActivity which kind of source to pick. The
                    // extras carry the prefixed title and location key names, with the stored
                    // ringtone location as the starting point.
                    i.setAction("actionRingtone");
                    i.putExtra("extraTitleKey", fragment.prefix + "SoundTypeRingtoneTitle");
                    i.putExtra("extraLocationKey", fragment.prefix + "SoundTypeRingtoneLocation");
                    String startLocation = SettingsManager.getStringPref(fragment.getActivity(), fragment.prefix + "SoundTypeRingtoneLocation");
                    i.putExtra("extraInitialMusicLocation", startLocation);
                    // With CLEAR_TOP, an existing instance of the activity in the task is brought
                    // forward and anything above it is cleared, so repeated changes do not stack
                    // copies.
                    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    break;
                case "1":
                    soundGroup.addPreference(fragment.musicPreference);
                    soundGroup.removePreference(fragment.playlistPreference);
                    soundGroup.removePreference(fragment.radioPreference);
                    soundGroup.removePreference(fragment.customRadioPreference);
                    soundGroup.removePreference(fragment.randomMusicPreference);
                    soundGroup.removePreference(fragment.ringtonePreference);

                    i = new Intent(fragment.getActivity(), MusicPreferenceActivity.class);
                    i.setAction("actionMusic");
                    i.putExtra("extraTitleKey", fragment.prefix + "SoundTypeMusicTitle");
                    i.putExtra("extraLocationKey", fragment.prefix + "SoundTypeMusicLocation");
                    startLocation = SettingsManager.getStringPref(fragment.getActivity(), fragment.prefix + "SoundTypeMusicLocation");
                    i.putExtra("extraInitialMusicLocation", startLocation);
                    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    break;
                // Codes "2" and "5" share the removals. "2" shows the radio preference and builds
                // a radio intent that also carries the stored genre, locale and station id. "5"
                // shows the custom radio preference and takes its intent from
                // CustomRadioStreamPreference.createIntent instead.
                case "2":
                case "5":
                    if (value.equals("2")) {
                        soundGroup.addPreference(fragment.radioPreference);
                        soundGroup.removePreference(fragment.customRadioPreference);
                    } else {
                        soundGroup.addPreference(fragment.customRadioPreference);
                        soundGroup.removePreference(fragment.radioPreference);
                    }
                    soundGroup.removePreference(fragment.musicPreference);
                    soundGroup.removePreference(fragment.playlistPreference);
                    soundGroup.removePreference(fragment.randomMusicPreference);
                    soundGroup.removePreference(fragment.ringtonePreference);

                    if (value.equals("2")) {
                        i = new Intent(fragment.getActivity(), MusicPreferenceActivity.class);
                        i.setAction("actionRadio");
                        i.putExtra("extraTitleKey", fragment.prefix + "SoundTypeRadioTitle");
                        i.putExtra("extraLocationKey", fragment.prefix + "SoundTypeRadioLocation");
                        i.putExtra("extraInitialMusicLocation", SettingsManager.getStringPref(fragment.getActivity(), fragment.prefix + "SoundTypeRadioLocation"));
                        i.putExtra("extraSelectedRadioGenre", SettingsManager.getStringPref(this.fragment.getActivity(), fragment.prefix + "SoundTypeRadioLastGenre"));
                        i.putExtra("extraSelectedRadioLocale", SettingsManager.getStringPref(this.fragment.getActivity(), fragment.prefix + "SoundTypeRadioUserLocale"));
                        i.putExtra("extraInitialRadioStationId", SettingsManager.getStringPref(this.fragment.getActivity(), fragment.prefix + "SoundTypeRadioStationId"));
                        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    } else {
                        i = CustomRadioStreamPreference.createIntent(fragment.getActivity(), fragment.prefix + "SoundTypeCustomRadioTitle", fragment.prefix + "SoundTypeCustomRadioLocation");
                    }
                    break;
                case "3":
                    soundGroup.addPreference(fragment.playlistPreference);
                    soundGroup.removePreference(fragment.musicPreference);
                    soundGroup.removePreference(fragment.radioPreference);
                    soundGroup.removePreference(fragment.customRadioPreference);
                    soundGroup.removePreference(fragment.randomMusicPreference);
                    soundGroup.removePreference(fragment.ringtonePreference);

                    i = new Intent(fragment.getActivity(), MusicPreferenceActivity.class);
                    i.setAction("actionPlaylist");
                    i.putExtra("extraTitleKey", fragment.prefix + "SoundTypePlaylistTitle");
                    i.putExtra("extraLocationKey", fragment.prefix + "SoundTypePlaylistLocation");
                    // Playlist and random music both start the picker from an empty location
                    // rather than from a stored one.
                    startLocation = "";
                    i.putExtra("extraInitialMusicLocation", startLocation);
                    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    break;
                case "4":
                    soundGroup.addPreference(fragment.randomMusicPreference);
                    soundGroup.removePreference(fragment.musicPreference);
                    soundGroup.removePreference(fragment.radioPreference);
                    soundGroup.removePreference(fragment.customRadioPreference);
                    soundGroup.removePreference(fragment.playlistPreference);
                    soundGroup.removePreference(fragment.ringtonePreference);

                    i = new Intent(fragment.getActivity(), MusicPreferenceActivity.class);
                    i.setAction("actionRandom");
                    i.putExtra("extraTitleKey", fragment.prefix + "SoundTypeRandomMusicTitle");
                    i.putExtra("extraLocationKey", fragment.prefix + "SoundTypeRandomMusicLocation");
                    startLocation = "";
                    i.putExtra("extraInitialMusicLocation", startLocation);
                    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    break;
                // Code "99" hides all six sound-source preferences and returns without opening any
                // picker.
                case "99":
                    soundGroup.removePreference(fragment.musicPreference);
                    soundGroup.removePreference(fragment.playlistPreference);
                    soundGroup.removePreference(fragment.radioPreference);
                    soundGroup.removePreference(fragment.customRadioPreference);
                    soundGroup.removePreference(fragment.randomMusicPreference);
                    soundGroup.removePreference(fragment.ringtonePreference);
                    return;
                // Any unrecognised code is logged and returns early, which leaves the groups
                // unchanged and starts no activity.
                default:
                    Logger2.log("SettingsFragment", "onSharedPreferenceChanged() - unable to determine soundType: " + value);
                    return;
            }

            // Reached only from the cases for "0" to "5", each of which assigns the intent before
            // its break.
            fragment.startActivity(i);
        }
    }
}
