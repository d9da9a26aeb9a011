package tasks;

import android.content.Context;

import com.midara.alarmclock.R;

import app.alarm.ui2.MusicPlayer;
import app.alarm.ui2.ToastUtils;

/**
 * Main-thread toasts: kind 4 tells how many alarms the reset to defaults has done so far (value,
 * target the context); kind 5 shows the string value as a warning for the player target.
 */
public final class VolumeChangeTask implements Runnable {
    public final int value;
    public final int kind;
    public final Object target;

    public VolumeChangeTask(int value, int kind, Object target) {
        this.value = value;
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 4: {
                Context context = (Context) target;
                ToastUtils.showToast(context, context.getString(R.string.settings_alarm_reset_all_alarms_progress, value), false);
                return;
            }
            default: {
                Context context = ((MusicPlayer) target).context;
                ToastUtils.showWarningToast(context, context.getString(value), true);
                return;
            }
        }
    }
}
