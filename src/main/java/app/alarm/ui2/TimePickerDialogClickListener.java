/*
 * Handles the time picker dialog's buttons, with the action fixed by which at construction. A
 * which of 0 only logs a cancel event. Any other value reads the four digit labels of
 * TimePickerDialog2, converts them to a 24-hour time, writes it to the helper's TimePicker and
 * logs whether the time changed.
 */
package app.alarm.ui2;

import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.TimePicker;

import app.compat.Utility;

public final class TimePickerDialogClickListener implements DialogInterface.OnClickListener {
    public final TimePickerDialog2 helper;
    public final int which;

    public TimePickerDialogClickListener(TimePickerDialog2 helper, int which) {
        this.which = which;
        this.helper = helper;
    }

    @Override
    public final void onClick(DialogInterface dialog, int whichButton) {
        switch (which) {
        case 0: {
            Bundle params = Utility.createItemBundle("cancel");
            Utility.logAnalyticsEvent(helper.context, "time_picker_dialog", params);
            break;
        }

        case 1:
        default: {
            // The tens and ones digit labels are joined as text, so "0" and "7" give 7; a label
            // that is not a digit makes Integer.valueOf throw.
            int hourStart = Integer.valueOf("" + helper.hourStartDisplay.getText() + helper.hourEndDisplay.getText());
            int minute = Integer.valueOf("" + helper.minuteStartDisplay.getText() + helper.minuteEndDisplay.getText());
            // In 12-hour mode, 12 AM becomes 0 and 3 PM becomes 15, while 12 PM and AM hours 1 to
            // 11 stay as they are.
            if (!helper.is24Hour) {
                boolean isAm = helper.isAm;
                if (hourStart == 12 && isAm) {
                    hourStart = 0;
                } else if (!isAm && hourStart != 12) {
                    hourStart += 12;
                }
            }

            TimePicker timePicker = helper.timePicker;
            int hourStartOriginal = timePicker.getCurrentHour();
            int minuteOriginal = timePicker.getCurrentMinute();

            String itemName = "unchanged";
            // Compared before the set calls, so the event records whether the saved time differs
            // from the one the picker held.
            if (!(hourStartOriginal == hourStart && minuteOriginal == minute)) {
                itemName = "changed";
            }

            timePicker.setCurrentHour(hourStart);
            timePicker.setCurrentMinute(minute);

            Bundle params = Utility.createItemBundle("save_" + itemName);
            Utility.logAnalyticsEvent(helper.context, "time_picker_dialog", params);
            break;
        }
        }
    }
}
