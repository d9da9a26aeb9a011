/*
 * Handles the two links on the dismiss screen's consent panel, chosen by mode. Mode 0 opens the
 * consent form through the consent SDK with a ConsentFormCallback, and shows a generic error toast
 * if that throws. Any other mode turns off and clears the current alarm and timer state, launches
 * MainActivity with RemoveAdsActivity above it, and removes the dismiss task.
 */
package app.listeners;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import app.compat.Utility;
import com.google.android.gms.internal.consent_sdk.zza;
import com.midara.alarmclock.R;
import com.midara.alarmclock.views.MainActivity;
import com.midara.alarmclock.views.RemoveAdsActivity;
import app.alarm.AlarmStore;
import app.alarm.TimerManager;
import app.alarm.ui2.ToastUtils;

public final class DismissClickListener implements View.OnClickListener {

    // 0 - show consent form
    // 1 - go to remove ads activity

    public final int mode;
    public final DismissAdListener owner;

    public DismissClickListener(DismissAdListener owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // Only 0 is handled on its own. Every other value, not just 1, takes the remove-ads path.
        switch (mode) {
            case 0:
                try {
                    DismissActivity activity = owner.activity;
                    ConsentFormCallback callback = new ConsentFormCallback(this, 0);
                    zza.zza(activity).zzc().zze(activity, callback);
                } catch (Exception e) {
                    Context context = owner.activity;
                    ToastUtils.showToast(context, context.getString(R.string.generic_error_message), false);

                    Utility.logMiscError(owner.activity, "dismiss_activity_consent_display_exception");
                }
                break;
            default:
                Intent removeAdsIntent = new Intent(owner.activity, RemoveAdsActivity.class);

                Intent mainIntent = new Intent(owner.activity, MainActivity.class);
                mainIntent.setAction("actionShowAlarmsNoSlide");

                // The alarm and timer flags are switched off and their current entries cleared
                // before the new activities start.
                AlarmStore.setAlarmFeatureEnabled(false);
                AlarmStore.clearCurrentAlarm();

                TimerManager.setEnabled(false);
                TimerManager.clearCurrentTimerName();

                // startActivities puts the last intent on top. RemoveAdsActivity therefore shows
                // first, and going back reaches MainActivity with the "actionShowAlarmsNoSlide"
                // action.
                owner.activity.startActivities(new Intent[] { mainIntent, removeAdsIntent });

                MainActivity.logEvent(owner.activity, "dismiss_activity_consent_show_remove_ads");

                // Removing the task, rather than only finishing the activity, also takes the
                // dismiss screen out of the recents list.
                owner.activity.finishAndRemoveTask();
                break;
        }
    }
}
