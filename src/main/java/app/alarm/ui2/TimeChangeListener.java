/*
 * Time picker change handler. Kind 0 saves the picked time for the initial-time preference and
 * refreshes its summary. Any other kind asks the alarm details screen to recompute its next alarm
 * time, passing true.
 */
package app.alarm.ui2;

import android.content.SharedPreferences;
import android.widget.TimePicker;

import app.alarm.SettingsManager;
import com.midara.alarmclock.utils.CustomInitialTimePreference;
import com.midara.alarmclock.views.AlarmDetailsActivity;

public final class TimeChangeListener implements TimePicker.OnTimeChangedListener {
    public final Object target;
    public final int kind;

    public TimeChangeListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onTimeChanged(TimePicker view, int hour, int minute) {
        Object target = this.target;
        switch (kind) {
            case 0:
                CustomInitialTimePreference preference = (CustomInitialTimePreference) target;
                SharedPreferences.Editor editor = SettingsManager.getPreferences(preference.getContext()).edit();
                // Stored as "hour,minute" without zero padding, so 7 and 5 become "7,5". The hour
                // arrives from TimePicker in the 0..23 range.
                editor.putString("preference_initial_time_hour_minute", hour + "," + minute);
                editor.apply();
                preference.setSummary(preference.getTimeSummary());
                break;
            default:
                AlarmDetailsActivity activity = (AlarmDetailsActivity) target;
                activity.updateNextAlarmTime(true);
                break;
        }
    }
}
