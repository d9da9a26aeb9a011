/*
 * Handles taps on views of the time picker dialog, with the action fixed by which. A which of 0
 * steps the highlighted digit backward by changing selectedIndex and mode on TimePickerDialog2.
 * Any other value flips AM/PM and redraws that label.
 */
package app.alarm.ui2;

import android.view.View;
import android.widget.TextView;

public final class TimePickerViewClickListener implements View.OnClickListener {
    public final TimePickerDialog2 helper;
    public final int which;

    public TimePickerViewClickListener(TimePickerDialog2 helper, int which) {
        this.which = which;
        this.helper = helper;
    }

    @Override
    public final void onClick(View v) {
        switch (which) {
        // From the minute ones digit, taps step to the minute tens, then the hour ones, then the
        // hour tens digit. A further tap on the hour tens digit vibrates and shakes instead of
        // moving.
        case 0: {
            if (helper.selectedIndex == 0 && helper.mode == TimePickerMode.HOUR) {
                helper.vibrateAndShake();
                return;
            }

            TextView targetDisplay = null;
            if (helper.selectedIndex == 1) {
                helper.selectedIndex = 0;
                if (helper.mode == TimePickerMode.HOUR) {
                    targetDisplay = helper.hourStartDisplay;
                } else {
                    targetDisplay = helper.minuteStartDisplay;
                }
            } else {
                // Reached from the minute tens digit, which moves to the hour ones digit.
                helper.selectedIndex = 1;
                if (helper.mode == TimePickerMode.HOUR) {
                    helper.mode = TimePickerMode.MINUTE;
                    targetDisplay = helper.minuteEndDisplay;
                } else {
                    helper.mode = TimePickerMode.HOUR;
                    targetDisplay = helper.hourEndDisplay;
                }
            }

            helper.highlightDisplay(targetDisplay);
            break;
        }

        case 1:
        default:
            helper.isAm = !helper.isAm;
            helper.updateAmPm();
            break;
        }
    }
}
