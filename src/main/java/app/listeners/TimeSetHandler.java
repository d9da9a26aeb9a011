/*
 * Receives the time chosen in a silent-mode time picker and writes the hour and minute into
 * SilentModeActivity's start calendar (mode 0) or end calendar (any other mode). The listener
 * passed in must be the DateTimePickerClickListener that opened the picker; its activity and
 * targetView are reached through a cast. The label shows the new time in the user's locale and 12-
 * or 24-hour format. Do Not Disturb is then rescheduled if its switch is on and the settings may
 * be changed.
 */
package app.listeners;

import android.app.TimePickerDialog;
import android.view.View;
import android.widget.TimePicker;

import java.util.Calendar;

import com.midara.alarmclock.views.SilentModeActivity;

import app.compat.Utility;
import app.text.TextFitter;

public final class TimeSetHandler
implements TimePickerDialog.OnTimeSetListener {
    public final int mode;
    public final View.OnClickListener clickListener;

    public TimeSetHandler(View.OnClickListener onClickListener, int mode) {
        this.mode = mode;
        this.clickListener = onClickListener;
    }

    @Override
    public final void onTimeSet(TimePicker timePicker, int n, int n2) {
        switch (this.mode) {
            case 0: {
                // Start time
                SilentModeActivity silentModeActivity = ((DateTimePickerClickListener)this.clickListener).activity;
                // Only HOUR_OF_DAY and MINUTE change; the date and seconds already in the calendar
                // are kept, so moving a start from 22:30 to 07:15 keeps the same day.
                silentModeActivity.startCalendar.set(Calendar.HOUR_OF_DAY, n);
                silentModeActivity.startCalendar.set(Calendar.MINUTE, n2);
                // Formatted from the calendar rather than from n and n2, so the label matches the
                // stored value in the chosen 12- or 24-hour style.
                String string = TextFitter.formatTime(Utility.getSupportedLocaleForUser(silentModeActivity), silentModeActivity.startCalendar.getTimeInMillis(), Utility.useTwelveHourFormat(silentModeActivity));
                ((DateTimePickerClickListener)this.clickListener).targetView.setText(string);
                // Returns without rescheduling when the switch is off or settings cannot be
                // changed; the label has been updated either way.
                if (!silentModeActivity.doNotDisturbSwitch.isChecked()) return;
                if (!SilentModeActivity.canChangeSettings(silentModeActivity)) return;
                SilentModeActivity.scheduleDoNotDisturb(silentModeActivity, true);
                return;
            }
            default: {
                // End time
                SilentModeActivity silentModeActivity = ((DateTimePickerClickListener)this.clickListener).activity;
                silentModeActivity.endCalendar.set(Calendar.HOUR_OF_DAY, n);
                silentModeActivity.endCalendar.set(Calendar.MINUTE, n2);
                String string = TextFitter.formatTime(Utility.getSupportedLocaleForUser(silentModeActivity), silentModeActivity.endCalendar.getTimeInMillis(), Utility.useTwelveHourFormat(silentModeActivity));
                ((DateTimePickerClickListener)this.clickListener).targetView.setText(string);
                if (!silentModeActivity.doNotDisturbSwitch.isChecked()) return;
                if (!SilentModeActivity.canChangeSettings(silentModeActivity)) return;
                SilentModeActivity.scheduleDoNotDisturb(silentModeActivity, true);
                return;
            }
        }
    }
}
