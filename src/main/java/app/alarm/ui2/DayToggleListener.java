/*
 * Toggles one weekday button between selected and unselected, reading the current state from the
 * button's text color, where white means selected. Mode 0 edits the reminder-days preference and
 * writes the whole day set back to shared preferences on every click. Any other mode edits the
 * alarm details screen's repeat days, then refreshes the next alarm time and the summary, shows a
 * toast or runs the cleared-days handling, and shows or hides the delete-if-disabled rows. The
 * text color doubles as the selection state, so it must stay in step with the day collection.
 */
package app.alarm.ui2;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.midara.alarmclock.R;
import com.midara.alarmclock.utils.CustomAlarmReminderDaysPreference;
import com.midara.alarmclock.views.AlarmDetailsActivity;

import app.alarm.SettingsManager;
import app.logging.Logger2;

public final class DayToggleListener implements View.OnClickListener {
    /**
     * Chooses the branch in onClick: 0 for the preference owner, any other value for the details
     * screen.
     */
    public final int mode;
    /**
     * Cast to the type that matches mode on every click, so an owner of the other type throws
     * ClassCastException.
     */
    public final Object owner;
    public final Button button;
    public final int day;

    //owner is CustomAlarmReminderDaysPreference (mode 0) or AlarmDetailsActivity
    public DayToggleListener(Object owner, Button button, int day, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.button = button;
        this.day = day;
    }

    @Override
    public void onClick(View view) {
        final Button button = this.button;
        final int index = day;
        switch (mode) {
            case 0:
                // White text is set only in the selecting branch below, so white marks a selected
                // day; any other color counts as unselected, and the click selects it.
                if (button.getCurrentTextColor() == Color.WHITE) {
                    //removed / inactive
                    final CustomAlarmReminderDaysPreference daysPref = (CustomAlarmReminderDaysPreference) owner;
                    button.setBackground(daysPref.getContext().getDrawable(R.drawable.button_round_inactive));
                    button.setTextColor(Logger2.getThemeColor(daysPref.getContext(), R.attr.colorTextInactive));
                    // Boxing the day makes this a removal by value, not by position; removing a
                    // day that is absent changes nothing.
                    daysPref.days.remove(Integer.valueOf(index));
                } else {
                    //added / active
                    final CustomAlarmReminderDaysPreference daysPref = (CustomAlarmReminderDaysPreference) owner;
                    button.setBackground(daysPref.getContext().getDrawable(R.drawable.button_round_active));
                    button.setTextColor(Color.WHITE);
                    daysPref.days.add(Integer.valueOf(index));
                }
                //save changes
                final CustomAlarmReminderDaysPreference daysPref = (CustomAlarmReminderDaysPreference) owner;
                final SharedPreferences.Editor editor = SettingsManager.getPreferences(daysPref.getContext()).edit();
                // The full collection is written on every click, joined in its iteration order;
                // for example, a collection holding 1 then 3 is stored as "1,3".
                editor.putString("pref_general_AlarmReminderNotificationDays", TextUtils.join(",", daysPref.days));
                // apply queues the write in the background, so the click handler does not wait for
                // storage.
                editor.apply();
                break;
            default:
                // Same color test as mode 0, but the toggle changes the alarm's repeatDays instead
                // of the preference set.
                if (button.getCurrentTextColor() == Color.WHITE) {
                    //removed / inactive
                    final AlarmDetailsActivity alarmDetailsActivity = (AlarmDetailsActivity) owner;
                    button.setBackground(alarmDetailsActivity.getDrawable(R.drawable.button_round_inactive));
                    button.setTextColor(Logger2.getThemeColor(alarmDetailsActivity, R.attr.colorTextInactive));
                    alarmDetailsActivity.repeatDays.remove(Integer.valueOf(index));
                } else {
                    //added / active
                    final AlarmDetailsActivity alarmDetailsActivity = (AlarmDetailsActivity) owner;
                    button.setBackground(alarmDetailsActivity.getDrawable(R.drawable.button_round_active));
                    button.setTextColor(Color.WHITE);
                    alarmDetailsActivity.repeatDays.add(Integer.valueOf(index));
                }
                final AlarmDetailsActivity alarmDetailsActivity = (AlarmDetailsActivity) owner;
                // Runs after the day set has changed, so the next alarm time and the summary use
                // the new set.
                alarmDetailsActivity.updateNextAlarmTime(true);
                alarmDetailsActivity.updateRepeatDaysSummary();
                // With no days left, the screen's cleared-days handling takes over; otherwise the
                // toast lists the remaining days as formatted by the alarm store.
                if (alarmDetailsActivity.repeatDays.isEmpty()) {
                    alarmDetailsActivity.onRepeatDaysCleared();
                } else {
                    final String daysStr = alarmDetailsActivity.getAlarmStore().formatRepeatDays(alarmDetailsActivity.repeatDays, false);
                    ToastUtils.showToast(alarmDetailsActivity, alarmDetailsActivity.getString(R.string.alarm_details_alarm_type_toast_weekly, daysStr), false);
                }
                //the delete-alarm-if-disabled rows are only shown while no day is selected
                final int visibility = alarmDetailsActivity.repeatDays.isEmpty() ? View.VISIBLE : View.GONE;
                alarmDetailsActivity.findViewById(R.id.horizontalRuleDetailsDeleteAlarmEnabled).setVisibility(visibility);
                alarmDetailsActivity.findViewById(R.id.relativeLayoutDetailsDeleteAlarmEnabled).setVisibility(visibility);
                break;
        }
    }
}
