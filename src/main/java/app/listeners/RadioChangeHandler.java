/*
 * Radio-group handler shared by five screens, with caseIndex selecting the owner and its reaction.
 * 0 switches the alarm type, 1 records the music selection mode, 2 replaces the speech language, 3
 * enables or disables spoken time, and any other value selects a theme preview.
 */
package app.listeners;

import android.os.Handler;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import app.tasks.TaskRunnable;

import com.midara.alarmclock.R;
import com.midara.alarmclock.views.AlarmDetailsActivity;
import com.midara.alarmclock.views.MusicPreferenceActivity;
import com.midara.alarmclock.views.SpeechLanguageSettingsActivity;
import com.midara.alarmclock.views.SpeechSettingsActivity;
import com.midara.alarmclock.views.ThemePickerActivity;

public final class RadioChangeHandler implements RadioGroup.OnCheckedChangeListener {
    public final int caseIndex;
    public final ThemedBaseActivity target;

    public RadioChangeHandler(ThemedBaseActivity instance, int _caseIndex) {
        caseIndex = _caseIndex;
        target = instance;
    }

    @Override
    public final void onCheckedChanged(final RadioGroup radioGroup, final int i) {
        switch (caseIndex) {
            case 0: { // AlarmDetailsActivity: switch alarm type
                AlarmDetailsActivity activity = (AlarmDetailsActivity) target;
                // Pending edits are committed before the type changes, so that the refresh below
                // redraws from up-to-date settings.
                activity.commitPendingEdits();
                boolean weeklyOneTime = i == R.id.radioButtonAlarmTypeWeeklyOneTime;
                // The weekly-one-time button stores type 0. Any other button restores the type
                // remembered in lastAlarmType.
                activity.alarmSettings.put("alarmType", weeklyOneTime ? 0 : activity.lastAlarmType);
                activity.refreshAlarmTypeViews();
                if (weeklyOneTime) {
                    activity.refreshViews(true);
                } else {
                    // A Handler created on the current thread's looper runs TaskRunnable 15 after
                    // 200 ms, instead of refreshing immediately as the weekly branch does.
                    new Handler().postDelayed(new TaskRunnable(this, 15), 200L);
                }
                return;
            }
            case 1: // MusicPreferenceActivity: song selection mode
                ((MusicPreferenceActivity) target).selectedModeId = i;
                return;
            case 2: { // SpeechLanguageSettingsActivity: language tag select
                SpeechLanguageSettingsActivity activity = (SpeechLanguageSettingsActivity) target;
                try {
                    // Any running text-to-speech engine is shut down before a new language is
                    // chosen, and errors during shutdown are ignored.
                    if (activity.tts != null) {
                        activity.tts.shutdown();
                        activity.tts = null;
                    }
                } catch (Exception e) {}
                // The language tag is read from the tag of the checked button, which is found by
                // the id passed to the callback.
                String tag = (String) ((RadioButton) activity.findViewById(i)).getTag();
                activity.selectLanguage(tag);
                return;
            }
            case 3: // SpeechSettingsActivity: announce time setting
                // After-each-snooze and always enable speech, never disables it, and any other id
                // changes nothing.
                if (i != R.id.radioButtonAfterEachSnooze && i != R.id.radioButtonAlways) {
                    if (i == R.id.radioButtonNever) {
                        SpeechSettingsActivity.setSpeechEnabled((SpeechSettingsActivity) target, false);
                    }
                } else {
                    SpeechSettingsActivity.setSpeechEnabled((SpeechSettingsActivity) target, true);
                }
                return;
            default: { // ThemePickerActivity: theme number
                ThemePickerActivity activity = (ThemePickerActivity) target;
                // Theme buttons map to 1 through 5, and the "none" button maps to 0. An unknown id
                // leaves selectedTheme unchanged, but the preview is still reapplied.
                switch (i) {
                    case R.id.radioButtonTheme1:
                        activity.selectedTheme = 1;
                        break;
                    case R.id.radioButtonTheme2:
                        activity.selectedTheme = 2;
                        break;
                    case R.id.radioButtonTheme3:
                        activity.selectedTheme = 3;
                        break;
                    case R.id.radioButtonTheme4:
                        activity.selectedTheme = 4;
                        break;
                    case R.id.radioButtonTheme5:
                        activity.selectedTheme = 5;
                        break;
                    case R.id.radioButtonThemeNone:
                        activity.selectedTheme = 0;
                        break;
                    default:
                        break;
                }
                activity.applyThemePreview();
                return;
            }
        }
    }
}
