/*
 * Receives the date chosen in a silent-mode date picker and writes it into SilentModeActivity's
 * start calendar (mode 0) or end calendar (any other mode). The listener passed in must be the
 * DateTimePickerClickListener that opened the picker; it supplies the activity and the label to
 * update. After the date is shown, Do Not Disturb is rescheduled if its switch is on and the app
 * may change those settings.
 */
package app.listeners;

import android.app.DatePickerDialog;
import android.view.View;
import android.widget.DatePicker;

import com.midara.alarmclock.views.SilentModeActivity;

import java.util.Calendar;

public final class SilentModeDateSetListener
implements DatePickerDialog.OnDateSetListener {
    public final int mode;
    public final View.OnClickListener listener;

    public SilentModeDateSetListener(View.OnClickListener listener2, int mode) {
        this.mode = mode;
        this.listener = listener2;
    }

    @Override
    public final void onDateSet(DatePicker datePicker, int year, int monthOfYear, int dayOfMonth) {
        SilentModeActivity activity;
        Calendar calendar;
        switch (this.mode) {
            case 0: {
                // Start date
                activity = ((DateTimePickerClickListener)this.listener).activity;
                // Only the date fields change; the hour and minute already in the calendar are
                // kept, so a start at 22:30 stays 22:30 on the new day. monthOfYear is zero-based,
                // matching Calendar.MONTH.
                activity.startCalendar.set(Calendar.YEAR, year);
                activity.startCalendar.set(Calendar.MONTH, monthOfYear);
                activity.startCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                calendar = activity.startCalendar;
                activity.showDate(((DateTimePickerClickListener)this.listener).targetView, calendar);
                // Rescheduling at once makes an active silent period follow the edited date
                // without the user toggling the switch again.
                if (activity.doNotDisturbSwitch.isChecked() && SilentModeActivity.canChangeSettings(activity)) {
                    SilentModeActivity.scheduleDoNotDisturb(activity, true);
                }
                return;
            }
            default: {
                // End date
                activity = ((DateTimePickerClickListener)this.listener).activity;
                activity.endCalendar.set(Calendar.YEAR, year);
                activity.endCalendar.set(Calendar.MONTH, monthOfYear);
                activity.endCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                calendar = activity.endCalendar;
                activity.showDate(((DateTimePickerClickListener)this.listener).targetView, calendar);
                if (activity.doNotDisturbSwitch.isChecked() && SilentModeActivity.canChangeSettings(activity)) {
                    SilentModeActivity.scheduleDoNotDisturb(activity, true);
                }
                return;
            }
        }
    }
}
