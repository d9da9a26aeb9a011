/*
 * Validates and applies the dates picked in the alarm calendar dialog to the AlarmDetailsActivity
 * it was built with. A selection of more than 200 dates is rejected with a warning toast and a
 * logged error. Otherwise the dates are stored on the activity, and its "alarmType" setting and
 * repeatInterval are derived from the date count and the dialog's radio group and spinners. The
 * activity's views and the helper are then refreshed, and a one-time deletion warning may be
 * shown. Finally a TaskRunnable with code 16 is scheduled to run 200 ms later.
 */
package app.listeners;

import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;

import app.alarm.SettingsManager;
import app.tasks.TaskRunnable;
import app.alarm.ui2.ToastUtils;
import app.compat.Utility;

import com.applandeo.materialcalendarview.CalendarView;
import com.midara.alarmclock.R;
import com.midara.alarmclock.views.AlarmDetailsActivity;

/**
 * Listener in the calendar dialog of the alarm details activity.
 * Applies the selected dates and repetition to the alarm settings.
 */
public final class AlarmCalendarClickListener implements View.OnClickListener {

    /**
     * The views and the helper are kept so onClick can read the dialog's current choices when the
     * button is pressed, not when the listener is built.
     */
    public final AlarmDetailsActivity activity;
    public final CalendarView calendarView;
    public final RadioGroup repeatGroup;
    public final RadioButton dayRadio;
    public final Spinner repeatSpinner;
    public final Spinner primarySpinner;
    public final Spinner secondarySpinner;
    public final app.alarm.ui.AlertDialog2 helper;

    public AlarmCalendarClickListener(AlarmDetailsActivity activity, CalendarView calendarView, RadioGroup repeatGroup,
                               RadioButton dayRadio, Spinner repeatSpinner, Spinner primarySpinner,
                               Spinner secondarySpinner, app.alarm.ui.AlertDialog2 helper) {

        this.activity = activity;
        this.calendarView = calendarView;
        this.repeatGroup = repeatGroup;
        this.dayRadio = dayRadio;
        this.repeatSpinner = repeatSpinner;
        this.primarySpinner = primarySpinner;
        this.secondarySpinner = secondarySpinner;
        this.helper = helper;
    }

    @Override
    public void onClick(View v) {

        // Exactly 200 dates is still accepted; 201 or more leaves every activity field untouched.
        if (calendarView.getSelectedDates().size() > 200) {
            ToastUtils.showWarningToast(activity,
                    activity.getString(R.string.calendar_alarm_max_dates_message), true);

            Utility.logMiscError(activity, "calendar_max_days");
        } else {
            // In calendar mode any accepted click marks the settings changed, even when the dates
            // are the same as before.
            if (activity.calendarModeActive) {
                activity.settingsChanged = true;
            }

            activity.selectedDates = calendarView.getSelectedDates();

            boolean repeatDaysEnabled = false;

            // More than one selected date makes a calendar alarm (type 2); a single date takes the
            // alarm type and repetition chosen in the dialog
            if (!activity.selectedDates.isEmpty()) {
                if (activity.selectedDates.size() > 1) {
                    activity.alarmSettings.put("alarmType", 2);
                } else {
                    // The stored type is read before it is overwritten so it can be compared
                    // afterwards; the "alarmType" entry must be present, or toString() throws.
                    int currentAlarmType = Integer.valueOf(activity.alarmSettings.get("alarmType").toString());
                    int currentRepeatOption = activity.repeatInterval;
                    int alarmTypeToSet = 1;
                    // Repetition only applies when the day radio button is the checked one;
                    // otherwise the type stays 1.
                    repeatDaysEnabled = repeatGroup.getCheckedRadioButtonId() == dayRadio.getId();

                    if (repeatDaysEnabled) {
                        // Repeat spinner position 0 gives type 5, position 1 gives type 4, and any
                        // later position gives type 3.
                        if (repeatSpinner.getSelectedItemPosition() == 0) {
                            alarmTypeToSet = 5;
                        } else if (repeatSpinner.getSelectedItemPosition() == 1) {
                            alarmTypeToSet = 4;
                        } else {
                            alarmTypeToSet = 3;
                        }
                    }

                    activity.alarmSettings.put("alarmType", alarmTypeToSet);

                    // Type 1 always gets interval 1, type 5 takes the primary spinner and types 3
                    // and 4 take the secondary one, each converted from a 0-based position. For
                    // example, type 4 with the secondary spinner at position 2 gives interval 3.
                    int repeatOptionToSet = alarmTypeToSet == 1
                            ? 1
                            : alarmTypeToSet == 5
                            ? primarySpinner.getSelectedItemPosition() + 1
                            : secondarySpinner.getSelectedItemPosition() + 1;

                    activity.repeatInterval = repeatOptionToSet;

                    if (currentAlarmType != alarmTypeToSet || currentRepeatOption != repeatOptionToSet) {
                        // Starting repetition option changed
                        activity.settingsChanged = true;
                    }
                }
            }

            // Update alarm UI based on the previous logic
            activity.refreshAlarmTypeViews();
            // repeatDaysEnabled stays false when zero or several dates are selected, because only
            // the single-date branch sets it.
            activity.updateRepeatSummary(repeatDaysEnabled);
            helper.j();

            // Read back after the refresh calls and mirrored into activity.lastAlarmType.
            int currentAlarmType = Integer.valueOf(activity.alarmSettings.get("alarmType").toString());
            activity.lastAlarmType = currentAlarmType;

            // The deletion warning is shown once, and not for the interval alarm types (3, 4 and 5)
            if (!activity.selectedDates.isEmpty() && currentAlarmType != 5
                    && currentAlarmType != 4
                    && currentAlarmType != 3) {

                // The flag is written to the default preferences of device-protected storage right
                // after the dialog is shown. When getBooleanPref later reports it as set, the
                // warning is not shown again.
                if (activity.showCalendarWarning
                        && !SettingsManager.getBooleanPref(activity, "pref_general_CalendarAlarmDeleteWarningDisplayed")) {

                    app.alarm.ui.AlertDialogBuilder builder = new app.alarm.ui.AlertDialogBuilder(activity, SettingsManager.getAlarmDetailsDialogTheme(activity));
                    builder.v(R.string.dialog_info_post_install_timer_settings_header);
                    builder.p(R.string.calendar_alarm_deletion_warning);
                    builder.t(R.string.ok, null);
                    builder.h().show();

                    PreferenceManager.getDefaultSharedPreferences(activity.createDeviceProtectedStorageContext()).edit().putBoolean(
                            "pref_general_CalendarAlarmDeleteWarningDisplayed", true).apply();
                }
            }

            Handler handler = new Handler();
            // The no-argument Handler posts to the looper of the thread running onClick, so the
            // task runs on that thread 200 ms after the click.
            handler.postDelayed(new TaskRunnable(this, 16), 200L);
        }
    }
}
