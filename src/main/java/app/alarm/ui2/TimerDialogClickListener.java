/*
 * Handles a click on the timer edit dialog. After the scheduling permission check, it reads hours,
 * minutes, seconds and the label from the PickerHolder. It then updates the named timer through
 * TimerManager. A zero duration leaves the timer unchanged. If the update throws, the error is
 * logged as a call on a deleted timer and a "timer deleted" error toast is shown.
 */
package app.alarm.ui2;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.NumberPicker;

import com.midara.alarmclock.R;

import app.alarm.TimerManager;
import app.alarm.ui.ErrorLogger;
import app.compat.Utility;
import app.text.StringUtils;
import app.alarm.ui.PickerHolder;

public final class TimerDialogClickListener implements DialogInterface.OnClickListener {

    public final PickerHolder pickers;
    public final TimerManager timerScheduler;
    public final String timerName;

    public final Activity activity;
    public final Context context;

    public TimerDialogClickListener(Activity activity, PickerHolder pickers, TimerManager scheduler, String timerName, Context context){
        this.activity = activity;
        this.pickers = pickers;
        this.timerScheduler = scheduler;
        this.timerName = timerName;
        this.context = context;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int id) {
        String timerName = this.timerName;
        // Stops here when scheduling is not allowed; the utility may show a fix dialog in that
        // case.
        if (!Utility.canScheduleAlarmOrShowFixDialog(activity, "timer_dialog")) return;

        ((NumberPicker) pickers.hours).clearFocus();
        // pickers.hours, minutes and seconds are cast to NumberPicker and label to EditText, so
        // the holder must hold those types.
        int hour = Integer.valueOf(((NumberPicker) pickers.hours).getValue());
        ((NumberPicker) pickers.minutes).clearFocus();
        int minute = Integer.valueOf(((NumberPicker) pickers.minutes).getValue());
        ((NumberPicker) pickers.seconds).clearFocus();
        int second = Integer.valueOf(((NumberPicker) pickers.seconds).getValue());
        // 0:00:00 is ignored, so a timer is never updated to an empty duration.
        if (hour != 0 || minute != 0 || second != 0) {

            // update the timer if it still exists
            try {
                // Returns without updating or reporting when isNotAboutToFire is false.
                if (!timerScheduler.isNotAboutToFire(timerName)) return;
                timerScheduler.updateTimer(this.timerName, hour, minute, second, ((EditText) pickers.label).getText().toString(), true, true);
            } catch (Exception e) {
                ErrorLogger.logError(e, new StringBuilder(StringUtils.concat("createTimerDialog() call on a deleted timer: ", timerName, ", error: ")), "TimerCustomDialog");
                ToastUtils.showErrorToast(context, context.getString(R.string.timer_deleted), true);
            }
        }
    }

}
