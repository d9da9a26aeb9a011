package input;

import android.view.View;

import app.alarm.ui2.TimePickerDialog2;
import app.alarm.ui2.TimePickerMode;

/**
 * Long press on the keypad dialog's backspace key (TimePickerDialog2, which 1). Where a click steps
 * back one digit (TimePickerViewClickListener 0), the long press goes back to the first hour digit.
 */
public final class BackspaceLongClickListener implements View.OnLongClickListener {
    public final TimePickerDialog2 helper;

    public BackspaceLongClickListener(TimePickerDialog2 helper, int which) {
        this.helper = helper;
    }

    @Override
    public final boolean onLongClick(View v) {
        helper.setMode(TimePickerMode.HOUR, 0);
        // Consumed, so no click follows the long press.
        return true;
    }
}
