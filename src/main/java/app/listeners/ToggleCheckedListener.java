/*
 * Serves three checkbox or switch screens through one listener class. The kind code given at
 * construction decides what target must be, and a mismatch fails the cast. Kind 0 logs an item
 * event on AlarmDetailsActivity. Kind 1 stores the morning-only stats flag and refreshes the
 * AlarmStatsActivity held by an AlarmStatsTask. Any other kind stores the notification flag of
 * SilentModeActivity.
 */
package app.listeners;

import android.content.SharedPreferences;
import android.widget.CompoundButton;

import app.alarm.SettingsManager;
import app.alarm.ui2.ToastUtils;

import com.midara.alarmclock.R;
import com.midara.alarmclock.views.AlarmDetailsActivity;
import com.midara.alarmclock.views.AlarmStatsActivity;
import com.midara.alarmclock.views.SilentModeActivity;

public final class ToggleCheckedListener implements CompoundButton.OnCheckedChangeListener {

    public final int kind;
    public final Object target;

    public ToggleCheckedListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (kind) {
            case 0: {
                AlarmDetailsActivity activity = (AlarmDetailsActivity) target;
                activity.logItemEvent("item_active_checkbox");
                break;
            }
            case 1: {
                AlarmStatsTask holder = (AlarmStatsTask) target;
                // The flag is written before refreshStats and onMonthChanged run; apply updates
                // the in-memory preferences at once and saves to disk later.
                SettingsManager.getPreferences(holder.activity).edit()
                    .putBoolean("pref_general_AlarmStatsMorningEnabled", isChecked).apply();
                AlarmStatsActivity activity = holder.activity;
                activity.refreshStats();
                activity.onMonthChanged("morning_only");
                break;
            }
            default: {
                SilentModeActivity activity = (SilentModeActivity) target;
                final SharedPreferences.Editor edit = activity.preferences.edit();
                edit.putBoolean("prefDoNotDisturbNotificationsEnabled", isChecked);
                edit.apply();

                // The flag is saved on every change, but the confirmation toast appears only while
                // the activity's do-not-disturb switch is on.
                if (activity.doNotDisturbSwitch.isChecked()) {
                    ToastUtils.showToast(activity, activity.getString(R.string.do_not_disturb_updated), false);
                }
                break;
            }
        }
    }
}
