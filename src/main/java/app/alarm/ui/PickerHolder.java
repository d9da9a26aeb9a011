package app.alarm.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import androidx.appcompat.app.AlertDialog;

import com.midara.alarmclock.R;

import app.alarm.TimerManager;
import app.alarm.ui2.TimerDialogClickListener;

/**
 * The view of the timer dialog: hour, minute and second pickers and a label field, kept here for
 * the dialog's buttons to read.
 */
public final class PickerHolder {
    public Object hours;
    public Object minutes;
    public Object seconds;
    public Object label;
    /** The kind of dialog the view is built for; the timer dialogs all pass 22. */
    public final int kind;

    public PickerHolder(int kind) {
        this.kind = kind;
    }

    /** Builds the pickers set to hours, minutes and seconds, and the label field holding label. */
    public final View buildView(Context context, int hours, int minutes, int seconds, String label) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        int padding = Math.round(16 * context.getResources().getDisplayMetrics().density);
        layout.setPadding(padding, padding, padding, 0);
        LinearLayout pickers = new LinearLayout(context);
        pickers.setOrientation(LinearLayout.HORIZONTAL);
        this.hours = addPicker(context, pickers, 99, hours);
        this.minutes = addPicker(context, pickers, 59, minutes);
        this.seconds = addPicker(context, pickers, 59, seconds);
        layout.addView(pickers);
        EditText labelEdit = new EditText(context);
        labelEdit.setSingleLine(true);
        labelEdit.setText(label);
        layout.addView(labelEdit);
        this.label = labelEdit;
        return layout;
    }

    private static NumberPicker addPicker(Context context, LinearLayout row, int max, int value) {
        NumberPicker picker = new NumberPicker(context);
        picker.setMinValue(0);
        picker.setMaxValue(max);
        picker.setValue(value);
        row.addView(picker, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        return picker;
    }

    /** The dialog that edits the duration and label of the timer timerName. */
    public static Dialog createDialog(Context context, Activity activity, String timerName) {
        PickerHolder pickers = new PickerHolder(22);
        View view = pickers.buildView(context,
                Integer.valueOf(TimerManager.getTimerValue(timerName, "timerTriggerHours")),
                Integer.valueOf(TimerManager.getTimerValue(timerName, "timerTriggerMinutes")),
                Integer.valueOf(TimerManager.getTimerValue(timerName, "timerTriggerSeconds")),
                TimerManager.getTimerLabel(timerName));
        return new AlertDialog.Builder(context)
                .setView(view)
                .setPositiveButton(R.string.ok, new TimerDialogClickListener(activity, pickers, new TimerManager(context), timerName, context))
                .setNegativeButton(R.string.cancel, null)
                .create();
    }
}
