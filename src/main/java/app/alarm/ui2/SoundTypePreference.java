/*
 * Base preference for choosing an alarm or timer sound source. Its title key is mapped to a
 * matching location key. The summary shows the stored title; for music and ringtone types it shows
 * a name resolved from the stored location. A click opens the picker activity with the subclass's
 * action and both keys as extras.
 */
package app.alarm.ui2;

import android.content.Context;
import android.content.Intent;
import android.preference.Preference;
import android.util.AttributeSet;

import app.alarm.SettingsManager;
import app.compat.Utility;
import com.midara.alarmclock.R;
import com.midara.alarmclock.views.MusicPreferenceActivity;

import java.util.Objects;

import app.logging.Logger2;

public abstract class SoundTypePreference extends Preference {
    public final String tag;
    public final String action;

    public SoundTypePreference(Context context, AttributeSet attrs, String tag, String action) {
        super(context, attrs);
        this.tag = tag;
        this.action = action;
    }

    @Override
    public final void onSetInitialValue(boolean restorePersistedValue, Object defaultValue) {
        // When restoring, the persisted value is read but discarded; getSummary reads the shown
        // value through SettingsManager instead.
        String defValue = (String) defaultValue;
        if (restorePersistedValue) {
            getPersistedString(defValue);
        }
    }

    public final String getLocationKey() {
        // requireNonNull throws if the preference has no key. Each title key maps to the same key
        // with Title replaced by Location, for example pref_alarm_SoundTypeRadioTitle becomes
        // pref_alarm_SoundTypeRadioLocation. An unknown key is logged and yields an empty string.
        switch (Objects.requireNonNull(getKey())) {
            case "pref_alarm_SoundTypeMusicTitle":
                return "pref_alarm_SoundTypeMusicLocation";
            case "pref_alarm_SoundTypeRadioTitle":
                return "pref_alarm_SoundTypeRadioLocation";
            case "pref_alarm_SoundTypeRandomMusicTitle":
                return "pref_alarm_SoundTypeRandomMusicLocation";
            case "pref_alarm_SoundTypePlaylistTitle":
                return "pref_alarm_SoundTypePlaylistLocation";
            case "pref_alarm_SoundTypeRingtoneTitle":
                return "pref_alarm_SoundTypeRingtoneLocation";
            case "pref_timer_SoundTypeMusicTitle":
                return "pref_timer_SoundTypeMusicLocation";
            case "pref_timer_SoundTypeRadioTitle":
                return "pref_timer_SoundTypeRadioLocation";
            case "pref_timer_SoundTypeRandomMusicTitle":
                return "pref_timer_SoundTypeRandomMusicLocation";
            case "pref_timer_SoundTypePlaylistTitle":
                return "pref_timer_SoundTypePlaylistLocation";
            case "pref_timer_SoundTypeRingtoneTitle":
                return "pref_timer_SoundTypeRingtoneLocation";
            default:
                String errorMessage = "getLocationKey() - unable to determine the preference key mapping for: " + getKey();
                Logger2.error(tag, errorMessage);
                return "";
        }
    }

    @Override
    public final CharSequence getSummary() {
        // An empty or whitespace-only title shows the none-selected text. Only the music and
        // ringtone keys, for alarm and for timer, pass the stored location and title to
        // Utility.getSoundName. Radio, random music and playlist show the stored title unchanged.
        String currentName = SettingsManager.getStringPref(getContext(), getKey());
        if (currentName == null || currentName.trim().isEmpty()) {
            currentName = getContext().getResources().getString(R.string.none_selected);
        } else {
            if (getKey().equals("pref_alarm_SoundTypeMusicTitle") || getKey().equals("pref_alarm_SoundTypeRingtoneTitle")
                    || getKey().equals("pref_timer_SoundTypeMusicTitle") || getKey().equals("pref_timer_SoundTypeRingtoneTitle")) {
                currentName = Utility.getSoundName(getContext(), SettingsManager.getStringPref(getContext(), getLocationKey()), currentName);
            }
        }

        return currentName;
    }

    @Override
    public final void onClick() {
        // CLEAR_TOP reuses an existing picker activity in the task and closes anything above it.
        // The title and location keys travel as extras.
        final Intent launchIntent = new Intent(getContext(), MusicPreferenceActivity.class);
        launchIntent.setAction(action);
        launchIntent.putExtra("extraTitleKey", getKey());
        launchIntent.putExtra("extraLocationKey", getLocationKey());
        launchIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        getContext().startActivity(launchIntent);
    }
}
