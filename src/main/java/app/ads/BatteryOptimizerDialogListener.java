/*
 * Handles button clicks for several alarm-app dialogs, choosing its behaviour from the action code
 * fixed at construction. It can open a help URL, record the user's answer to the battery-optimizer
 * prompt and log an analytics event, open help or settings screens, or save the alarm display
 * order and reset alarm state.
 */
package app.ads;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;

import com.midara.alarmclock.views.HelpActivity;
import com.midara.alarmclock.views.SettingsActivity;

import app.ads.internal.AppGlobals;
import app.alarm.AlarmStore;
import app.alarm.SettingsManager;
import app.compat.Utility;

public final class BatteryOptimizerDialogListener implements DialogInterface.OnClickListener {
    public final int action;
    public final Context context;

    public BatteryOptimizerDialogListener(Context c, int action) {
        this.action = action;
        this.context = c;
    }

    /**
     * Action 0 makes a click open the support page; DeferredUiTask uses this constructor for its
     * "Learn More" button.
     */
    public BatteryOptimizerDialogListener(Context c) {
        this.action = 0;
        this.context = c;
    }

    @Override public final void onClick(DialogInterface dialog, int which) {
        final int action = this.action;
        final Context context = this.context;

        switch (action) {
            // Any action other than 0 to 3 lands here.
            default:
                // Button index 0 stores "1" as the display order, and any other index stores "0".
                final boolean updateDisplayOrder = which == 0;
                final SharedPreferences.Editor alarm = SettingsManager.getPreferences(context).edit();
                alarm.putString("pref_general_AlarmDisplayOrder", updateDisplayOrder ? "1" : "0");
                alarm.apply();
                AlarmStore.setAlarmFeatureEnabled(true);
                // The current alarm is cleared before a new AlarmStore is built and lastUpdated is
                // stamped. The new instance is not kept.
                AlarmStore.clearCurrentAlarm();
                new AlarmStore(context);
                AlarmStore.putGlobalPref(System.currentTimeMillis(), "lastUpdated");
                // Only this branch dismisses the dialog explicitly.
                dialog.dismiss();
                break;
            case 0:
                AppGlobals.instance.dialogUtils.openUri(context, Uri.parse("https://support.google.com/dfo_premium/answer/7160685#push"));
                break;
            // Actions 1 and 2 both mark the dialog as shown and log the same event. Only item_name
            // differs, and action 2 also opens the help screen.
            case 1:
                AlarmStore.setBatteryOptimizerDialogShown(context, true);

                final Bundle bundle = new Bundle();
                bundle.putString("item_name", "view_later");
                Utility.logAnalyticsEvent(context, "post_install_battery_optimizer", bundle);
                break;
            case 2:
                AlarmStore.setBatteryOptimizerDialogShown(context, true);

                final Bundle bundle2 = new Bundle();
                bundle2.putString("item_name", "view_now");
                Utility.logAnalyticsEvent(context, "post_install_battery_optimizer", bundle2);
                final Intent intent = new Intent(context, HelpActivity.class);
                intent.setAction("actionBatteryOptimizersInitial");
                context.startActivity(intent);
                break;
            // Opens settings with an action string naming the display-timer section.
            case 3:
                final Intent i = new Intent(context, SettingsActivity.class);
                i.setAction("fragmentDisplayTimer");
                context.startActivity(i);
                break;
        }
    }
}
