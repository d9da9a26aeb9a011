/*
 * Does InitReceiver's broadcast work on a background thread, choosing steps by the action it was
 * built with. Boot completion refreshes widgets, the reminder and cached files. Package
 * replacement, exact-alarm permission change and locked boot re-verify alarms and timers, move
 * calendar alarms forward and may start NotificationService. A time zone change rewrites the skip
 * times of inactive alarms, and a locale change updates the speech language. Except on locked boot
 * or the permission-denied exit, widgets and the reminder refresh afterwards, and the task ends by
 * running TaskRunnable mode 6 with itself.
 */
package alarm.listeners;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;

import com.midara.alarmclock.R;
import com.midara.alarmclock.services.AlarmService;
import com.midara.alarmclock.services.InitReceiver;
import com.midara.alarmclock.services.NotificationService;

import java.util.Calendar;
import java.util.Set;
import java.util.TimeZone;

import app.alarm.AlarmStore;
import app.alarm.TimerManager;
import app.notifications.CompatHelper;
import app.alarm.ui2.TaskRunner;
import app.compat.ApiCompat;
import app.compat.Utility;
import app.logging.Logger2;
import alarm.scheduling.AlarmScheduler;
import app.tasks.TaskRunnable;

public final class InitTask implements Runnable {
    public final InitReceiver initReceiver;
    public final Context context;
    public final String action;
    public final String typeName;
    /**
     * Wall-clock millis captured by the caller; read only for the locked-boot timing event.
     */
    public final long startTime;
    /**
     * Not read in run(); kept on the object handed to TaskRunnable.
     */
    public final BroadcastReceiver.PendingResult pendingResult;

    public InitTask(InitReceiver initReceiver, Context context, String action, String typeName, long startTime, BroadcastReceiver.PendingResult pendingResult) {
        this.initReceiver = initReceiver;
        this.context = context;
        this.action = action;
        this.typeName = typeName;
        this.startTime = startTime;
        this.pendingResult = pendingResult;
    }

    @Override
    public final void run() {
        InitReceiver initReceiver = this.initReceiver;
        Context context = this.context;
        String action = this.action;
        String typeName = this.typeName;
        long startTime = this.startTime;
        if (action.equals("android.intent.action.BOOT_COMPLETED")) {
            Logger2.logWarning("InitReceiver", "onReceive() - performing ACTION_BOOT_COMPLETED operations");
            // Deletes the channel id built for the previous SDK level: on SDK 34 that id is
            // active_android_33 plus the fix suffix. Any failure is swallowed so the boot work
            // continues.
            if (Logger2.hasVersionedChannels()) {
                // cancel old Android channels, if any
                try {
                    ApiCompat.deleteNotificationChannel((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE),
                            "active_android_" + (Build.VERSION.SDK_INT - 1) + CompatHelper.getChannelFixSuffix(context));
                } catch (Exception hideError) {
                    // Hide error
                }
            }
            // BOOT_COMPLETED does not re-verify or reschedule alarms in this branch; it only
            // refreshes widgets, the reminder and cached files.
            AlarmStore.triggerWidgetUpdate(context, false);
            AlarmScheduler.scheduleReminder2(context);
            Utility.clearCacheFiles(context);
        } else {
            // Set by the actions that need alarms and timers re-verified after the switch.
            boolean reschedule = false;
            switch (action) {
                case "android.app.action.SCHEDULE_EXACT_ALARM_PERMISSION_STATE_CHANGED":
                case "android.intent.action.MY_PACKAGE_REPLACED":
                    reschedule = true;
                    break;
                case "android.intent.action.LOCKED_BOOT_COMPLETED":
                    // This runs before user unlock, so the time zone id goes to device-protected
                    // storage, which is readable at that point.
                    AlarmStore.clearNextAlarmPrefs(context);
                    InitReceiver.handleLockedBoot(context);
                    PreferenceManager.getDefaultSharedPreferences(context.createDeviceProtectedStorageContext())
                            .edit().putString("phoneTimezone", TimeZone.getDefault().getID()).apply();
                    reschedule = true;
                    break;
                case "android.intent.action.LOCALE_CHANGED":
                    // A locale change only refreshes the speech language and does not re-verify
                    // alarms, but the widget and reminder refresh below still runs.
                    Utility.updateSpeechLanguage(context, context.getString(R.string.app_language_tag), false);
                    break;
                case "android.intent.action.TIMEZONE_CHANGED": {
                    initReceiver.getAlarmStore(context).verifyActiveAlarms(action);
                    AlarmStore alarmStore = initReceiver.getAlarmStore(context);
                    // Holding AlarmStore.lock keeps other code that synchronizes on it from
                    // running while the key set is walked. currentAlarmKey is saved and put back
                    // so whatever the loop's calls leave there does not outlive it.
                    synchronized (AlarmStore.lock) {
                        String savedKey = AlarmStore.currentAlarmKey;
                        for (String alarmKey : (Set<String>) AlarmStore.alarms.keySet()) {
                            // Boolean.valueOf maps a missing field to false, whereas
                            // Integer.valueOf throws on one.
                            boolean isActive = Boolean.valueOf(AlarmStore.getAlarmField(alarmKey, "isActive"));
                            int alarmType = Integer.valueOf(AlarmStore.getAlarmField(alarmKey, "alarmType"));
                            // Only inactive alarms of a non-zero type are rewritten. The skip time
                            // becomes whatever calculateTriggerMillis now returns, and every other
                            // field is written back as read.
                            if (alarmType != 0 && !isActive) {
                                long skipTime = alarmStore.calculateTriggerMillis(alarmKey);
                                boolean upcomingNotification = Boolean.valueOf(AlarmStore.getAlarmField(alarmKey,
                                        "pref_alarm_UpcomingNotification"));
                                int hourOfDay = Integer.valueOf(AlarmStore.getAlarmField(alarmKey, "alarmTriggerHourOfDay"));
                                int minutes = Integer.valueOf(AlarmStore.getAlarmField(alarmKey, "alarmTriggerMinutes"));
                                String selectedDates = AlarmStore.getAlarmField(alarmKey, "alarmCalendarMultipleDaysSelectedDates");
                                String label = AlarmStore.getAlarmField(alarmKey, "label");
                                alarmStore.updateAlarm(alarmKey, hourOfDay, minutes, alarmType, AlarmStore.getRepeatDaysSet(alarmKey),
                                        selectedDates, label, false, false, upcomingNotification, 0L, skipTime);
                            }
                        }
                        AlarmStore.currentAlarmKey = savedKey;
                    }
                    break;
                }
                default:
                    // Unknown actions still fall through to the widget and reminder refresh below.
                    // The analytics name lowercases the whole action, so an action ending in
                    // DATE_CHANGED is logged ending in date_changed.
                    Logger2.logError("InitReceiver", "onReceive() - unable to process action: ".concat(action));
                    Utility.logMiscError(context, "init_receiver_" + action.toLowerCase());
                    break;
            }
            if (reschedule) {
                if (action.equals("android.intent.action.MY_PACKAGE_REPLACED")) {
                    Utility.performUpgradeActions(context);
                }
                if (Logger2.isAndroid12Plus() && action.equals("android.app.action.SCHEDULE_EXACT_ALARM_PERMISSION_STATE_CHANGED")) {
                    // If exact alarms are still denied, the task finishes here. It skips
                    // verification, the calendar pass, the service start, the widget and reminder
                    // refresh, and the final TaskRunnable call below.
                    if (!((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).canScheduleExactAlarms()) {
                        Logger2.logError("InitReceiver", "onReceive() - cannot reschedule alarms since permission still denied");
                        // finish processing
                        TaskRunner.execute(new TaskRunnable(this, 6));
                        return;
                    }
                    Utility.logAnalyticsEvent(context, "error_alarm_permission", Utility.createItemBundle("broadcast_post_grant"));
                }
                // Alarms are verified before timers, and both before the calendar pass below.
                initReceiver.getAlarmStore(context).verifyActiveAlarms(action);
                // The timer manager is created lazily and kept on the receiver, so later runs with
                // the same InitReceiver object reuse it.
                if (initReceiver.timerManager == null) {
                    initReceiver.timerManager = new TimerManager(context);
                }
                initReceiver.timerManager.verifyActiveTimers(action);
                AlarmStore alarmStore = initReceiver.getAlarmStore(context);
                synchronized (AlarmStore.lock) {
                    for (String alarmKey : (Set<String>) AlarmStore.alarms.keySet()) {
                        int alarmType = Integer.parseInt(alarmStore.getAlarmField(alarmKey, "alarmType"));
                        // Types 3, 4 and 5 keep an explicit stored year, month and day. The pass
                        // below writes the computed calendar's date over them only when its tests
                        // pass.
                        if (alarmType == 5 || alarmType == 4 || alarmType == 3) {
                            // Starts from today at 00:00:00.000 on day 15.
                            Calendar instance = Calendar.getInstance();
                            instance.set(Calendar.MILLISECOND, 0);
                            instance.set(Calendar.SECOND, 0);
                            instance.set(Calendar.MINUTE, 0);
                            instance.set(Calendar.HOUR_OF_DAY, 0);
                            instance.set(Calendar.DAY_OF_MONTH, 15);
                            int repeatInterval = Integer.parseInt(alarmStore.getAlarmField(alarmKey, "alarmCalendarRepeatInterval"));
                            int year = Integer.parseInt(alarmStore.getAlarmField(alarmKey, "alarmCalendarYear"));
                            int month = Integer.parseInt(alarmStore.getAlarmField(alarmKey, "alarmCalendarMonth"));
                            int day = Integer.parseInt(alarmStore.getAlarmField(alarmKey, "alarmCalendarDay"));
                            int hourOfDay = Integer.parseInt(alarmStore.getAlarmField(alarmKey, "alarmTriggerHourOfDay"));
                            AlarmStore.advanceCalendarToFuture(instance, alarmType, repeatInterval, year, month, day, hourOfDay, Integer.parseInt(alarmStore.getAlarmField(alarmKey, "alarmTriggerMinutes")), System.currentTimeMillis(), 0L);
                            int newHour = instance.get(Calendar.HOUR_OF_DAY);
                            int newDay = instance.get(Calendar.DAY_OF_MONTH);
                            int newMonth = instance.get(Calendar.MONTH);
                            int newYear = instance.get(Calendar.YEAR);
                            boolean update = true;
                            // Type 3 needs the same day and hour, plus a month or year past the
                            // stored one. With stored day 10, month 2, hour 7, a result of day 10,
                            // month 4, hour 7 in the same year is written. Day 11, or an unchanged
                            // month and year, leaves the stored date alone.
                            if (alarmType == 3) {
                                if (newDay != day || newHour != hourOfDay || (newMonth <= month && newYear <= year)) {
                                    update = false;
                                }
                                if (update) {
                                    alarmStore.putAlarmValue(alarmKey, "alarmCalendarDay", newDay, false);
                                    alarmStore.putAlarmValue(alarmKey, "alarmCalendarMonth", newMonth, false);
                                    alarmStore.putAlarmValue(alarmKey, "alarmCalendarYear", newYear, false);
                                }
                            } else if (alarmType == 4) {
                                // Types 4 and 5 use the same test without the day: the hour must
                                // match and the month or year must be later. A stored day 10 that
                                // comes back as day 12 two months on is therefore saved as day 12.
                                boolean updateMonthly = newHour == hourOfDay && (newMonth > month || newYear > year);
                                if (updateMonthly) {
                                    alarmStore.putAlarmValue(alarmKey, "alarmCalendarDay", newDay, false);
                                    alarmStore.putAlarmValue(alarmKey, "alarmCalendarMonth", newMonth, false);
                                    alarmStore.putAlarmValue(alarmKey, "alarmCalendarYear", newYear, false);
                                }
                            } else if (alarmType == 5) {
                                boolean updateOther = newHour == hourOfDay && (newMonth > month || newYear > year);
                                if (updateOther) {
                                    alarmStore.putAlarmValue(alarmKey, "alarmCalendarDay", newDay, false);
                                    alarmStore.putAlarmValue(alarmKey, "alarmCalendarMonth", newMonth, false);
                                    alarmStore.putAlarmValue(alarmKey, "alarmCalendarYear", newYear, false);
                                }
                            }
                        }
                    }
                }

                // NotificationService is started only when no AlarmService instance exists and
                // shouldRun agrees. When isAtLeastO holds, it starts as a foreground service, and
                // a refusal is logged with the exception class lowercased, so an
                // IllegalStateException becomes init_illegalstateexception.
                boolean shouldStartNotificationService = AlarmService.instance == null && NotificationService.shouldRun(context);
                if (Logger2.isAtLeastO() && shouldStartNotificationService) {
                    try {
                        ApiCompat.startForegroundServiceCompat(context, new Intent(context.getApplicationContext(), NotificationService.class));
                    } catch (Exception e) {
                        Logger2.logException("InitReceiver", "restartNotificationService() - unable to start the NotificationService", e);
                        Utility.logAnalyticsEvent(context, "error_foreground_service", Utility.createItemBundle("init_" + e.getClass().getSimpleName().toLowerCase()));
                    }
                } else if (shouldStartNotificationService) {
                    context.startService(new Intent(context.getApplicationContext(), NotificationService.class));
                }
                Utility.clearCacheFiles(context);
            }
            // Locked boot skips this refresh; the BOOT_COMPLETED branch does it instead.
            if (!action.equals("android.intent.action.LOCKED_BOOT_COMPLETED")) {
                AlarmStore.triggerWidgetUpdate(context, false);
                AlarmScheduler.scheduleReminder2(context);
            }
            // log time that it took to start critical startup actions
            if (action.equals(Intent.ACTION_LOCKED_BOOT_COMPLETED)) {
                // Elapsed time since the caller's start is rounded by roundDuration and sent as
                // timing_boot, with the lowercased typeName as item_type.
                long totalTime = System.currentTimeMillis() - startTime;
                Bundle durationBundle = Utility.createItemBundle(String.valueOf(Utility.roundDuration(totalTime)));
                durationBundle.putString("item_type", typeName.toLowerCase());
                Utility.logAnalyticsEvent(context, "timing_boot", durationBundle);
            }
        }
        // finish processing
        TaskRunner.execute(new TaskRunnable(this, 6));
    }
}
