/*
 * Handles the confirmation button of the reset-alarm dialog. The dialog is always dismissed.
 * Unless skipReset is set, the pending settings are copied into the details activity's
 * alarmSettings, applied without saving a flag, announced with a toast and logged as an item
 * event.
 */
package app.listeners;

import android.content.DialogInterface;
import android.widget.RelativeLayout;

import com.midara.alarmclock.R;
import com.midara.alarmclock.views.AlarmDetailsActivity;

import app.alarm.ui2.ToastUtils;
import transition.TransitionHelper;

import java.util.HashMap;
import java.util.Map;

public final class ResetAlarmConfirmListener
implements DialogInterface.OnClickListener {
    public final AlarmDetailsClickListener owner;
    public final boolean skipReset;
    public final Map pendingSettings;

    public ResetAlarmConfirmListener(AlarmDetailsClickListener alarmDetailsClickListener, boolean bl, HashMap hashMap) {
        this.owner = alarmDetailsClickListener;
        this.skipReset = bl;
        this.pendingSettings = hashMap;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int n) {
        dialogInterface.dismiss();
        if (this.skipReset) return;
        AlarmDetailsClickListener alarmDetailsClickListener = this.owner;
        // putAll overwrites each key present in pendingSettings and leaves the other keys of
        // alarmSettings unchanged.
        alarmDetailsClickListener.activity.alarmSettings.putAll(this.pendingSettings);
        AlarmDetailsActivity alarmDetailsActivity = alarmDetailsClickListener.activity;
        // Called before applySettings(false), so the layout changes it causes on the details root
        // come after the transition begins.
        TransitionHelper.beginDelayedTransition((RelativeLayout)alarmDetailsActivity.findViewById(R.id.relativeLayoutDetailsRoot), null);
        alarmDetailsActivity.applySettings(false);
        String string = alarmDetailsActivity.getString(R.string.settings_alarm_reset_alarm_toast);
        ToastUtils.showToast(alarmDetailsActivity.getApplicationContext(), string, false);
        alarmDetailsActivity.logItemEvent("item_reset_alarm");
    }
}
