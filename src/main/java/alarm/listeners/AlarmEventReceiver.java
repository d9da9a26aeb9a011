/*
 * Receives broadcasts for a running AlarmService, and the constructor's kind picks one of four
 * behaviours. Kind 0 reacts to the screen turning off, kind 1 applies a timed mute, kind 2
 * rebuilds one alarm notification once on Android 10 and later, and any other kind records
 * lock-screen analytics. Every branch reads and writes flags and handlers on the shared service
 * object, such as finished, muted, muteHandler and timerTask. The receiver holds no state of its
 * own beyond kind and only dispatches into that service.
 */
package alarm.listeners;

import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.preference.PreferenceManager;

import com.midara.alarmclock.services.AlarmService;

import app.compat.Utility;
import app.alarm.SettingsManager;

import app.logging.Logger2;

public final class AlarmEventReceiver extends BroadcastReceiver {
    public final AlarmService service;
    /**
     * Fixed at construction, so one instance only ever runs one branch of onReceive.
     */
    public final int kind;

    public AlarmEventReceiver(AlarmService alarmService, int scenario) {
        this.kind = scenario;
        this.service = alarmService;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        switch (kind) {
            case 0:
                // Screen-off handling is skipped once the alarm has finished or while it is muted
                // or paused, and any other action reaching this branch is ignored.
                if (service.finished || service.muted || service.paused) return ;
                if (intent.getAction() != null && intent.getAction().equals("android.intent.action.SCREEN_OFF")) {
                    service.handleScreenOff(false);
                }
                return;
            case 1:
                // A missing extra reads as 0, and a zero duration leaves the alarm unmuted.
                long duration = intent.getLongExtra("AlarmServiceMuteBroadcastDurationLongExtra", 0);
                
                if (duration != 0 && !service.finished) {
                    // In speech-only mode only the first mute takes effect: muteCount goes to 1
                    // and every later mute broadcast returns here.
                    if (service.speechOnly && service.muteCount > 0) {
                        return;
                    }
                    if (service.speechOnly) {
                        service.muteCount++;
                    }

                    // An unmute still pending from an earlier mute is cancelled, so only the
                    // newest duration decides when sound comes back.
                    if (service.muteHandler != null && service.unmuteTask != null) service.muteHandler.removeCallbacks(service.unmuteTask);
                    service.muted = true;
                    service.silence();

                    // The new Handler and AlarmServiceTask of kind 4 are stored on the service so
                    // that the next mute broadcast can cancel them.
                    service.muteHandler = new Handler();
                    service.unmuteTask = new AlarmServiceTask(service, 4);
                    service.muteHandler.postDelayed(service.unmuteTask, duration);

                    // Only one- and five-minute mutes extend a running timer
                    boolean durationEligibleForTimerKey = duration == 60000 || duration == 300000;

                    // Example: a 300000 ms mute on a key containing "timer_" adds 300000 to
                    // timerDuration, cancels the pending timer task and reschedules it, moving the
                    // timer end back by five minutes; a 120000 ms mute still mutes but leaves the
                    // timer alone.
                    if (service.alarmKey.contains("timer_") && durationEligibleForTimerKey) {
                        service.timerDuration += duration;
                        if (service.timerHandler != null && service.timerTask != null) service.timerHandler.removeCallbacks(service.timerTask);
                        service.scheduleTimer();
                    }
                }
                return;
            case 2:
                String muteName = intent.getStringExtra("AlarmServiceAndroid10BroadcastNameExtra");
                // Needs a name extra; the comparison with RISKY_NOTIFICATION_NAME below limits the
                // change to that one notification.
                if (muteName == null || service.finished) return;
                try {
                    if (!Logger2.isAndroid10Plus() || service.finished) return;
                    boolean isRiskyNotification = AlarmService.RISKY_NOTIFICATION_NAME.equals(muteName);
                    if (!isRiskyNotification) return;
                    // notificationAdjusted makes this a one-time change for the service, even if
                    // the broadcast arrives again.
                    if (service.notificationAdjusted) return;
                    service.notificationAdjusted = true;

                    // The notification is posted under the name's base id plus its request code,
                    // the same id scheme used for the battery notification.
                    int requestCode = service.getRequestCode(muteName);
                    Utility.showNotification(service, AlarmService.getNotificationBaseId(muteName) + requestCode, service.getNotificationFactory(muteName).createAlarmNotification(muteName, true).build());
                } catch (Exception e) {
                    Logger2.error("AlarmService", "onReceive() - error trying to adjust the alarm notification", e);
                }
                return;
            default:
                // Logging needs the lock-screen check enabled, a non-preview unfinished alarm with
                // a key, and Android 9 (API 28) or later.
                boolean shouldLog = service.lockScreenCheck && !service.lockScreenLogged && service.alarmKey != null && !service.finished && !service.preview && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P;

                // lockScreenLogged is set before the early return, so only the first broadcast of
                // this kind can ever log, whether or not it passed the checks.
                service.lockScreenLogged = true;
                if (!shouldLog) return;

                // Below Android 10 notifications count as posted without calling
                // Utility.areNotificationsReady.
                boolean posted = !Logger2.isAndroid10Plus() || Utility.areNotificationsReady(service, true);
                KeyguardManager keyguardManager = service.keyguardManager;
                String status2 = "";
                // Keyguard still locked gives the success event; unlocked with notifications
                // posted gives the failure event; unlocked without them gives the notification
                // event.
                if (keyguardManager.isKeyguardLocked()) {
                    status2 = "alarm_service_locked_success";
                } else if (posted) {
                    status2 = "alarm_service_locked_failure";
                } else {
                    status2 = "alarm_service_locked_notification";
                }

                Utility.logEvent(service.analytics, status2, Utility.getAnalyticsDeviceBundle());

                // keyguardUnlocked is only ever set to true here, on Android 10 and later when the
                // keyguard is not locked.
                if (!service.keyguardManager.isKeyguardLocked() && Logger2.isAndroid10Plus()) service.keyguardUnlocked = true;

                // The vendor-specific branch runs only when the device check passes and the
                // dismissal screen orientation preference equals "0".
                if (Utility.isXiaomiDevice() && SettingsManager.getStringPref(context, "pref_general_DismissalScreenOrientation").equals("0")) {
                    if (!service.keyguardManager.isKeyguardLocked() && Utility.areNotificationsReady(context, true)) {
                        // Device info goes into default preferences in device-protected storage,
                        // which Android keeps readable before the user unlocks after boot.
                        PreferenceManager.getDefaultSharedPreferences(service.createDeviceProtectedStorageContext()).edit().putString("fixErrorsXiaomiLockscreen", Utility.getDeviceInfo()).apply();
                    }

                    // Same three-way outcome as above, logged under the vendor-specific event
                    // names.
                    String status = "";
                    if (service.keyguardManager.isKeyguardLocked()) {
                        status = "alarm_service_locked_xiaomi_success";
                    } else if (posted) {
                        status = "alarm_service_locked_xiaomi_failure";
                    } else {
                        status = "alarm_service_locked_xiaomi_notification";
                    }

                    Utility.logEvent(service.analytics, status, Utility.getAnalyticsDeviceBundle());
                }
        }
    }

}
