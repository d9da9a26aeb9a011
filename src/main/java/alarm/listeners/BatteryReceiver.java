/*
 * Watches battery broadcasts while an alarm rings and ends the alarm when the charge stays
 * critically low. The first broadcast fixes a baseline level, and later ones compare the current
 * fraction against two thresholds. Both paths log the same analytics event, with an item name
 * encoding current and initial percentage and the minutes the alarm has been active. Only the stop
 * path shows a battery-critical notification and calls stopAlarm on the service.
 */
package alarm.listeners;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

import com.midara.alarmclock.services.AlarmService;

import app.compat.Utility;

import app.text.StringUtils;

import formatters.PercentFormatter;

import app.logging.Logger2;

public final class BatteryReceiver extends BroadcastReceiver {
    public final AlarmService service;
    /**
     * Level from the first broadcast seen, possibly -1 when the extra is missing; cleared after a
     * stop so the next broadcast records a new baseline.
     */
    public Integer initialLevel;
    /**
     * Keeps the 2% report to one per receiver; it is never reset.
     */
    public boolean lowBatteryWarned = false;

    public BatteryReceiver(AlarmService alarmService) {
        this.service = alarmService;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        int batteryLevel = intent.getIntExtra("level", -1);
        int batteryMax = intent.getIntExtra("scale", -1);
        int temperature = intent.getIntExtra("temperature", -1);

        if (initialLevel == null) {
            initialLevel = batteryLevel;
        }

        if (temperature != -1) {
            temperature /= 10;
        }

        int status = intent.getIntExtra("status", -1);
        boolean charging = (status == BatteryManager.BATTERY_STATUS_CHARGING);

        // Nothing is checked during a preview, before the alarm has started, after it has
        // finished, while charging, or when level or scale is missing; the scale check also keeps
        // the division below from using zero.
        if (!(service.preview || service.alarmKey == null || service.finished || service.alarmStartTime == 0 || charging || batteryLevel == -1 || batteryMax == -1 || batteryMax == 0)) {
            // Example: level 4 with scale 100 gives 0.04, which is under the 0.05 stop threshold.
            float batteryPct = (float) batteryLevel / batteryMax;

            // Below 5% after the alarm has been active for over 61 minutes: stop it
            if (batteryPct < 0.05F && System.currentTimeMillis() > service.alarmStartTime + 3660000) {
                // The int cast truncates, so a fraction of 0.049 becomes 4.
                String currentPctStr = PercentFormatter.appendAndBuild(new StringBuilder(), (int) (batteryPct * 100), "%");
                String initialPctStr = (initialLevel != null) ? PercentFormatter.appendAndBuild(new StringBuilder(), (int) ((initialLevel / (float) batteryMax) * 100), "%") : "unknown";
                Logger2.log("AlarmService", "onReceive() - stopping alarm due to low battery: " + currentPctStr);

                String batteryKey = "level_" + currentPctStr + "_initial_" + initialPctStr;
                try {
                    Utility.showNotification(service, service.getRequestCode(service.alarmKey) + AlarmService.getNotificationBaseId(service.alarmKey), service.getNotificationFactory(service.alarmKey).createBatteryCriticalNotification(service.alarmKey).build());
                } catch (Exception e) {
                    Logger2.error("AlarmService", "performShutdownBatteryCritical() - error trying to show critical battery missed notification", e);
                }
                long activeTime = System.currentTimeMillis() - service.alarmStartTime;
                // activeTime / 60000 gives whole minutes, e.g. 3700000 ms active gives 61.
                Utility.logAnalyticsEvent(service, "alarm_service_missed_battery", Utility.createItemBundle(batteryKey + PercentFormatter.appendAndBuild(new StringBuilder("_active_"), activeTime / 60000, "_minutes")));
                service.stopAlarm();
                initialLevel = null;
            } else if (!lowBatteryWarned && batteryPct <= 0.02F && System.currentTimeMillis() > service.alarmStartTime + 60_000) {
                // Report once when the battery reaches 2% or less
                lowBatteryWarned = true;

                // Any level under 5% after 61 minutes takes the stop path first, so this report
                // can only fire between one and 61 minutes after the alarm started.
                String currentPctStr = PercentFormatter.appendAndBuild(new StringBuilder(), (int) (batteryPct * 100), "%");
                String initialPctStr = (initialLevel != null) ? PercentFormatter.appendAndBuild(new StringBuilder(), (int) ((initialLevel / (float) batteryMax) * 100), "%") : "unknown";

                String batteryKey = StringUtils.concat("todo_level_", currentPctStr, "_initial_" + initialPctStr);
                long activeTime = System.currentTimeMillis() - service.alarmStartTime;
                String activeKey = PercentFormatter.appendAndBuild(new StringBuilder("_active_"), activeTime / 60000, "_minutes");

                Utility.logAnalyticsEvent(service, "alarm_service_missed_battery", Utility.createItemBundle(batteryKey + activeKey));
            }
        }
    }

}
