package alarm;

import android.content.Context;

import com.midara.alarmclock.R;

import app.alarm.ui2.ToastUtils;

/**
 * Main-thread toast at the end of resetting all alarms to the default settings: how many alarms
 * were reset, or that every alarm already had the defaults.
 */
public final class AlarmResetTask implements Runnable {
    public final int valuesChanged;
    public final int alarmsReset;
    public final Context context;

    public AlarmResetTask(int valuesChanged, int alarmsReset, Context context) {
        this.valuesChanged = valuesChanged;
        this.alarmsReset = alarmsReset;
        this.context = context;
    }

    @Override
    public final void run() {
        if (valuesChanged == 0) {
            ToastUtils.showToast(context, context.getString(R.string.settings_alarm_reset_same_as_defaults), false);
        } else {
            ToastUtils.showToast(context, context.getString(R.string.settings_alarm_reset_all_alarms_confirmation, alarmsReset), false);
        }
    }
}
