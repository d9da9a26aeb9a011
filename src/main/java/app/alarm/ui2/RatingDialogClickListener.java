/*
 * Handles the rating dialog's three buttons, chosen by action. Action 0 turns reminders off, 1
 * postpones them, and any other value marks the rating as done and opens the rating flow. Each
 * branch writes to ApplicationStatisticsPreferences in device-protected storage and records when
 * the dialog was last shown. Each also logs an analytics event with the install-days bundle.
 */
package app.alarm.ui2;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;

import alarm.scheduling.AlarmScheduler;
import app.compat.Utility;
import com.midara.alarmclock.views.MainActivity;

public final class RatingDialogClickListener implements DialogInterface.OnClickListener {
    public final AlarmScheduler helper;
    public final Context context;
    public final int action;

    public RatingDialogClickListener(AlarmScheduler helper, MainActivity context, int action) {
        this.action = action;
        this.helper = helper;
        this.context = context;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        Context context = this.context;
        switch (action) {
            case 0: {
                // Device-protected storage can be used before the user first unlocks the device.
                // Mode 0 is MODE_PRIVATE, and apply writes asynchronously.
                SharedPreferences.Editor editor = context.createDeviceProtectedStorageContext()
                        .getSharedPreferences("ApplicationStatisticsPreferences", 0).edit();
                editor.putBoolean("ratingDialogDoNotRemind", true);
                editor.putLong("ratingDialogLastShown", System.currentTimeMillis());
                editor.apply();
                Utility.logAnalyticsEvent(context, "rate_app_dialog_no", AlarmScheduler.installDaysBundle(context));
                break;
            }
            case 1: {
                SharedPreferences.Editor editor = context.createDeviceProtectedStorageContext()
                        .getSharedPreferences("ApplicationStatisticsPreferences", 0).edit();
                // Remind again in ten days
                editor.putLong("ratingDialogRemindLater", System.currentTimeMillis() + 864000000L);
                editor.putLong("ratingDialogLastShown", System.currentTimeMillis());
                editor.apply();
                Utility.logAnalyticsEvent(context, "rate_app_dialog_later", AlarmScheduler.installDaysBundle(context));
                break;
            }
            default: {
                SharedPreferences.Editor editor = context.createDeviceProtectedStorageContext()
                        .getSharedPreferences("ApplicationStatisticsPreferences", 0).edit();
                // The completed flag is queued before rateApp runs, so it is recorded even if
                // launching the rating screen fails.
                editor.putBoolean("ratingDialogCompleted", true);
                editor.putLong("ratingDialogLastShown", System.currentTimeMillis());
                editor.apply();
                Utility.rateApp(context);
                Utility.logAnalyticsEvent(context, "rate_app_dialog_yes", AlarmScheduler.installDaysBundle(context));
            }
        }
    }
}
