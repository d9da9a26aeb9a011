/*
 * Opens the date or time picker for the start or end of a silent-mode period in
 * SilentModeActivity, chosen by mode: 0 start date, 1 start time, 2 end date, any other value end
 * time. Each picker is seeded from the activity's startCalendar or endCalendar. Each is given a
 * SilentModeDateSetListener or TimeSetHandler built with this listener and 0 for start or 1 for
 * end. Those handlers cast this listener back to reach the activity and targetView.
 */
package app.listeners;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.view.View;
import android.widget.TextView;

import com.midara.alarmclock.views.SilentModeActivity;

import app.compat.Utility;
import app.alarm.SettingsManager;

public final class DateTimePickerClickListener
implements View.OnClickListener {
    public final int mode;
    public final SilentModeActivity activity;
    /**
     * Label that the date or time handler rewrites with the picked value.
     */
    public final TextView targetView;

    public DateTimePickerClickListener(SilentModeActivity activity2, TextView textView, int mode) {
        this.mode = mode;
        this.activity = activity2;
        this.targetView = textView;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0: {
                // Calendar fields 1, 2 and 5 are YEAR, MONTH (zero-based, as DatePickerDialog
                // expects) and DAY_OF_MONTH, so the dialog opens on the date already stored.
                DatePickerDialog datePickerDialog = new DatePickerDialog(this.activity, SettingsManager.getDialogTheme(this.activity), new SilentModeDateSetListener(this, 0), this.activity.startCalendar.get(1), this.activity.startCalendar.get(2), this.activity.startCalendar.get(5));
                // Today is the earliest selectable day; earlier days are disabled.
                datePickerDialog.getDatePicker().setMinDate(System.currentTimeMillis());
                // Up to 366 days ahead
                datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis() + 31622400000L);
                datePickerDialog.show();
                return;
            }
            case 1: {
                // Fields 11 and 12 are HOUR_OF_DAY and MINUTE. The last argument requests a
                // 24-hour picker exactly when the app is not set to 12-hour format.
                TimePickerDialog timePickerDialog = new TimePickerDialog(this.activity, SettingsManager.getDialogTheme(this.activity), new TimeSetHandler(this, 0), this.activity.startCalendar.get(11), this.activity.startCalendar.get(12), !Utility.useTwelveHourFormat(this.activity));
                timePickerDialog.show();
                return;
            }
            case 2: {
                // Same setup as the start date but seeded from and writing to endCalendar; nothing
                // here stops an end date earlier than the start.
                DatePickerDialog datePickerDialog = new DatePickerDialog(this.activity, SettingsManager.getDialogTheme(this.activity), new SilentModeDateSetListener(this, 1), this.activity.endCalendar.get(1), this.activity.endCalendar.get(2), this.activity.endCalendar.get(5));
                datePickerDialog.getDatePicker().setMinDate(System.currentTimeMillis());
                // Up to 366 days ahead
                datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis() + 31622400000L);
                datePickerDialog.show();
                return;
            }
            default: {
                TimePickerDialog timePickerDialog = new TimePickerDialog(this.activity, SettingsManager.getDialogTheme(this.activity), new TimeSetHandler(this, 1), this.activity.endCalendar.get(11), this.activity.endCalendar.get(12), !Utility.useTwelveHourFormat(this.activity));
                timePickerDialog.show();
                return;
            }
        }
    }
}
