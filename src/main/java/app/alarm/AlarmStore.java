/*
 * Keeps every alarm as a map of field values in the static TreeMap alarms. The constructor loads
 * that map once from device-protected SharedPreferences: a global file lists the alarm keys, and
 * each alarm has its own file, laid over a shared set of defaults. putAlarmValue then keeps memory
 * and disk in step. Trigger times come from calculateNextTriggerCalendar for repeat-day alarms and
 * from calculateTriggerMillis, advanceCalendarToFuture and the selected-date helpers for the other
 * types. createAlarm, updateAlarm, enableAlarm, snoozeAlarm and disableAlarm store a computed time
 * and register it through activateSystemAlarm, while cancelSystemAlarm and deleteAlarm undo that.
 * Static readers dereference alarms, so an AlarmStore must be constructed first, and shared state
 * is guarded by the reentrant monitor lock.
 */
package app.alarm;

import app.text.StringUtils;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.job.JobScheduler;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import app.text.TextFitter;

import com.midara.alarmclock.R;
import com.midara.alarmclock.services.AlarmReceiver;
import com.midara.alarmclock.services.AlarmService;
import com.midara.alarmclock.services.RetryReceiver;
import com.midara.alarmclock.views.widgets.DigitalClockWidgetProvider;
import com.midara.alarmclock.views.widgets.NextAlarmWidgetProvider;
import com.midara.alarmclock.views.widgets.OneByOneWidgetProvider;

import app.signals.UpcomingAlarmNotification;

import app.alarm.ui.ErrorLogger;

import java.io.File;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

import app.alarm.ui2.ToastUtils;
import app.alarm.ui2.AsyncWorker;

import app.listeners.ThemedBaseActivity;

import app.tasks.TaskRunnable;

import app.compat.Utility;

import app.notification.NotificationBuilder;

import alarm.scheduling.AlarmScheduler;

import alarmui.FragmentLoadTask;

import stats.AlarmStats;

import app.common.AlarmHolder;

import app.logging.Logger2;

/**
 * Class used for handling/setting/canceling alarms.
 */
public final class AlarmStore extends AlarmHolder {

    /** Default values for new alarms, overlaid with the global alarm preferences. */
    public static volatile HashMap defaultValues;

    /** Shared preferences holding the global alarm values. */
    public static volatile SharedPreferences globalPreferences;

    /** In-memory map of all alarms, keyed by alarm key. */
    public static volatile TreeMap alarms;

    /**
     * Global static string to hold the alarm key of the current alarm being
     * processed.
     */
    public static volatile String currentAlarmKey = "";

    /** Thread synchronization lock. */
    public static final Object lock = new Object();

    public static final Object updateLock = new Object();

    public static volatile Map extras = new HashMap<>();

    /**
     * Total number of reactivate events, used to determine whether to display
     * a toast alert warning to the user.
     */
    public static volatile int reactivateCount = 0;

    /**
     * Written under lock by setAlarmFeatureEnabled; createInitialAlarms switches it off after
     * creating its single alarm in the non-quick-setup path.
     */
    public static volatile boolean alarmsSupported = AlarmHolder.getDefaultEnabled();

    /**
     * Indicates if any alarms were reactivated.
     * <br><br>
     * Used to display a toast alert warning to the user.
     */
    public static volatile boolean reactivated = false;

    /** When set, widget updates are skipped. */
    public static volatile boolean updatesSuspended = false;

    /** Application context. */
    public final Context context;

    /** System AlarmManager service. */
    public final AlarmManager alarmManager;

    /** Loads the alarms into memory on first use. */
    public AlarmStore(Context context2) {
        // The start time is used only for the load duration reported to analytics, and only when
        // the one-time load below actually runs.
        final long start = System.currentTimeMillis();
        // Holding lock for the whole load makes a second thread constructing at the same moment
        // wait. It then finds defaultValues already set, so the files are read once per process.
        synchronized (lock) {
            // Keeps the application context rather than the caller's, so the instance does not
            // hold on to whichever component created it.
            context = context2.getApplicationContext();
            // Each instance gets its own AlarmManager handle, even when the one-time load below is
            // skipped.
            alarmManager = (AlarmManager)context2.
                    getSystemService(Context.ALARM_SERVICE);

            // One-time: preferences and alarm list initialization
            if (defaultValues == null) {
                // Device-protected storage is readable before the user first unlocks after a
                // reboot, which verifyActiveAlarms relies on when it handles
                // LOCKED_BOOT_COMPLETED.
                globalPreferences = context2.
                        createDeviceProtectedStorageContext().
                        getSharedPreferences(
                                "AlarmGlobalPreferences",
                                Context.MODE_PRIVATE
                        );

                // defaultValues used for defaults to be overridden by
                // unique prefs below
                Map lastGlobalPrefs = globalPreferences.getAll();
                defaultValues = new HashMap();
                // putDefaultValues is an instance method whose last step, putDefaultPrefs, reads
                // this.context, so the context field has to be assigned before this call.
                putDefaultValues(defaultValues);
                // Values saved in the global file override the built-in defaults. putGlobalPref
                // stores them as strings, so after a restart "id" comes back as, for example, the
                // String "8" instead of an Integer; readers convert everything through toString.
                defaultValues.putAll(lastGlobalPrefs);

                // Remove global-only keys since defaultValues holds alarm values
                defaultValues.remove("alarmList");
                defaultValues.remove("alarmListenerNextAlarm");
                defaultValues.remove("lastUpdated");
                // The battery-optimizer keys are written into this same global file by
                // setBatteryOptimizerDialogShown and createAlarm, so without these removals they
                // would be copied into every alarm's values.
                defaultValues.remove("batteryOptimizerDialogShown");
                defaultValues.remove("batteryOptimizerFirstAlarmMillis");
                // A TreeMap keeps the keys in string order. For "alarm_" plus creation
                // milliseconds, that is creation order as long as the millisecond counts have the
                // same number of digits.
                alarms = new TreeMap();

                // An absent alarmList yields an empty set, which leaves alarms empty. The copy
                // keeps the set returned by SharedPreferences untouched.
                HashSet alarmsList = new HashSet(globalPreferences.getStringSet(
                        "alarmList",
                        new HashSet()
                ));

                // Inflate the map with defaultValues first, then the
                // alarm-specific values to guarantee all entries exist
                Iterator iter = alarmsList.iterator();
                while (iter.hasNext()) {
                    String curAlarm = iter.next().toString();
                    // Each alarm's fields live in a preference file named after the alarm key.
                    // putAlarmValue, clearAlarmPrefs and deleteAlarmPrefsFile use the same name.
                    SharedPreferences myPrefs = context2.
                            createDeviceProtectedStorageContext().
                            getSharedPreferences(curAlarm, Context.MODE_PRIVATE);
                    // Starting from a copy of defaultValues gives every loaded alarm every default
                    // field, including fields its file never stored. The file's own values are
                    // applied afterwards and win.
                    Map prefs = new HashMap(defaultValues);
                    prefs.putAll(myPrefs.getAll());
                    alarms.put(curAlarm, prefs);
                }

                // Reports the load time, rounded by Utility.roundDuration, as a single analytics
                // item.
                Utility.logAnalyticsEvent(
                        context2,
                        "timing_alarm_init",
                        Utility.createItemBundle(String.valueOf(
                                Utility.roundDuration(System.currentTimeMillis() - start)
                        ))
                );
            }
        }
    }

    /** Returns the stored value of a field of an alarm as a string. */
    public static String getAlarmField(String alarmKey, String field) {
        Object value;
        synchronized (lock) {
            // Returns null when the field is absent. An alarmKey that is not in alarms makes this
            // lookup throw NullPointerException, so callers must pass keys of loaded alarms.
            value = ((Map)alarms.get(alarmKey)).get(field);
        }
        // Fields hold either typed objects (defaults, putAlarmValue) or strings (loaded from
        // disk). toString gives a single form, so Integer 0 and "0" both read as "0".
        return value == null ? null : value.toString();
    }

    /** Returns the earliest future trigger time of the active alarms. */
    public static Long getNextTriggerMillis() {
        Long next;
        synchronized (lock) {
            next = null;
            // Only active alarms are considered. A snoozed alarm takes part with its snoozed time,
            // since snoozeAlarm rewrites alarmTriggerTimeInMillis.
            Iterator iter = getActiveAlarms(true).iterator();
            while (iter.hasNext()) {
                String alarmKey = (String)iter.next();
                Object value = ((Map)alarms.get(alarmKey)).get("alarmTriggerTimeInMillis");
                if (value == null) {
                    continue;
                }
                Long triggerTime = Long.valueOf(value.toString());
                // Keeps the smallest strictly future time. With now at 2000 and triggers 1000,
                // 5000 and 3000: 1000 is past, 5000 becomes the choice, and 3000 then replaces it.
                // The result stays null when no active alarm lies ahead.
                if (triggerTime > System.currentTimeMillis() && (next == null || triggerTime < next)) {
                    next = triggerTime;
                }
            }
        }
        return next;
    }

    /** Returns the key of the snoozed alarm which triggers next. */
    public static String getNextSnoozedAlarm() {
        String next;
        synchronized (lock) {
            next = null;
            Iterator iter = getSnoozedAlarms().iterator();
            while (iter.hasNext()) {
                String alarmKey = (String)iter.next();
                long triggerTime = Long.valueOf(getAlarmField(alarmKey, "alarmTriggerTimeInMillis"));
                // Both clauses demand a future trigger. The first takes the first future
                // candidate; the second swaps in an earlier one, re-reading the current choice's
                // trigger from the map on each comparison. Past snoozes are ignored, and null is
                // returned when none remain.
                if (next == null && triggerTime > System.currentTimeMillis() ||
                        triggerTime > System.currentTimeMillis() && (next == null ||
                        triggerTime < Long.valueOf(getAlarmField(next, "alarmTriggerTimeInMillis")))) {
                    next = alarmKey;
                }
            }
        }
        return next;
    }

    /**
     * Returns a unique key based on the current time.
     */
    public static String generateAlarmKey() {
        // The key is "alarm_" followed by the current epoch milliseconds. Two calls within the
        // same millisecond return the same key, and the callers' alarms.put would then replace the
        // earlier entry.
        return "alarm_" + System.currentTimeMillis();
    }

    /** Reads the next alarm information stored by updateNextAlarmPrefs(). */
    public static NextTimerInfo getNextAlarmInfo(Context context) {
        // Reads the default preferences of the device-protected context, the same file that
        // updateNextAlarmPrefs writes and clearNextAlarmPrefs clears.
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(
                context.createDeviceProtectedStorageContext()
        );
        // The name is checked first because both clearing and a null update remove only
        // NextAlarmName, leaving an older trigger time, label and snooze flag in the file.
        if (prefs.getString("NextAlarmName", null) == null) {
            return null;
        }
        // Falling back to the current time makes an absent trigger fail the next check. Any
        // trigger not strictly in the future also yields null, such as one stored for an alarm
        // that has already rung.
        long triggerMillis = prefs.getLong("NextAlarmTriggerMillis", System.currentTimeMillis());
        if (triggerMillis <= System.currentTimeMillis()) {
            return null;
        }
        NextTimerInfo info = new NextTimerInfo();
        info.timeMillis = triggerMillis;
        info.text = prefs.getString("NextAlarmLabel", "");
        info.snoozed = prefs.getBoolean("NextAlarmSnoozed", false);
        return info;
    }

    /** Returns the key of the active alarm which triggers next. */
    public static String getNextActiveAlarm() {
        String nextKey;
        synchronized (lock) {
            nextKey = null;
            Long next = null;
            Iterator iter = getActiveAlarms(true).iterator();
            while (iter.hasNext()) {
                String alarmKey = (String)iter.next();
                Object value = ((Map)alarms.get(alarmKey)).get("alarmTriggerTimeInMillis");
                if (value == null) {
                    continue;
                }
                Long triggerTime = Long.valueOf(value.toString());
                // Same selection as getNextTriggerMillis, but it remembers the key. With equal
                // trigger times, the strict comparison keeps the key that comes first in the
                // TreeSet's string order.
                if (triggerTime > System.currentTimeMillis() && (next == null || triggerTime < next)) {
                    nextKey = alarmKey;
                    next = triggerTime;
                }
            }
        }
        return nextKey;
    }

    /**
     * Calculates the next alarm trigger time based on the next occurrence.
     */
    public static Calendar calculateNextTriggerCalendar(
            int hour,
            int minutes,
            Set repeatDays,
            long currentTime,
            long snoozeTime) {
        // Get the (right now) Calendar
        Calendar now = Calendar.getInstance();
        now.setTimeInMillis(currentTime);

        // Get a calendar for the desired occurrence
        Calendar trigger = Calendar.getInstance();
        trigger.setTimeInMillis(currentTime);
        trigger.set(
                Calendar.HOUR_OF_DAY,
                hour
        );
        trigger.set(
                Calendar.MINUTE,
                minutes
        );
        trigger.set(
                Calendar.SECOND,
                0
        );
        trigger.set(
                Calendar.MILLISECOND,
                0
        );
        // now gets second 1 so that a trigger in the current minute always counts as past. At
        // 08:00:00.300 with hour 8 and minute 0, now becomes 08:00:01, and the 08:00:00 trigger
        // moves on to the next day.
        now.set(Calendar.SECOND, 1);
        now.set(Calendar.MILLISECOND, 0);

        // Move forward a day at a time until the trigger is in the future,
        // after the skip time and on one of the repeat days
        long nowPlusOne = snoozeTime + 1;
        // Each pass moves one day ahead until the trigger is not before now, is later than
        // snoozeTime + 1, and falls on a listed DAY_OF_WEEK when repeatDays is non-empty.
        // snoozeTime acts as a skip time: an occurrence equal to it is passed over, and 0 never
        // blocks. repeatDays must hold Integers, because contains compares against the autoboxed
        // day.
        while (
                (trigger.before(now) ||
                nowPlusOne >= trigger.getTimeInMillis()) ||
                (!repeatDays.isEmpty() &&
                 !repeatDays.contains(trigger.get(Calendar.DAY_OF_WEEK)))
        ) {
            // Hour and minute are set again after every step, so each candidate day carries the
            // requested wall-clock time even if lenient field resolution shifted an earlier
            // candidate.
            trigger.add(Calendar.DAY_OF_MONTH, 1);
            trigger.set(Calendar.HOUR_OF_DAY, hour);
            trigger.set(Calendar.MINUTE, minutes);
        }

        // Check that trigger time has at least 5000ms to trigger
        long minTriggerTime = currentTime + 5000;
        // Guarantees at least five seconds of lead time. At 07:59:58.000, an 08:00 trigger passes
        // the loop (now is 07:59:01) but is only 2000 ms away, so 3000 ms are added and it fires
        // at 08:00:03.
        if (trigger.getTimeInMillis() < minTriggerTime) {
            long delta = minTriggerTime - trigger.getTimeInMillis();
            // The delta is at most 5000 here, so the int cast cannot overflow.
            trigger.add(Calendar.MILLISECOND, (int)delta);
        }
        return trigger;
    }

    /** Returns the active alarm keys ordered by trigger time. */
    public static LinkedHashSet getActiveAlarmsByTrigger() {
        // Keys are "<trigger>_<10-digit id>", so alarms sort by trigger. Two alarms with the same
        // trigger keep separate entries, e.g. "1000_0000000003" before "1000_0000000012". The
        // trigger part is unpadded, so string order matches numeric order for triggers with the
        // same digit count.
        TreeMap sortedAlarms = new TreeMap();
        synchronized (lock) {
            Iterator iter = alarms.keySet().iterator();
            while (iter.hasNext()) {
                String alarmKey = (String)iter.next();
                // Boolean.valueOf accepts "true" in any case and returns false for null, so an
                // alarm without an isActive value is left out.
                if (!Boolean.valueOf(getAlarmField(alarmKey, "isActive"))) {
                    continue;
                }
                Long triggerTime = Long.valueOf(getAlarmField(alarmKey, "alarmTriggerTimeInMillis"));
                sortedAlarms.put(
                        triggerTime + "_" + String.format(
                                Locale.US,
                                "%010d",
                                Long.valueOf(getAlarmField(alarmKey, "id"))
                        ),
                        alarmKey
                );
            }
        }
        Arrays.toString(sortedAlarms.values().toArray());
        // The LinkedHashSet keeps the sorted order for verifyActiveAlarms and verifyAlarmSubset,
        // which handle the earliest alarms first.
        return new LinkedHashSet(sortedAlarms.values());
    }

    /** Returns the repeat days (Calendar day of week values) of an alarm. */
    public static TreeSet getRepeatDaysSet(String alarmKey) {
        // The stored form is the comma-joined list from createAlarm, so "2,3,4" gives {2, 3, 4}
        // in ascending order. An empty string gives an empty set.
        TreeSet days = new TreeSet();
        // An empty result means no day filter in calculateNextTriggerCalendar, and it makes
        // isRepeating false for a type 0 alarm.
        String repeatDays = getAlarmField(alarmKey, "alarmRepeatDays");
        if (!repeatDays.isEmpty()) {
            String[] dayArray = repeatDays.split(",");
            for (String day : dayArray) {
                // A non-numeric entry makes Integer.valueOf throw NumberFormatException, which
                // this method does not catch.
                days.add(Integer.valueOf(day));
            }
        }
        return days;
    }

    /** Returns the abbreviated name of a Calendar day of week. */
    public static String getDayAbbreviation(Context context, int dayOfWeek) {
        // Maps the Calendar constants 1 to 7 to localized resources. Any other value is logged and
        // becomes an empty string, which formatRepeatDays would join in as an empty entry.
        switch (dayOfWeek) {
            case Calendar.SUNDAY:
                return context.getString(R.string.day_abbreviation_sunday);
            case Calendar.MONDAY:
                return context.getString(R.string.day_abbreviation_monday);
            case Calendar.TUESDAY:
                return context.getString(R.string.day_abbreviation_tuesday);
            case Calendar.WEDNESDAY:
                return context.getString(R.string.day_abbreviation_wednesday);
            case Calendar.THURSDAY:
                return context.getString(R.string.day_abbreviation_thursday);
            case Calendar.FRIDAY:
                return context.getString(R.string.day_abbreviation_friday);
            case Calendar.SATURDAY:
                return context.getString(R.string.day_abbreviation_saturday);
            default:
                Logger2.error(
                        "AlarmManager",
                        "getRepeatingAlarmDay() - unable to determine dayOfWeek: " + dayOfWeek
                );
                return "";
        }
    }

    /** Returns the active alarms which are currently snoozed. */
    public static HashSet getSnoozedAlarms() {
        // Filters getActiveAlarms, so an inactive alarm whose alarmIsSnoozed is still true is not
        // returned. The HashSet has no order, and getNextSnoozedAlarm does not need one.
        HashSet snoozed = new HashSet();
        synchronized (lock) {
            Iterator iter = getActiveAlarms(false).iterator();
            while (iter.hasNext()) {
                String alarmKey = (String)iter.next();
                if (Boolean.valueOf(getAlarmField(alarmKey, "alarmIsSnoozed"))) {
                    snoozed.add(alarmKey);
                }
            }
        }
        return snoozed;
    }

    /** Returns whether an alarm has a selected date after its trigger time. */
    public static boolean hasUpcomingMultipleDate(String alarmKey) {
        synchronized (lock) {
            String multipleDays = getAlarmField(
                    alarmKey, "alarmCalendarMultipleDaysSelectedDates"
            );
            long triggerTimeInMillis = Long.valueOf(getAlarmField(
                    alarmKey, "alarmTriggerTimeInMillis"
            ));

            // Determine whether any selected date lies beyond the trigger time
            Iterator iter = parseMultipleDaysDates(multipleDays).iterator();
            // Dates parse at local midnight, so a date counts only when its midnight lies after
            // the stored trigger. With a trigger at 09:00 on one selected day and another day two
            // days later, the later day qualifies and the same-day entry does not. An empty list
            // gives false.
            while (iter.hasNext()) {
                Calendar cal = (Calendar)iter.next();
                if (cal.getTimeInMillis() > triggerTimeInMillis) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Returns whether an alarm has reached its maximum number of snoozes. */
    public static boolean isSnoozeLimitReached(String alarmKey) {
        synchronized (lock) {
            int snoozedCount = Integer.valueOf(getAlarmField(
                    alarmKey,
                    "alarmSnoozedCount"
            ));

            int snoozeLimit = Integer.valueOf(getAlarmField(
                    alarmKey,
                    "pref_alarm_SnoozeMaximum"
            ));

            // A limit of 0 or less means unlimited snoozes. With limit 3 this is true once
            // alarmSnoozedCount reaches 3; snoozeAlarm raises that count at the start of each
            // snooze.
            return snoozeLimit > 0 && (snoozedCount >= snoozeLimit);
        }
    }

    /**
     * Mayday counts as off only when the stored duration is exactly the string "0".
     * getMaydayEndMillis and snoozeAlarm read the same field as minutes.
     */
    public static boolean isMaydayEnabled(String alarmKey) {
        return !(getAlarmField(
                alarmKey, "pref_alarm_MaydayDuration"
        ).equals("0"));
    }

    /**
     * Determines whether an alarm fulfills its conditions to be considered
     * "repeating."
     */
    public static boolean isRepeating(String alarmKey) {
        synchronized (lock) {
             int alarmType = Integer.valueOf(getAlarmField(
                     alarmKey,
                     "alarmType"
             ));
             // Types 3, 4 and 5 always repeat. Type 2 repeats while a selected date lies after its
             // trigger, and type 0 repeats when it has repeat days. Type 1 and any other value do
             // not repeat. The nested locking is allowed because Java monitors are reentrant.
             switch (alarmType) {
                 case 3:
                     return true;
                 case 4:
                     return true;
                 case 5:
                     return true;

                 // Only repeating while a selected date is still upcoming
                 case 2:
                     return hasUpcomingMultipleDate(alarmKey);

                 case 0:
                     return !getRepeatDaysSet(alarmKey).isEmpty();

                 default:
                     return false;
             }
        }
    }

    /** Returns whether the hour and minutes form a valid time of day. */
    public static boolean isValidTime(int hour, int minutes) {
        // Bounds of a 24-hour clock. createAlarm and updateAlarm check this before storing or
        // registering anything.
        return (hour >= 0 && hour <= 23) && (minutes >= 0 && minutes <= 59);
    }

    /** Normalizes an alarm label for search comparisons. */
    public static String normalizeLabel(String label) {
        // Trims, lowercases with the default locale, and removes . , ; ? ! and apostrophes, so
        // "Wake UP, now!" becomes "wake up now" and null becomes "". searchAlarms applies it to
        // both the query and every label, so both sides compare in the same form.
        label = (label == null) ? "" : label.trim().toLowerCase();
        label = label.replace(".", "");
        label = label.replace(",", "");
        label = label.replace(";", "");
        label = label.replace("?", "");
        label = label.replace("!", "");
        label = label.replace("'", "");
        return label;
    }

    /**
     * Updates the user's app widgets with the latest alarm information.
     */
    public static void updateAppWidgets(Context context) {
        try {
            // Without widgets only the next alarm preferences are cleared
            if (!hasAnyWidgets(context)) {
                // clearNextAlarmPrefs removes both the next alarm and the next timer names, so no
                // stale values remain while no widget exists.
                clearNextAlarmPrefs(context);
                return;
            }

            // The stored next alarm and next timer values are refreshed before any update
            // broadcast is sent.
            updateNextAlarmPrefs(context);
            TimerManager.updateNextTimerPrefs(context);
            updateNextAlarmWidgets(context);
            updateDigitalClockWidgets(context);

            ComponentName thisWidget = new ComponentName(
                    context, OneByOneWidgetProvider.class
            );
            AppWidgetManager appWidgetManager =
                    AppWidgetManager.getInstance(context);
            // The one-by-one provider gets the same explicit update broadcast with all its widget
            // ids as the other two providers. Nothing is sent when it has no instances.
            int[] appWidgetIds = appWidgetManager.getAppWidgetIds(thisWidget);
            if (appWidgetIds.length == 0) {
                return;
            }
            Intent intent = new Intent(
                    context, OneByOneWidgetProvider.class
            );
            intent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
            intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, appWidgetIds);
            context.sendBroadcast(intent);
        } catch (Exception e) {
            // Any failure is swallowed. It is reported through logMiscError only when the device
            // has a network connection.
            if (Utility.isNetworkConnected(context)) {
                e.getMessage();
                Utility.logMiscError(context, "widget_update_exception");
            }
        }
    }

    /** Clears the currently selected alarm key. */
    public static void clearCurrentAlarm() {
        // Resets to the empty string, the field's initial value, rather than to null.
        synchronized (lock) {
            currentAlarmKey = "";
        }
    }

    /** Stores whether the battery optimizer dialog has been shown. */
    public static void setBatteryOptimizerDialogShown(Context context, boolean shown) {
        // Opens the global file by name rather than through globalPreferences, so it works before
        // any AlarmStore exists. The constructor strips this key from defaultValues because it
        // shares that file.
        SharedPreferences prefs = context.createDeviceProtectedStorageContext().
                getSharedPreferences("AlarmGlobalPreferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("batteryOptimizerDialogShown", shown);
        editor.apply();
    }

    /** Whether the battery optimizer dialog has been shown, from the file setBatteryOptimizerDialogShown writes. */
    public static boolean isBatteryOptimizerDialogShown(Context context) {
        return context.createDeviceProtectedStorageContext().getSharedPreferences("AlarmGlobalPreferences", Context.MODE_PRIVATE)
                .getBoolean("batteryOptimizerDialogShown", false);
    }

    /**
     * Sets a preference in the global alarm shared preferences.
     */
    public static void putGlobalPref(Number value, String keyName) {
        synchronized (lock) {
            SharedPreferences.Editor editor = globalPreferences.edit();
            // Stored as a string in the global file but kept as the given Number in defaultValues.
            // putGlobalPref(6, "id") writes "6" and puts Integer 6, and both read the same through
            // toString. The constructor must have run, since globalPreferences and defaultValues
            // start out null.
            editor.putString(keyName, String.valueOf(value));
            editor.apply();

            // Timestamps are not alarm defaults
            if (!keyName.equals("lastUpdated") &&
                !keyName.equals("alarmListenerNextAlarm")) {
                defaultValues.put(keyName, value);
            }
        }
    }

    /** Clears shared preferences specific to an alarm. */
    public static void clearAlarmPrefs(
            AlarmStore self, String prefName, boolean deleteFile) {
        // commit() writes synchronously, so the alarm's values are emptied on disk before
        // deleteAlarmPrefsFile waits 50 ms and removes the file itself.
        self.context.createDeviceProtectedStorageContext().
                getSharedPreferences(prefName, Context.MODE_PRIVATE).
                edit().clear().commit();
        if (deleteFile) {
            self.deleteAlarmPrefsFile(prefName, true);
        }
    }

    public static void setAlarmFeatureEnabled(boolean enabled) {
        synchronized (lock) {
            alarmsSupported = enabled;
        }
    }

    /**
     * Builds the human-readable "time until alarm" string in __days,
     * __hours, __minutes format and displays a Toast notification
     * unless suppressed.
     */
    public static String getTimeUntilAlarmText(
            Context context, Calendar alarmTime, boolean allowToastDisplay) {
        // Negative for an alarm time already past, which the rounding below still handles.
        long timeUntil =
                alarmTime.getTimeInMillis() - System.currentTimeMillis();

        // Round up to the next full minute
        long remainder = timeUntil % 60000;
        // Rounds up to a whole minute: 59 s become 60000 ms and 61 s become 120000 ms. For a past
        // time, Java's remainder is negative, so -30000 turns into 60000 and also lands in the
        // one-minute case.
        timeUntil = timeUntil + (remainder == 0 ? 0 : 60000 - remainder);

        // After rounding, any value below 65000 is at most one minute. That case uses entry 0 of
        // the toast and text arrays and returns early.
        String[] set_times_raw = context.getResources().getStringArray(R.array.alarm_set_time_until);

        // Treat anything below 65 seconds (roughly 1 minute) as special case
        if (timeUntil < 65000) {
            if (allowToastDisplay) {
                ToastUtils.showToast(
                        context,
                        context.getResources().getStringArray(R.array.alarm_set_toast)[0],
                        true
                );
            }
            return set_times_raw[0];
        }

        // Get the total # of hours until alarm
        long hoursUntil = (timeUntil / (3600000));

        // Get the minutes after hoursUntil is confirmed
        long minutesUntil = (timeUntil / (60 * 1000)) % 60;

        // Convert hoursUntil to days and hours
        long daysUntil = hoursUntil / 24;
        // Example: 26.5 hours (95400000 ms) gives hoursUntil 26 and minutesUntil 30, then
        // daysUntil 1 and hoursUntil 2.
        hoursUntil = hoursUntil % 24;

        // Build the singular/plural language strings
        String daysText = AlarmHolder.getQuantityText(
                context, R.plurals.days, daysUntil
        );

        String minutesText = AlarmHolder.getQuantityText(
                context, R.plurals.minutes, minutesUntil
        );

        String hoursText = AlarmHolder.getQuantityText(
                context, R.plurals.hours, hoursUntil
        );

        // Get which outcome based on days/hours/minutes values
        int setTimeSwitch = 0;
        // Each non-zero unit sets one bit (days 1, hours 2, minutes 4) to pick the array entry.
        // The example above gives 7, and exactly two hours gives 2. Past the early return at least
        // one unit is non-zero, so index 0 is reached only through that return.
        if (daysUntil > 0) {
            setTimeSwitch |= (1 << 0);
        }
        if (hoursUntil > 0) {
            setTimeSwitch |= (1 << 1);
        }
        if (minutesUntil > 0) {
            setTimeSwitch |=  (1 << 2);
        }
        if (allowToastDisplay) {
            // All three quantity texts are always passed. String.format ignores surplus arguments,
            // so an entry may use only some of them.
            String toastString = String.format(
                    context.getResources().getStringArray(R.array.alarm_set_toast)[setTimeSwitch],
                    daysText,
                    hoursText,
                    minutesText
            );

            // Show the toast now, or keep it for later display
            if (!ThemedBaseActivity.permissionRationaleShown) {
                ToastUtils.showToast(
                        context, toastString, true
                );
            } else {
                // While a permission rationale is showing, the text is stored as
                // ThemedBaseActivity.pendingToast with a time 2500 ms from now instead of being
                // shown.
                NextTimerInfo timerInfo = new NextTimerInfo(0);
                timerInfo.text = toastString;
                timerInfo.timeMillis = System.currentTimeMillis() + 2500L;
                timerInfo.snoozed = false;
                ThemedBaseActivity.pendingToast = timerInfo;
            }
        }
        // The returned text uses the same mask and arguments as the toast, taken from the
        // alarm_set_time_until array.
        return String.format(
                set_times_raw[setTimeSwitch],
                daysText,
                hoursText,
                minutesText
        );
    }

    /** Clear the next alarm SharedPreferences settings. */
    public static void clearNextAlarmPrefs(Context context) {
        // putString with null removes the key, so getNextAlarmInfo returns null afterwards. The
        // trigger time, label and snooze flag stay in the file.
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(
                context.createDeviceProtectedStorageContext()
        );
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("NextAlarmName", null);
        editor.putString("NextTimerName", null);
        editor.apply();
    }

    /**
     * Parses the stored <em>Calendar Days</em> (day/month/year, comma
     * separated) into a list of Calendars at midnight.
     */
    public static LinkedList parseMultipleDaysDates(String serializedDates) {
        // Each entry reads day/month/year, with the month counted from 0 like Calendar.MONTH,
        // which is the form formatMultipleDaysDates writes. An empty string gives an empty list.
        LinkedList returnList = new LinkedList();
        if (serializedDates.isEmpty()) {
            return returnList;
        }

        try {
            // Set a generic starting Calendar to ensure all times = midnight
            Calendar zenith = Calendar.getInstance();
            // The template's day is set to 15 so it stays valid in any month until the real year,
            // month and day are applied.
            zenith.set(Calendar.DAY_OF_MONTH, 15);
            zenith.set(Calendar.MILLISECOND, 0);
            zenith.set(Calendar.SECOND, 0);
            zenith.set(Calendar.MINUTE, 0);
            zenith.set(Calendar.HOUR_OF_DAY, 0);

            // Parse each comma-delimited Calendar (day/month/year) from string
            String[] dateArray = serializedDates.split(",");
            for (String date : dateArray) {
                String[] datePieces = date.split("/");
                // Each date gets its own clone, so setting the alarm time on one element later
                // (refreshMultipleDays, enableAlarm) leaves the others untouched.
                Calendar calendar = (Calendar)zenith.clone();
                calendar.set(Calendar.YEAR, Integer.valueOf(datePieces[2]));
                calendar.set(Calendar.MONTH, Integer.valueOf(datePieces[1]));
                calendar.set(Calendar.DAY_OF_MONTH, Integer.valueOf(datePieces[0]));

                // Add date to return list
                returnList.add(calendar);
            }
        } catch (Exception e) {
            // On a malformed entry the error is logged and the dates parsed before it are
            // returned, so a bad last entry still leaves the earlier dates usable.
            ErrorLogger.logError(
                    e,
                    new StringBuilder("convertMultipleCalendarDaysFromString() - error " +
                    "converting Calendars from string: "),
                    "AlarmManager"
            );
        }
        returnList.size();
        return returnList;
    }

    /**
     * Formats a list of <em>Calendar Days</em> into a string for storage.
     */
    public static String formatMultipleDaysDates(List daysList) {
        // Keying by milliseconds sorts the dates ascending and collapses Calendars with identical
        // times. calculateTriggerMillis relies on that order when it takes element 0.
        TreeMap formatted = new TreeMap();
        Iterator iter = daysList.iterator();
        while (iter.hasNext()) {
            Calendar c = (Calendar)iter.next();
            formatted.put(c.getTimeInMillis(), c);
        }

        LinkedList returnList = new LinkedList();
        iter = formatted.keySet().iterator();
        while (iter.hasNext()) {
            // Writes day/month/year with the 0-based month, so the 5th of January becomes
            // "5/0/<year>". The time of day is dropped, and parsing restores it as midnight.
            Calendar c = (Calendar)formatted.get(iter.next());
            returnList.add(
                    c.get(Calendar.DAY_OF_MONTH) + "/" +
                    c.get(Calendar.MONTH) + "/" + c.get(Calendar.YEAR)
            );
        }
        // Entries are joined with commas and no spaces, matching the split in
        // parseMultipleDaysDates.
        return TextUtils.join(",", returnList);
    }

    /** Stores the next alarm in the SharedPreferences settings. */
    public static void updateNextAlarmPrefs(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(
                context.createDeviceProtectedStorageContext()
        );
        SharedPreferences.Editor editor = prefs.edit();

        synchronized (lock) {
            // Ensures the alarms are loaded
            new AlarmStore(context);
            String nextAlarm = getNextActiveAlarm();

            // Always set the next alarm regardless to clear old data
            editor.putString("NextAlarmName", nextAlarm);

            // If there IS a next alarm set, set the supplemental info
            if (nextAlarm != null) {
                // The supplemental values are written only when a next alarm exists. Otherwise the
                // old ones stay, and getNextAlarmInfo ignores them because the name was just
                // removed.
                editor.putLong("NextAlarmTriggerMillis",
                        Long.valueOf(getAlarmField(
                                nextAlarm,
                                "alarmTriggerTimeInMillis"
                        ))
                );
                editor.putString("NextAlarmLabel",
                        getAlarmField(
                                nextAlarm,
                                "label"
                        )
                );
                editor.putBoolean("NextAlarmSnoozed",
                        Boolean.valueOf(getAlarmField(
                                nextAlarm,
                                "alarmIsSnoozed"
                        ))
                );
            }
            editor.apply();
        }
    }

    /**
     * Updates all the widgets with the latest alarm information, either on a
     * background task or directly.
     */
    public static void triggerWidgetUpdate(Context context, boolean async) {
        // While updatesSuspended is set, neither path runs, so requests made in that period are
        // dropped, not queued.
        if (updatesSuspended) {
            return;
        }
        if (async) {
            // The async path hands the work to AsyncWorker as a TaskRunnable; the other path runs
            // updateAppWidgets on the calling thread.
            AsyncWorker.post(
                    new TaskRunnable(context, 4)
            );
        } else {
            updateAppWidgets(context);
        }
    }

    /** Sends an update broadcast to the digital clock widgets, if any. */
    public static void updateDigitalClockWidgets(Context context) {
        // An explicit broadcast to this provider only, carrying the ids of all its instances;
        // nothing is sent when there are none.
        ComponentName thisWidget = new ComponentName(
                context, DigitalClockWidgetProvider.class
        );
        AppWidgetManager appWidgetManager =
                AppWidgetManager.getInstance(context);
        int[] appWidgetIds = appWidgetManager.getAppWidgetIds(thisWidget);
        if (appWidgetIds.length == 0) {
            return;
        }
        Intent intent = new Intent(
                context, DigitalClockWidgetProvider.class
        );
        intent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, appWidgetIds);
        context.sendBroadcast(intent);
    }

    /** Sends an update broadcast to the next alarm widgets, if any. */
    public static void updateNextAlarmWidgets(Context context) {
        // Same pattern as updateDigitalClockWidgets, applied to the next-alarm provider.
        ComponentName thisWidget = new ComponentName(
                context, NextAlarmWidgetProvider.class
        );
        AppWidgetManager appWidgetManager =
                AppWidgetManager.getInstance(context);
        int[] appWidgetIds = appWidgetManager.getAppWidgetIds(thisWidget);
        if (appWidgetIds.length == 0) {
            return;
        }
        Intent intent = new Intent(
                context, NextAlarmWidgetProvider.class
        );
        intent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, appWidgetIds);
        context.sendBroadcast(intent);
    }

    /**
     * Moves a calendar alarm forward by its repeat interval until it lies
     * after both the current time and the skip time.
     */
    public static void advanceCalendarToFuture(
            Calendar calendar,
            int alarmType,
            int repeatInterval,
            int year,
            int month,
            int day,
            int hourOfDay,
            int minuteOfHour,
            long currentTime,
            long snoozeTime) {
       // The result must end up later than both the current time and the skip time, whichever is
       // later.
       long nowPlusOne = (snoozeTime > currentTime) ? snoozeTime : currentTime;
       // With a skip time, the walk starts from that skipped occurrence, so the first step lands
       // one interval after it. Otherwise it starts from the stored start date and time. Whatever
       // the calendar held before is overwritten either way.
       if (snoozeTime > 0) {
           calendar.setTimeInMillis(snoozeTime);
       } else {
           calendar.set(Calendar.YEAR, year);
           calendar.set(Calendar.MONTH, month);
           calendar.set(Calendar.DAY_OF_MONTH, day);
           calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
           calendar.set(Calendar.MINUTE, minuteOfHour);
           calendar.set(Calendar.SECOND, 0);
           calendar.set(Calendar.MILLISECOND, 0);
       }

       // repeatInterval must be positive for this loop to end. Type 3 adds months, type 4 adds
       // WEEK_OF_MONTH units (whole weeks to the Calendar), and every other type adds days. For
       // example, a type 3 start on day 10 with interval 2 steps two months at a time until it
       // passes now.
       while (calendar.getTimeInMillis() <= nowPlusOne) {
           switch (alarmType) {
           case 3:
               calendar.add(Calendar.MONTH, repeatInterval);
               break;
           case 4:
               calendar.add(Calendar.WEEK_OF_MONTH, repeatInterval);
               break;
           default:
               calendar.add(Calendar.DAY_OF_MONTH, repeatInterval);
               break;
           }
       }

       // Validate day of month -- can't have Feb 30
       if (alarmType == 3) {
           // Calendar.add clamps the day to a shorter month, and later additions keep the clamped
           // day. A day-31 alarm moved into a 30-day month becomes 30 and stays 30 in the next
           // 31-day month. So the requested day is set again here, capped at this month's length.
           // The day can only rise, so the result stays in the future.
           int maxDay = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
           calendar.set(
                   Calendar.DAY_OF_MONTH, (day > maxDay) ? maxDay : day
           );
       }

       // A skip-time start may carry another hour and minute, such as a snoozed time, so the
       // alarm's own time of day is put back.
       calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
       calendar.set(Calendar.MINUTE, minuteOfHour);
       Objects.toString(calendar.getTime());
    }

    /**
     * Determine if any widgets are currently installed. This is used to
     * prevent unnecessary processing if no active widgets.
     */
    public static boolean hasAnyWidgets(Context context) {
        // Checks the three providers in turn and returns true at the first one with instances. A
        // failure while querying counts as no widgets and is logged only with a network
        // connection.
        try {
            ComponentName digitalClockWidget = new ComponentName(
                    context, DigitalClockWidgetProvider.class
            );
            int[] appWidgetIds = AppWidgetManager.getInstance(context).
                    getAppWidgetIds(digitalClockWidget);
            if (appWidgetIds.length != 0) {
                return true;
            }

            ComponentName nextAlarmWidget = new ComponentName(
                    context, NextAlarmWidgetProvider.class
            );
            appWidgetIds = AppWidgetManager.getInstance(context).
                    getAppWidgetIds(nextAlarmWidget);
            if (appWidgetIds.length != 0) {
                return true;
            }

            ComponentName oneByOneWidget = new ComponentName(
                    context, OneByOneWidgetProvider.class
            );
            appWidgetIds = AppWidgetManager.getInstance(context).
                    getAppWidgetIds(oneByOneWidget);
            if (appWidgetIds.length != 0) {
                return true;
            }
        } catch (Exception e) {
            if (Utility.isNetworkConnected(context)) {
                e.getMessage();
                Utility.logMiscError(context, "widget_count_exception");
            }
        }
        return false;
    }

    /** Returns all actively enabled alarms. */
    public static TreeSet getActiveAlarms(boolean doPrint) {
        // A new TreeSet in key string order, so callers can change alarm fields while iterating
        // it.
        TreeSet active = new TreeSet();
        synchronized (lock) {
            Iterator iter = alarms.keySet().iterator();
            while (iter.hasNext()) {
                String alarmKey = (String)iter.next();
                Object enabled = ((Map)alarms.get(alarmKey)).get(
                        "isActive"
                );
                // isActive may be a Boolean or a loaded string. toString plus Boolean.valueOf
                // treats both alike, and an absent value counts as inactive.
                if (enabled != null && Boolean.valueOf(enabled.toString())) {
                    active.add(alarmKey);
                }
            }
        }
        if (doPrint) {
            active.toString();
        }
        return active;
    }

    /** Builds a zero-padded sort key from the three values. */
    public static String buildSortKey(Long first, Long second, Long third) {
        // Each value is zero-padded to ten digits, so string order equals numeric order for
        // non-negative values of up to ten digits. (8, 0, 12) gives
        // "0000000008_0000000000_0000000012". Locale.US keeps the digits ASCII whatever the device
        // locale.
        Locale locale = Locale.US;
        return String.format(locale, "%010d", first) + "_" +
                String.format(locale, "%010d", second) + "_" +
                String.format(locale, "%010d", third);
    }

    /**
     * Gets the Mayday end time in milliseconds, based on the original
     * trigger time.
     */
    public static long getMaydayEndMillis(String alarmKey) {
        synchronized (lock) {
            // With original trigger T and a duration of "10", the end is T + 600000. snoozeAlarm
            // never changes alarmOriginalTriggerTime, so this end stays fixed across snoozes.
            long triggerTime = Long.valueOf(getAlarmField(
                    alarmKey,
                    "alarmOriginalTriggerTime"
            ));

            // Add the duration to get the true Mayday expiry
            return Integer.valueOf(getAlarmField(
                    alarmKey,
                    "pref_alarm_MaydayDuration"
            )).intValue() * 60000L + triggerTime;
        }
    }

    /** Gathers a snapshot of counts of alarms. */
    public final AlarmStats getAlarmCounts() {
        AlarmStats counts;
        synchronized (lock) {
            counts = new AlarmStats(3);
            Object[] alarmKeys = getSortedAlarmKeys();
            for (Object key : alarmKeys) {
                String alarmKey = key.toString();
                // Each alarm adds to exactly one of active or inactive, and to exactly one of
                // one-time, repeating or calendar. Only type 0 is split by repeat days; every
                // other type counts as calendar. Order is irrelevant here, though
                // getSortedAlarmKeys still reads its display-order setting.
                if (
                        Boolean.valueOf(getAlarmField(
                                alarmKey, "isActive"
                        ))
                ) {
                    counts.activeCount++;
                } else {
                    counts.inactiveCount++;
                }

                int alarmType = Integer.valueOf(getAlarmField(
                        alarmKey, "alarmType"
                ));
                if (alarmType == 0) {
                    if (getAlarmField(
                            alarmKey, "alarmRepeatDays"
                    ).isEmpty()) {
                        counts.oneTimeCount++;
                    } else {
                        counts.repeatingCount++;
                    }
                } else {
                    counts.calendarCount++;
                }
            }
        }
        return counts;
    }

    /** Calculates the trigger time for a calendar alarm and returns it. */
    public final long calculateTriggerMillis(String alarmKey) {
        long triggerMillis;
        synchronized (lock) {
            // Get base Calendar and reset any trailing values for consistency
            Calendar cal = Calendar.getInstance();
            // The base is local midnight on the 15th of the current month, a valid starting point
            // for the branches that set only some fields. The type 2 branches replace it
            // completely.
            cal.set(Calendar.MILLISECOND, 0);
            cal.set(Calendar.SECOND, 0);
            cal.set(Calendar.MINUTE, 0);
            cal.set(Calendar.HOUR_OF_DAY, 0);
            cal.set(Calendar.DAY_OF_MONTH, 15);

            // Get commonly used fields
            int day = Integer.valueOf(getAlarmField(
                    alarmKey,
                    "alarmCalendarDay"
            ));
            int hour = Integer.valueOf(getAlarmField(
                    alarmKey,
                    "alarmTriggerHourOfDay"
            ));
            int minute = Integer.valueOf(getAlarmField(
                    alarmKey,
                    "alarmTriggerMinutes"
            ));
            int alarmType = Integer.valueOf(getAlarmField(
                    alarmKey,
                    "alarmType"
            ));
            // Type 1 is one fixed date: stored year, 0-based month and day at the alarm's time. It
            // is returned even when already past; enableAlarm compares it against the current time
            // itself.
            if (alarmType == 1) {
                cal.set(Calendar.YEAR, Integer.valueOf(getAlarmField(
                        alarmKey,
                        "alarmCalendarYear"
                )));
                cal.set(Calendar.MONTH, Integer.valueOf(getAlarmField(
                        alarmKey,
                        "alarmCalendarMonth"
                )));
                cal.set(Calendar.DAY_OF_MONTH, day);
                cal.set(Calendar.HOUR_OF_DAY, hour);
                cal.set(Calendar.MINUTE, minute);
            } else if (
                    alarmType == 3 ||
                    alarmType == 4 ||
                    alarmType == 5
            ) {
                // Types 3 to 5 are walked forward from their start date with no skip time, giving
                // their first occurrence after now.
                advanceCalendarToFuture(
                        cal,
                        alarmType,
                        Integer.valueOf(getAlarmField(
                                alarmKey,
                                "alarmCalendarRepeatInterval")),
                        Integer.valueOf(getAlarmField(
                                alarmKey,
                                "alarmCalendarYear")),
                        Integer.valueOf(getAlarmField(
                                alarmKey,
                                "alarmCalendarMonth")),
                        day,
                        hour,
                        minute,
                        System.currentTimeMillis(),
                        0L
                );
            } else if (alarmType != 2) {
                // Any other type, type 0 included, is only logged and the base value is returned.
                // Callers in this class pass only non-zero types.
                Logger2.error(
                        "AlarmManager",
                        "getCalendarTriggerMillis() - unknown alarmType: " +
                        alarmType
                );
            } else if (!refreshMultipleDays(alarmKey)) {
                // No upcoming dates: keep the stored trigger time
                cal.setTimeInMillis(
                        Long.valueOf(getAlarmField(
                                alarmKey,
                                "alarmTriggerTimeInMillis"
                        ))
                );
            } else {
                // Use the first remaining date at the alarm's time
                cal = (Calendar)parseMultipleDaysDates(getAlarmField(
                        alarmKey,
                        "alarmCalendarMultipleDaysSelectedDates"
                )).get(0);
                // refreshMultipleDays has just dropped past dates and rewritten the rest in
                // ascending order, so element 0 is the earliest future date. Calling this method
                // for type 2 therefore also rewrites the stored dates.
                cal.set(Calendar.HOUR_OF_DAY, hour);
                cal.set(Calendar.MINUTE, minute);
            }
            triggerMillis = cal.getTimeInMillis();
        }
        return triggerMillis;
    }

    /**
     * Puts the default alarm settings from the app preferences into the map.
     */
    public final void putDefaultPrefs(Map target) {
        // Copies each alarm-level setting from SettingsManager as it stands now. createAlarm and
        // createPreviewAlarm call this on the shared defaultValues just before copying them, so a
        // new alarm takes the current settings rather than those loaded at start-up.
        Context context = this.context;
        target.put("pref_alarm_MaydayDuration", SettingsManager.getStringPref(context, "pref_alarm_MaydayDuration"));
        target.put("pref_alarm_SoundType", SettingsManager.getStringPref(context, "pref_alarm_SoundType"));
        target.put("pref_alarm_SoundTypeCustomRadioTitle", SettingsManager.getStringPref(context, "pref_alarm_SoundTypeCustomRadioTitle"));
        target.put("pref_alarm_SoundTypeCustomRadioLocation", SettingsManager.getStringPref(context, "pref_alarm_SoundTypeCustomRadioLocation"));
        target.put("pref_alarm_SoundTypeMusicLocation", SettingsManager.getStringPref(context, "pref_alarm_SoundTypeMusicLocation"));
        target.put("pref_alarm_SoundTypeMusicTitle", SettingsManager.getStringPref(context, "pref_alarm_SoundTypeMusicTitle"));
        target.put("pref_alarm_SoundTypePlaylistLocation", SettingsManager.getStringPref(context, "pref_alarm_SoundTypePlaylistLocation"));
        target.put("pref_alarm_SoundTypePlaylistTitle", SettingsManager.getStringPref(context, "pref_alarm_SoundTypePlaylistTitle"));
        target.put("pref_alarm_SoundTypePlaylistOrder", SettingsManager.getStringPref(context, "pref_alarm_SoundTypePlaylistOrder"));
        target.put("pref_alarm_SoundTypeRadioLastGenre", SettingsManager.getStringPref(context, "pref_alarm_SoundTypeRadioLastGenre"));
        target.put("pref_alarm_SoundTypeRadioLocation", SettingsManager.getStringPref(context, "pref_alarm_SoundTypeRadioLocation"));
        target.put("pref_alarm_SoundTypeRadioStationId", SettingsManager.getStringPref(context, "pref_alarm_SoundTypeRadioStationId"));
        target.put("pref_alarm_SoundTypeRadioTitle", SettingsManager.getStringPref(context, "pref_alarm_SoundTypeRadioTitle"));
        target.put("pref_alarm_SoundTypeRadioUserLocale", SettingsManager.getStringPref(context, "pref_alarm_SoundTypeRadioUserLocale"));
        target.put("pref_alarm_SoundTypeRingtoneLocation", SettingsManager.getStringPref(context, "pref_alarm_SoundTypeRingtoneLocation"));
        target.put("pref_alarm_SoundTypeRingtoneTitle", SettingsManager.getStringPref(context, "pref_alarm_SoundTypeRingtoneTitle"));
        target.put("pref_alarm_SoundTypeRandomMusicLocation", SettingsManager.getStringPref(context, "pref_alarm_SoundTypeRandomMusicLocation"));
        target.put("pref_alarm_SoundTypeRandomMusicTitle", SettingsManager.getStringPref(context, "pref_alarm_SoundTypeRandomMusicTitle"));
        target.put("pref_alarm_Volume", SettingsManager.getStringPref(context, "pref_alarm_Volume"));
        target.put("pref_alarm_VolumeCrescendoDuration", SettingsManager.getStringPref(context, "pref_alarm_VolumeCrescendoDuration"));
        target.put("pref_alarm_SpeakTimeDelay", SettingsManager.getStringPref(context, "pref_alarm_SpeakTimeDelay"));
        target.put("pref_alarm_SnoozeDuration", SettingsManager.getStringPref(context, "pref_alarm_SnoozeDuration"));
        target.put("pref_alarm_SnoozeShorten", SettingsManager.getStringPref(context, "pref_alarm_SnoozeShorten"));
        target.put("pref_alarm_SnoozeMaximum", SettingsManager.getStringPref(context, "pref_alarm_SnoozeMaximum"));
        target.put("pref_alarm_AutoSnoozeDuration", SettingsManager.getStringPref(context, "pref_alarm_AutoSnoozeDuration"));
        target.put("pref_alarm_AutoDismissDuration", SettingsManager.getStringPref(context, "pref_alarm_AutoDismissDuration"));
        target.put("pref_alarm_SnoozeEnabled", SettingsManager.getBooleanPref(context, "pref_alarm_SnoozeEnabled"));
        target.put("pref_alarm_UpcomingNotification", SettingsManager.getBooleanPref(context, "pref_alarm_UpcomingNotification"));
        target.put("pref_alarm_VibrationEnabled", SettingsManager.getBooleanPref(context, "pref_alarm_VibrationEnabled"));
        target.put("pref_alarm_SnoozeMethod", SettingsManager.getStringPref(context, "pref_alarm_SnoozeMethod"));
        target.put("pref_alarm_DismissMethod", SettingsManager.getStringPref(context, "pref_alarm_DismissMethod"));
        target.put("pref_alarm_MathSnoozeDifficulty", SettingsManager.getStringPref(context, "pref_alarm_MathSnoozeDifficulty"));
        target.put("pref_alarm_MathDismissDifficulty", SettingsManager.getStringPref(context, "pref_alarm_MathDismissDifficulty"));
        target.put("pref_alarm_MathSnoozeQuestions", SettingsManager.getStringPref(context, "pref_alarm_MathSnoozeQuestions"));
        target.put("pref_alarm_MathDismissQuestions", SettingsManager.getStringPref(context, "pref_alarm_MathDismissQuestions"));
        target.put("pref_alarm_ShakeDismissAttempts", SettingsManager.getStringPref(context, "pref_alarm_ShakeDismissAttempts"));
        target.put("pref_alarm_ShakeSnoozeAttempts", SettingsManager.getStringPref(context, "pref_alarm_ShakeSnoozeAttempts"));
        target.put("pref_alarm_VolumePreventLoweringEnabled", SettingsManager.getBooleanPref(context, "pref_alarm_VolumePreventLoweringEnabled"));
        target.put("pref_alarm_SpeakTimeRepeat", SettingsManager.getStringPref(context, "pref_alarm_SpeakTimeRepeat"));
        target.put("pref_alarm_WalkingDismissSteps", SettingsManager.getStringPref(context, "pref_alarm_WalkingDismissSteps"));
        target.put("pref_alarm_WalkingSnoozeSteps", SettingsManager.getStringPref(context, "pref_alarm_WalkingSnoozeSteps"));
    }

    /** Returns the sorted alarm keys whose label matches the query. */
    public final Object[] searchAlarms(String query) {
        final Set filteredAlarms = new LinkedHashSet();
        // An empty normalized query keeps every alarm. Otherwise the normalized label must contain
        // the query: "Wake!" becomes "wake" and matches "Early wake-up".
        final String filter = normalizeLabel(query);

        synchronized (lock) {
            Object[] alarmKeys = getSortedAlarmKeys();
            for (Object key : alarmKeys) {
                String alarmKey = key.toString();
                if (filter.isEmpty() || normalizeLabel(getAlarmField(
                        alarmKey,
                        "label"
                )).contains(filter)) {
                    filteredAlarms.add(alarmKey);
                }
            }
        }
        // Results keep the order of getSortedAlarmKeys.
        return filteredAlarms.toArray();
    }

    /** Returns the numeric id of an alarm. */
    public final Integer getAlarmId(String alarmKey) {
        // The id parsed here is also the PendingIntent request code, job id and notification id
        // used elsewhere in this class.
        return Integer.valueOf(getAlarmField(
                alarmKey,
                "id"
        ));
    }

    /**
     * Returns all alarm keys in display order (active alarms first by trigger
     * time when that order is selected, otherwise by time of day).
     */
    public final Object[] getSortedAlarmKeys() {
        TreeMap sortedAlarms = new TreeMap();
        // With display order "1", active alarms are keyed "active_<trigger>_<id>", and all others
        // "inactive_" plus padded hour, minute and id. "active_" sorts before "inactive_", so
        // active alarms come first, earliest trigger first, and the rest follow by time of day.
        // With any other setting, every alarm orders by time of day.
        boolean sortActive = SettingsManager.getStringPref(
                context, "pref_general_AlarmDisplayOrder"
        ).equals("1");

        synchronized (lock) {
            Iterator iter = alarms.keySet().iterator();
            while (iter.hasNext()) {
                String alarmKey = (String)iter.next();
                String sortKey;
                if (Boolean.valueOf(getAlarmField(alarmKey, "isActive")) && sortActive) {
                    Long triggerTime = Long.valueOf(getAlarmField(
                            alarmKey,
                            "alarmTriggerTimeInMillis"
                    ));
                    sortKey = "active_" + triggerTime + "_" +
                            String.format(
                                    Locale.US,
                                    "%010d",
                                    Long.valueOf(getAlarmField(alarmKey, "id"))
                            );
                } else {
                    // 07:30 with id 4 gives "inactive_0000000007_0000000030_0000000004". The id
                    // keeps alarms at the same time from overwriting each other in the TreeMap.
                    sortKey = "inactive_" + buildSortKey(
                            Long.valueOf(getAlarmField(alarmKey, "alarmTriggerHourOfDay")),
                            Long.valueOf(getAlarmField(alarmKey, "alarmTriggerMinutes")),
                            Long.valueOf(getAlarmField(alarmKey, "id"))
                    );
                }
                sortedAlarms.put(sortKey, alarmKey);
            }
        }
        Arrays.toString(sortedAlarms.values().toArray());
        return sortedAlarms.values().toArray();
    }

    /** Converts a set of Calendar days of week to a formatted string. */
    public final String formatRepeatDays(Set daysSet, boolean uppercase) {
        // null and an empty set both give the empty string.
        if (daysSet == null || daysSet.isEmpty()) {
            return "";
        }

        Set dayTexts = new LinkedHashSet();
        TreeSet sortedSet = new TreeSet(daysSet);
        Context context = this.context;
        String joinedString;

        // If all days are selected, simply say 'Every day'
        if (sortedSet.size() == 7) {
            // Seven distinct day values produce the single every-day text.
            joinedString = context.getString(R.string.day_every_day);
        } else {
            int firstWeekDay = Calendar.getInstance(
                    Locale.getDefault()).getFirstDayOfWeek();
            Set formatSet = new LinkedHashSet();

            // Order the days starting from the locale's first day of week
            if (firstWeekDay == Calendar.MONDAY) {
                // A Monday-first locale moves Sunday (1) to the end, so {1, 2, 6} is listed
                // Monday, Friday, Sunday. A Saturday-first locale moves Saturday to the front. Any
                // other locale keeps Sunday-to-Saturday order.
                boolean removed = sortedSet.remove(Calendar.SUNDAY);
                formatSet.addAll(sortedSet);
                if (removed) {
                    formatSet.add(Calendar.SUNDAY);
                }
            } else {
                if (firstWeekDay == Calendar.SATURDAY && sortedSet.remove(Calendar.SATURDAY)) {
                    formatSet.add(Calendar.SATURDAY);
                }
                formatSet.addAll(sortedSet);
            }

            // Formatting loop
            Iterator iter = formatSet.iterator();
            while (iter.hasNext()) {
                Integer day = (Integer)iter.next();
                dayTexts.add(getDayAbbreviation(context, day));
            }

            joinedString = TextUtils.join(
                    ", ", dayTexts
            );
        }
        // toUpperCase uses the default locale.
        return uppercase ? joinedString.toUpperCase() : joinedString;
    }

    /**
     * Returns the "time until next alarm" text, or an empty string if there
     * is no upcoming alarm.
     */
    public final String getNextAlarmTimeText() {
        String displayString = "";

        // Passes false to getTimeUntilAlarmText, so no toast appears. The result is empty when no
        // active alarm lies in the future.
        Long triggerTime = getNextTriggerMillis();
        if (triggerTime != null && triggerTime > System.currentTimeMillis()) {
            Calendar nextAlarm = Calendar.getInstance();
            nextAlarm.setTimeInMillis(triggerTime);
            displayString = getTimeUntilAlarmText(
                    context, nextAlarm, false
            );
        }
        return displayString;
    }

    /** Return true if specified alarm is not yet expired, false otherwise. */
    public final boolean isAlarmNotExpired(String alarmKey) {
        try {
            long triggerTime = Long.valueOf(getAlarmField(
                    alarmKey,
                    "alarmTriggerTimeInMillis"
            ));
            // Inactive alarms are OK; they can edit
            Boolean activeState = Boolean.valueOf(getAlarmField(
                    alarmKey,
                    "isActive"
            ));
            // An active alarm whose trigger is within 400 ms of now, or already past, counts as
            // expired; an inactive one never does. An active trigger at now + 300 gives false. Any
            // parse failure, such as an absent field, also gives false.
            if (
                    activeState && triggerTime <=
                            System.currentTimeMillis() + 400L
            ) {
                return false;
            }
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    /**
     * Puts the default key-value pairs of a new alarm into the map.
     */
    @Override
    public final void putDefaultValues(Map newAlarm) {
        // The superclass values go in first so the ones below can override them, and
        // putDefaultPrefs runs last so current app settings win over both. These values are typed
        // (Integer, Boolean, Long), unlike the strings loaded from files, and
        // alarmOriginalTriggerTime is the time of this call.
        super.putDefaultValues(newAlarm);

        newAlarm.put("alarmCalendarDay", 0);
        newAlarm.put("alarmCalendarMonth", 0);
        newAlarm.put("alarmCalendarYear", 0);
        newAlarm.put("alarmCalendarRepeatInterval", 1);
        newAlarm.put("alarmCalendarMultipleDaysSelectedDates", "");
        newAlarm.put("alarmDeleteAfterDismissed", false);
        newAlarm.put("alarmIsPreview", false);
        newAlarm.put("alarmRepeatDays", "");
        newAlarm.put("alarmSkipTimeMillis", 0);
        newAlarm.put("alarmIsSnoozed", false);
        newAlarm.put("alarmSnoozedCount", 0);
        newAlarm.put("alarmSnoozedDurationMillis", 0);
        newAlarm.put("alarmSnoozedDurationMillisCumulative", 0);
        newAlarm.put("alarmOriginalTriggerTime", System.currentTimeMillis());
        newAlarm.put("alarmTriggerHourOfDay", 0);
        newAlarm.put("alarmTriggerMinutes", 0);
        newAlarm.put("alarmTriggerTimeInMillis", 0);
        newAlarm.put("alarmType", 0);
        putDefaultPrefs(newAlarm);
    }

    /**
     * Sets the system alarm again for an active alarm whose trigger time
     * passed more than 30 seconds ago.
     */
    public final void reactivateFailedAlarm(String alarmKey) {
        synchronized (lock) {
            try {
                // Reset flag for repeat calls
                reactivated = false;

                // Do nothing for the alarm currently handled by the service
                if (alarmKey.equals(AlarmService.activeEventId)) {
                    // The alarm being handled right now by AlarmService is never touched.
                    return;
                }

                // Do not reactivate the alarm shortly after boot
                if (SystemClock.elapsedRealtime() < 120000) {
                    // elapsedRealtime counts from boot, so nothing is reactivated during the first
                    // 120000 ms of uptime.
                    return;
                }

                // Also, make sure alarm is still active before reactivating...
                boolean alarmEnabled = Boolean.valueOf(getAlarmField(
                        alarmKey, "isActive"
                ));
                if (!alarmEnabled) {
                    return;
                }

                long verifyStart = Long.valueOf(getAlarmField(
                        alarmKey, "alarmTriggerTimeInMillis"
                ));

                // Only an alarm more than 30000 ms past its trigger is set again, at that same
                // stored time, with no notification scheduling and no widget update. 45 s late
                // qualifies; 10 s late does not.
                if (System.currentTimeMillis() - verifyStart > 30000) {
                    Logger2.warn(
                            "AlarmManager",
                            "reactivateFailedAlarm(" + alarmKey + ") - " +
                            "reactivating alarm"
                    );
                    activateSystemAlarm(
                            alarmKey, verifyStart, false, false, false
                    );
                    // reactivateCount grows across calls, while reactivated marks only this call;
                    // showReactivatedWarning needs both.
                    reactivateCount++;
                    reactivated = true;

                    Bundle extraInfo = Utility.
                            getAnalyticsDeviceBundle();

                    // Log whether user has any apps allowed to not optimize battery
                    extraInfo.putString(
                            "battery_optimizations_ignored",
                            Utility.getBatteryOptimizationsIgnored(context)
                    );

                    Utility.logAnalyticsEvent(
                            context,
                            "error_reactivate_alarm",
                            extraInfo
                    );
                }
            } catch (Exception e) {
                // A failure is logged and not rethrown.
                Logger2.error(
                        "AlarmManager",
                        "reactivateFailedAlarm(" + alarmKey + ") - error " +
                        "trying to reactivate alarm: " + e.getMessage()
                );
            }
        }
    }

    /** Resets all active alarms after a restore. */
    public final void resetAlarmsPostRestore() {
        synchronized (lock) {
            TreeSet activeAlarms = getActiveAlarms(true);
            Logger2.warn(
                    "AlarmManager",
                    "resetAlarmsPostRestore() - active alarms being reset " +
                    "post-restore: " + activeAlarms.size()
            );
            Iterator iter = activeAlarms.iterator();
            while (iter.hasNext()) {
                String alarmKey = (String)iter.next();
                // A forced disable with cancelSystem makes every active alarm inactive and cancels
                // its system alarm and notification. getActiveAlarms returned a separate set, so
                // changing isActive inside the loop is allowed.
                disableAlarm(alarmKey, true, true);
            }
        }
    }

    /** Stores a field of an alarm on disk and in memory. */
    public final void putAlarmValue(
            String alarmKey, String field, Object value, boolean batchUpdate) {
        // Note: everything is stored as a string
        SharedPreferences.Editor editor =
                context.createDeviceProtectedStorageContext().
                getSharedPreferences(alarmKey, Context.MODE_PRIVATE).edit();
        // The file always receives String.valueOf(value), while the map keeps the object as given:
        // Integer 3 in memory, "3" on disk.
        editor.putString(field, String.valueOf(value));
        editor.apply();

        // alarmKey must already be in alarms, because its entry is dereferenced directly. apply()
        // above writes the file asynchronously, while the memory update happens here under lock.
        synchronized (lock) {
            ((Map)alarms.get(alarmKey)).put(field, value);

            // Record the change time when the active state changes
            if (!batchUpdate && field.equals("isActive")) {
                // When batchUpdate is true, no lastUpdated timestamp is recorded for an isActive
                // change.
                putGlobalPref(
                        System.currentTimeMillis(),
                        "lastUpdated"
                );
            }
        }
    }

    /** Sets the system alarm clock for an alarm. */
    public final boolean activateSystemAlarm(
            String alarmKey,
            long triggerTime,
            boolean botherNotificationScheduler,
            boolean doWidgetUpdate,
            boolean isRetryAlert) {
        Integer alarmId = Integer.valueOf(getAlarmField(
                alarmKey,
                "id"
        ));

        Intent intent;
        // A retry uses a different receiver, so its PendingIntent is separate from the main one;
        // cancelSystemAlarm cancels both.
        if (isRetryAlert) {
            intent = new Intent(context, RetryReceiver.class);
        } else {
            intent = new Intent(context, AlarmReceiver.class);
        }
        // The receiver gets the alarm key under intentExtraName.
        intent.putExtra("intentExtraName", alarmKey);
        if (Logger2.isAndroid12Plus()) {
            intent.putExtra(
                    "IS_ANDROID_12_PLUS_PROPER_ALARM",
                    true
            );
        }
        // From Android 12 a PendingIntent must state its mutability, so FLAG_MUTABLE is set there.
        // FLAG_UPDATE_CURRENT refreshes the extras of an existing matching intent. Earlier
        // versions use no flags.
        int flags = Logger2.isAndroid12Plus() ?
                (PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE) : 0;
        // The alarm id is the request code, so registering the same alarm again matches the
        // earlier PendingIntent and replaces its system alarm instead of adding a second one.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(
                context,
                alarmId,
                intent,
                flags
        );
        // The same PendingIntent serves as both the alarm's show intent and its operation.
        AlarmManager.AlarmClockInfo alarmClockInfo =
                new AlarmManager.AlarmClockInfo(triggerTime, pendingIntent);

        try {
            alarmManager.setAlarmClock(alarmClockInfo, pendingIntent);
        } catch (Exception e) {
            String description = "";
            // A failed retry only tags the log entry. A failed main alarm also sets
            // AlarmHolder.errorMessageResId: to the permission message when isPermissionError
            // recognizes the exception text, otherwise to the too-many-alarms message.
            if (isRetryAlert) {
                description += "_retry";
            } else {
                if (AlarmHolder.isPermissionError(e.getMessage())) {
                    AlarmHolder.errorMessageResId = R.string.fix_alarm_permission_message_short;
                    description = "_no_permission";
                } else {
                    AlarmHolder.errorMessageResId = R.string.alarm_error_too_many_alarms;
                }
            }
            Logger2.error(
                    "AlarmManager",
                    "activateSystemAlarm(" + alarmId + ") - exception " +
                    "trying to setAlarmClock(): " + e.getMessage()
            );

            Utility.logMiscError(
                    context,
                    "alarm_manager_activate_alarm" + description
            );
            // false tells callers to call showAlarmError. Neither the notification handling nor
            // the widget update below runs after a failure.
            return false;
        }

        // Handle upcoming alarm notification
        boolean isUpcomingNotificationEnabled = Boolean.valueOf(getAlarmField(
                alarmKey,
                "pref_alarm_UpcomingNotification"
        ));
        // Three cases. If asked to and the alarm's setting is on, the upcoming notification is
        // scheduled for the trigger time. If the setting is off, the job whose id equals the alarm
        // id is cancelled, along with the notification via cancelIfDue. If the setting is on but
        // not asked, whatever is scheduled is left as it is.
        if (
                botherNotificationScheduler && isUpcomingNotificationEnabled
        ) {
            AlarmScheduler.scheduleNotification2(
                    context,
                    alarmKey,
                    alarmId,
                    triggerTime
            );
        } else if (!isUpcomingNotificationEnabled) {
            int jobId = alarmId;
            Context appContext = context;
            JobScheduler scheduler = (JobScheduler) appContext.getSystemService(
                    Context.JOB_SCHEDULER_SERVICE
            );
            if (scheduler != null) {
                scheduler.cancel(jobId);
            } else {
                Logger2.error(
                        "AlarmNotificationScheduler",
                        "cancelScheduledNotification() - unable to cancel " +
                        "alarm upcoming notification since Job Scheduler was " +
                        "unavailable"
                );
            }

            UpcomingAlarmNotification.cancelIfDue(
                    appContext, alarmId, triggerTime
            );
        }

        // Update app widgets
        if (doWidgetUpdate) {
            // Widgets are updated on a background worker, not on the calling thread.
            triggerWidgetUpdate(context, true);
        }
        return true;
    }

    /** Warns the user when alarms had to be reactivated repeatedly. */
    public final void showReactivatedWarning() {
        // Warns only after at least three reactivations and only if the latest
        // reactivateFailedAlarm call reactivated. The last argument is true only when the count is
        // exactly 3.
        if (reactivateCount >= 3 && reactivated) {
            Context context = this.context;
            ToastUtils.showWarningToast(
                    context,
                    context.getString(R.string.alarm_error_reactivate_failed_alarm_message),
                    reactivateCount == 3
            );
        }
    }

    /** Shows a notification for an alarm whose trigger time has passed within the last day. */
    public final void showMissedAlarmNotification(int alarmId, long triggerTime, String alarmKey) {
        // Triggers more than 86400000 ms (one day) ago are skipped. An alarm missed 25 hours ago
        // gets no notification; one missed 2 hours ago does.
        if (86400000L + triggerTime < System.currentTimeMillis()) {
            return;
        }
        Context context = this.context;
        // The time is formatted in the user's supported locale and 12- or 24-hour style. Any
        // exception while showing the notification is swallowed.
        String timeText = TextFitter.formatTime(
                Utility.getSupportedLocaleForUser(context),
                triggerTime,
                Utility.useTwelveHourFormat(context)
        );
        try {
            Utility.showNotification(
                    context,
                    alarmId,
                    new NotificationBuilder(context, 0).setContent(alarmKey, timeText).build()
            );
        } catch (Exception e) {
        }
    }

    /** Skips the next occurrence of an active alarm. */
    public final void skipNextAlarm(String alarmKey, boolean doToast) {
        synchronized (lock) {
            // Stores the current trigger as the skip time, then re-enables without recalculating.
            // In enableAlarm, minTime then equals that trigger, so the stored trigger no longer
            // counts as later, and the occurrence after the skipped one is computed and
            // registered. An inactive alarm is only logged.
            if (Boolean.valueOf(getAlarmField(alarmKey, "isActive"))) {
                putAlarmValue(
                        alarmKey,
                        "alarmSkipTimeMillis",
                        Long.valueOf(getAlarmField(alarmKey, "alarmTriggerTimeInMillis")),
                        false
                );
                enableAlarm(alarmKey, false, doToast, true);
                return;
            }
            Logger2.error(
                    "AlarmManager",
                    "skipNextAlarm(" + alarmKey + ") - alarm isn't active, cannot skip next alarm"
            );
        }
    }

    /**
     * Snoozes an alarm.
     * <br><br>
     * Uses the supplied duration in minutes, or the alarm's
     * <tt>pref_alarm_SnoozeDuration</tt> when it is null.
     */
    public final void snoozeAlarm(Integer duration, String alarmKey) {
        synchronized (lock) {
            currentAlarmKey = alarmKey;
            // snoozedCount holds the count before this snooze. It drives the shortening below, so
            // the first snooze is never shortened.
            int snoozedCount = Integer.valueOf(getAlarmField(
                    alarmKey,
                    "alarmSnoozedCount"
            ));
            putAlarmValue(
                    alarmKey,
                    "alarmSnoozedCount",
                    snoozedCount + 1,
                    false
            );

            // Set proper state vars
            this.putAlarmValue(
                    alarmKey,
                    "alarmIsSnoozed",
                    true,
                    false
            );

            // Get the snooze duration if null was passed for calculated alarm use
            int snoozeDuration;
            // A null duration means the alarm's own snooze duration setting, in minutes.
            if (duration == null) {
                snoozeDuration = (60000 * Integer.valueOf(getAlarmField(
                        alarmKey,
                        "pref_alarm_SnoozeDuration"
                )));
            } else {
                snoozeDuration = (60000 * duration);
            }

            // Calculate any snooze shortening or Mayday duration overrides
            synchronized (lock) {
                // Duration 10, shorten 2, third snooze (snoozedCount 2): 600000 - 2 * 2 * 60000 =
                // 360000, a six-minute snooze. A negative shorten value is treated as no
                // reduction.
                int snoozeReduction = (60000 * snoozedCount * Integer.valueOf(
                        getAlarmField(
                                alarmKey,
                                "pref_alarm_SnoozeShorten"
                        )
                ));

                if (snoozeReduction < 0) {
                    snoozeReduction = 0;
                }
                snoozeDuration -= snoozeReduction;

                // One minute snooze is bare minimum
                if (snoozeDuration < 60000) {
                    snoozeDuration = 60000;
                }

                // At least 30 seconds until Mayday expires
                long msUntilMaydayExpires = getMaydayEndMillis(alarmKey) - System.currentTimeMillis();
                // Once the Mayday end has passed, the remaining time is taken as 30000 ms.
                if (msUntilMaydayExpires <= 30000) {
                    msUntilMaydayExpires = 30000;
                }

                // With Mayday enabled the snooze never lasts beyond its expiry
                if (isMaydayEnabled(alarmKey)) {
                    // With Mayday ending in 4 minutes, a six-minute snooze is cut to 240000 ms.
                    if (snoozeDuration >= msUntilMaydayExpires) {
                        snoozeDuration = (int)msUntilMaydayExpires;
                    }
                }
            }

            // Update the snoozeDuration amount
            int origDuration = Integer.valueOf(getAlarmField(
                    alarmKey,
                    "alarmSnoozedDurationMillisCumulative"
            ));
            // The cumulative field adds this snooze; alarmSnoozedDurationMillis holds only this
            // one.
            this.putAlarmValue(
                    alarmKey,
                    "alarmSnoozedDurationMillisCumulative",
                    origDuration + snoozeDuration,
                    false
            );
            this.putAlarmValue(
                    alarmKey,
                    "alarmSnoozedDurationMillis",
                    snoozeDuration,
                    false
            );

            // Set new trigger time
            long newTriggerTime = System.currentTimeMillis() + snoozeDuration;
            // The new trigger counts from now. alarmOriginalTriggerTime keeps the first trigger,
            // so the Mayday end does not move.
            this.putAlarmValue(
                    alarmKey,
                    "alarmTriggerTimeInMillis",
                    newTriggerTime,
                    false
            );

            // Registered with a widget update but without scheduling the upcoming notification; a
            // failure shows the alarm error.
            if (
                    !activateSystemAlarm(
                            alarmKey, newTriggerTime, false, true, false
                    )
            ) {
                showAlarmError(context);
            }
        }
    }

    /**
     * Creates a new alarm and returns its key, or null if the time is invalid.
     */
    public final String createAlarm(
            int hour,
            int minutes,
            int type,
            Set repeatDays,
            String multipleDays,
            String label,
            boolean doToast,
            boolean initiallyEnabled,
            boolean upcomingNotificationEnabled,
            long skipTime) {

        // Verify that a valid time was passed
        if (!isValidTime(hour, minutes)) {
            // An invalid time returns null before anything is stored or registered.
            Logger2.error(
                    "AlarmManager",
                    "createAlarm(" + hour + ":" + minutes + "): " +
                    "Invalid time provided"
            );
            if (doToast) {
                Context context = this.context;
                ToastUtils.showToast(
                        context,
                        context.getResources().
                                getString(R.string.invalid_time_provided),
                        true
                );
            }
            return null;
        }
        String alarmKey = generateAlarmKey();
        Calendar trigger;
        boolean wasActivationSuccessful;
        Map prefsMap;
        synchronized (lock) {
            // Store the alarm creation time in the global preferences
            SharedPreferences.Editor editor = context.
                    createDeviceProtectedStorageContext().
                    getSharedPreferences(
                            "AlarmGlobalPreferences",
                            Context.MODE_PRIVATE
                    ).edit();
            // batteryOptimizerFirstAlarmMillis is overwritten with the time of each creation.
            editor.putLong(
                    "batteryOptimizerFirstAlarmMillis",
                    System.currentTimeMillis()
            );
            editor.apply();

            // Start the new alarm from the current default values
            putDefaultPrefs(defaultValues);
            // The TreeMap copy keeps later changes to this alarm out of defaultValues.
            alarms.put(
                    alarmKey,
                    new TreeMap(defaultValues)
            );

            // Assign the next id and increment it
            Integer id = Integer.valueOf(defaultValues.get(
                    "id"
            ).toString());
            putAlarmValue(
                    alarmKey, "id", id, false
            );
            // putGlobalPref also updates defaultValues, so the next alarm gets the next number. If
            // the default id is 5, this alarm gets 5 and the default becomes 6.
            putGlobalPref(id + 1, "id");
            // A non-zero skipTime makes the first trigger fall after it.
            trigger = calculateNextTriggerCalendar(
                    hour, minutes, repeatDays, System.currentTimeMillis(), skipTime
            );
            putAlarmValue(
                    alarmKey,
                    "alarmOriginalTriggerTime",
                    trigger.getTimeInMillis(),
                    false
            );
            putAlarmValue(
                    alarmKey,
                    "alarmTriggerTimeInMillis",
                    trigger.getTimeInMillis(),
                    false
            );
            putAlarmValue(
                    alarmKey,
                    "alarmTriggerHourOfDay",
                    hour,
                    false
            );
            putAlarmValue(
                    alarmKey,
                    "alarmTriggerMinutes",
                    minutes,
                    false
            );
            // Repeat days are stored comma-joined, {2, 3, 4} as "2,3,4", the form getRepeatDaysSet
            // parses back.
            putAlarmValue(
                    alarmKey,
                    "alarmRepeatDays",
                    TextUtils.join(",", repeatDays),
                    false
            );
            putAlarmValue(
                    alarmKey,
                    "alarmType",
                    type,
                    false
            );
            putAlarmValue(
                    alarmKey,
                    "alarmCalendarMultipleDaysSelectedDates",
                    multipleDays,
                    false
            );
            putAlarmValue(
                    alarmKey,
                    "alarmDeleteAfterDismissed",
                    false,
                    false
            );
            // The label is trimmed and cut to at most 2048 characters; null becomes "".
            String finalLabel = (label == null) ?
                    "" : label.trim().substring(0, Math.min(2048, label.trim().length()));
            putAlarmValue(
                    alarmKey,
                    "label",
                    finalLabel,
                    false
            );
            putAlarmValue(
                    alarmKey,
                    "pref_alarm_UpcomingNotification",
                    upcomingNotificationEnabled,
                    false
            );

            // Init to success in case alarm is not marked active
            wasActivationSuccessful = initiallyEnabled ? activateSystemAlarm(
                    alarmKey,
                    trigger.getTimeInMillis(),
                    true,
                    true,
                    false
            ) : true;
            // Registration happens before isActive is written, and the new alarm becomes
            // currentAlarmKey whether enabled or not. isActive is then written with batchUpdate
            // false, so the change is stamped with lastUpdated.
            currentAlarmKey = alarmKey;
            putAlarmValue(
                    alarmKey,
                    "isActive",
                    initiallyEnabled,
                    false
            );

            // Add the alarm to the list of alarms and persist it
            alarms.keySet().size();
            Objects.toString(alarms.keySet());
            Set keySet = new HashSet(alarms.keySet());
            keySet.add(alarmKey);

            SharedPreferences.Editor listEditor = globalPreferences.edit();
            listEditor.putStringSet(
                    "alarmList",
                    keySet
            );
            listEditor.apply();

            // Values already stored individually are not written again
            prefsMap = new HashMap((Map)alarms.get(alarmKey));
            prefsMap.remove("id");
            prefsMap.remove("alarmOriginalTriggerTime");
            prefsMap.remove("alarmTriggerTimeInMillis");
            prefsMap.remove("alarmTriggerHourOfDay");
            prefsMap.remove("alarmTriggerMinutes");
            prefsMap.remove("label");
            prefsMap.remove("isActive");
        }

        // Write the remaining values to the alarm's preferences
        final SharedPreferences.Editor alarmPrefsEditor =
                context.createDeviceProtectedStorageContext().
                getSharedPreferences(alarmKey, Context.MODE_PRIVATE).edit();
        // Runs outside the lock because prefsMap is a private copy. Every value is written as a
        // string, like putAlarmValue does.
        Iterator iter = prefsMap.keySet().iterator();
        while (iter.hasNext()) {
            String field = (String)iter.next();
            alarmPrefsEditor.putString(field, String.valueOf(prefsMap.get(field)));
        }
        alarmPrefsEditor.apply();

        // The toast appears only when the alarm was enabled, a toast was requested and
        // registration succeeded.
        if (!wasActivationSuccessful) {
            showAlarmError(context);
        } else if (initiallyEnabled && doToast) {
            getTimeUntilAlarmText(context, trigger, true);
        }
        return alarmKey;
    }

    /**
     * Updates an existing alarm and stores it in memory and on disk.
     */
    public final void updateAlarm(final String alarmKey,
                              final int hour,
                              final int minutes,
                              final int alarmType,
                              final Set repeatDays,
                              final String multipleDays,
                              final String label,
                              final boolean doToast,
                              final boolean show,
                              final boolean upcomingNotificationEnabled,
                              final long skipTime,
                              final long changeTime) {

        // Validate input just in case error-prone callers do not
        if (!isValidTime(hour, minutes)) {
            Logger2.error(
                    "AlarmManager",
                    "updateAlarm(" + alarmKey + ", " + hour + ":" +
                    minutes + "): Invalid time provided"
            );
            if (doToast) {
                Context context = this.context;
                ToastUtils.showToast(
                        context,
                        context.getResources().
                                getString(R.string.invalid_time_provided),
                        true
                );
            }
            return;
        }

        Calendar updated;
        // A positive changeTime is used as the trigger as it is; verifyActiveAlarms passes
        // calculateTriggerMillis results for non-zero types this way. Otherwise the next
        // occurrence comes from hour, minutes, repeat days and the given skip time.
        if (changeTime > 0) {
            updated = Calendar.getInstance();
            updated.setTimeInMillis(changeTime);
        } else {
            updated = calculateNextTriggerCalendar(
                    hour, minutes, repeatDays, System.currentTimeMillis(), skipTime
            );
        }
        synchronized (lock) {
            this.putAlarmValue(
                    alarmKey,
                    "alarmRepeatDays",
                    TextUtils.join(",", repeatDays),
                    false
            );
            // The skip time only shapes the calculation above and is then cleared.
            this.putAlarmValue(
                    alarmKey,
                    "alarmSkipTimeMillis",
                    0,
                    false
            );
            this.putAlarmValue(
                    alarmKey,
                    "alarmOriginalTriggerTime",
                    updated.getTimeInMillis(),
                    false
            );
            this.putAlarmValue(
                    alarmKey,
                    "alarmTriggerHourOfDay",
                    hour,
                    false
            );
            this.putAlarmValue(
                    alarmKey,
                    "alarmTriggerMinutes",
                    minutes,
                    false
            );
            this.putAlarmValue(
                    alarmKey,
                    "alarmTriggerTimeInMillis",
                    updated.getTimeInMillis(),
                    false
            );
            this.putAlarmValue(
                    alarmKey,
                    "label",
                    (label == null) ? "" : label.trim(),
                    false
            );

            // Extra flags
            this.putAlarmValue(
                    alarmKey,
                    "alarmType",
                    alarmType,
                    false
            );
            this.putAlarmValue(
                    alarmKey,
                    "alarmCalendarMultipleDaysSelectedDates",
                    multipleDays,
                    false
            );
            // show activates the alarm with batchUpdate true; lastUpdated is stamped further down
            // in any case.
            if (show) {
                this.putAlarmValue(
                        alarmKey,
                        "isActive",
                        true,
                        true
                );
            }
            // Any snooze in progress is discarded together with its counters.
            this.putAlarmValue(
                    alarmKey,
                    "alarmIsSnoozed",
                    false,
                    false
            );
            this.putAlarmValue(
                    alarmKey,
                    "alarmSnoozedCount",
                    0,
                    false
            );
            this.putAlarmValue(
                    alarmKey,
                    "alarmSnoozedDurationMillis",
                    0,
                    false
            );
            this.putAlarmValue(
                    alarmKey,
                    "alarmSnoozedDurationMillisCumulative",
                    0,
                    false
            );

            // Save per-alarm upcoming notification preference
            this.putAlarmValue(
                    alarmKey,
                    "pref_alarm_UpcomingNotification",
                    upcomingNotificationEnabled,
                    false
            );

            currentAlarmKey = alarmKey;
            putGlobalPref(
                    System.currentTimeMillis(),
                    "lastUpdated"
            );
            // Only an active alarm is registered. An inactive one just has its new fields stored.
            if (Boolean.valueOf(getAlarmField(
                    alarmKey, "isActive"
            ))) {
                boolean activated = activateSystemAlarm(
                        alarmKey, updated.getTimeInMillis(), true, true, false
                );

                if (!activated) {
                    showAlarmError(context);
                } else if (doToast) {
                    getTimeUntilAlarmText(context, updated, true);
                }
            }
        }
    }

    /**
     * Creates the initial alarms for the user.
     */
    public final void createInitialAlarms(boolean isQuickSetup) {
        synchronized (lock) {
            try {
                // Integer Calendar day constants, the element type calculateNextTriggerCalendar
                // matches with contains.
                TreeSet weekdayBits = new TreeSet(); // Monday - Friday
                weekdayBits.add(Calendar.MONDAY);
                weekdayBits.add(Calendar.TUESDAY);
                weekdayBits.add(Calendar.WEDNESDAY);
                weekdayBits.add(Calendar.THURSDAY);
                weekdayBits.add(Calendar.FRIDAY);

                TreeSet weekendBits = new TreeSet(); // Saturday and Sunday
                weekendBits.add(Calendar.SATURDAY);
                weekendBits.add(Calendar.SUNDAY);

                boolean enableUpcomingNotification = SettingsManager.getBooleanPref(
                        context, "pref_alarm_UpcomingNotification"
                );
                String morningLabel = context.getString(R.string.initial_alarm_label_morning);
                // Quick setup creates two inactive type 0 alarms without toasts: weekdays at 8:00
                // and weekends at 9:00. The other path creates only the weekday alarm.
                if (isQuickSetup) {
                    // Add alarm for Monday - Friday at 8:00am
                    createAlarm(
                            8,
                            0,
                            0,
                            weekdayBits,
                            "",
                            morningLabel + " \u2600\ufe0f",
                            false,
                            false,
                            enableUpcomingNotification,
                            0L
                    );

                    // Add alarm for Saturday - Sunday at 9:00am
                    createAlarm(
                            9,
                            0,
                            0,
                            weekendBits,
                            "",
                            morningLabel + " \u23f0",
                            false,
                            false,
                            enableUpcomingNotification,
                            0L
                    );
                } else {
                    // Add alarm for Monday - Friday at 8:00am
                    createAlarm(
                            8,
                            0,
                            0,
                            weekdayBits,
                            "",
                            morningLabel + " \u2600\ufe0f",
                            false,
                            false,
                            enableUpcomingNotification,
                            0L
                    );

                    // On this path the alarm feature flag is switched off, and the currentAlarmKey
                    // just set by createAlarm is cleared.
                    setAlarmFeatureEnabled(false);
                    clearCurrentAlarm();
                }
            } catch (Exception e) {
                // A failure is only logged; alarms created before it remain.
                Utility.logMiscError(context, "alarm_manager_initial_alarms");
            }
        }
    }

    /**
     * Creates a new preview alarm in memory only (no on-disk
     * SharedPreferences).
     */
    public final String createPreviewAlarm(
            int hour, int minutes, String alarmKey, HashMap sourceFields) {
        // Preview alarms live only in alarms: no per-alarm file is written, and alarmList is not
        // rewritten here.
        String newAlarmKey = generateAlarmKey();
        synchronized (lock) {
            try {
                // Values are layered, later over earlier: current settings in the defaults, then
                // all fields of the source alarm when alarmKey names a loaded one, then
                // sourceFields, then the fixed preview values below (trigger now, no repeat days,
                // delete after dismissal, active, preview).
                putDefaultPrefs(defaultValues);
                alarms.put(
                        newAlarmKey,
                        new TreeMap(defaultValues)
                );

                // Populate extra values from original alarm, if any
                if (alarmKey != null && alarms.get(alarmKey) != null) {
                    (
                            (Map)alarms.get(newAlarmKey)
                    ).putAll((Map)alarms.get(alarmKey));
                }

                // Overlay source values
                (
                        (Map)alarms.get(newAlarmKey)
                ).putAll(sourceFields);

                // Assign the next id and increment it
                int id = Integer.valueOf(defaultValues.get(
                        "id"
                ).toString());
                (
                        (Map)alarms.get(newAlarmKey)
                ).put("id", id);
                // Uses up a number from the persisted global id counter, even though the alarm
                // itself is never persisted.
                putGlobalPref(id + 1, "id");

                (
                        (Map)alarms.get(newAlarmKey)
                ).put(
                        "alarmOriginalTriggerTime",
                        System.currentTimeMillis()
                );
                (
                        (Map)alarms.get(newAlarmKey)
                ).put(
                        "alarmTriggerTimeInMillis",
                        System.currentTimeMillis()
                );
                (
                        (Map)alarms.get(newAlarmKey)
                ).put("alarmTriggerHourOfDay", hour);
                (
                        (Map)alarms.get(newAlarmKey)
                ).put("alarmTriggerMinutes", minutes);
                (
                        (Map)alarms.get(newAlarmKey)
                ).put("alarmRepeatDays", "");
                (
                        (Map)alarms.get(newAlarmKey)
                ).put("alarmSkipTimeMillis", 0);
                (
                        (Map)alarms.get(newAlarmKey)
                ).put("alarmDeleteAfterDismissed", true);
                (
                        (Map)alarms.get(newAlarmKey)
                ).put("isActive", true);

                (
                        (Map)alarms.get(newAlarmKey)
                ).put("alarmIsPreview", true);
            } catch (Exception e) {
                // On any failure, such as a null sourceFields, the partial entry is removed and
                // null is returned.
                Logger2.error(
                        "AlarmManager",
                        "createPreviewAlarm() - an error occurred trying to " +
                        "create a preview alarm",
                        e
                );
                Utility.logMiscError(
                        context, "alarm_manager_create_preview"
                );
                if (newAlarmKey != null) {
                    alarms.remove(newAlarmKey);
                }
                return null;
            }
        }
        return newAlarmKey;
    }

    /**
     * Removes the selected dates which are not in the future and returns
     * <tt>true</tt> if any upcoming date remains, <tt>false</tt> otherwise.
     */
    public final boolean refreshMultipleDays(String alarmKey) {
        synchronized (lock) {
            List days = parseMultipleDaysDates(
                    getAlarmField(
                            alarmKey,
                            "alarmCalendarMultipleDaysSelectedDates"
                    )
            );
            // No dates means false, and nothing is written.
            if (days.isEmpty()) {
                return false;
            }

            int hour = Integer.valueOf(getAlarmField(
                    alarmKey,
                    "alarmTriggerHourOfDay"
            ));
            int minutes = Integer.valueOf(getAlarmField(
                    alarmKey,
                    "alarmTriggerMinutes"
            ));

            LinkedList futureDates = new LinkedList();

            // Add only Calendar dates in the future, with set hour and minutes
            Iterator iter = days.iterator();
            while (iter.hasNext()) {
                Calendar cal = ((Calendar)iter.next());
                // Each date gets the alarm's time and is kept only if strictly in the future. With
                // 07:00 and dates yesterday and tomorrow, only tomorrow remains and the result is
                // true.
                cal.set(Calendar.HOUR_OF_DAY, hour);
                cal.set(Calendar.MINUTE, minutes);
                cal.set(Calendar.SECOND, 0);
                cal.set(Calendar.MILLISECOND, 0);
                if (cal.getTimeInMillis() > System.currentTimeMillis()) {
                    futureDates.add(cal);
                }
            }

            // Written back even when nothing changed; formatMultipleDaysDates also sorts the dates
            // ascending.
            this.putAlarmValue(
                    alarmKey,
                    "alarmCalendarMultipleDaysSelectedDates",
                    formatMultipleDaysDates(futureDates),
                    false
            );

            return !futureDates.isEmpty();
        }
    }

    /**
     * Cancels the specified alarm in the system AlarmManager along with its
     * upcoming notification.
     */
    public final void cancelSystemAlarm(Integer alarmId, String alarmKey) {
        // Matching needs the same receivers and request code as in activateSystemAlarm.
        cancelBroadcasts(context, alarmManager, alarmId, AlarmReceiver.class, RetryReceiver.class);

        // Handle upcoming alarm notification
        int jobId = alarmId;
        Context appContext = context;
        // The job id equals the alarm id, as in activateSystemAlarm.
        JobScheduler scheduler = (JobScheduler) appContext.getSystemService(
                Context.JOB_SCHEDULER_SERVICE
        );
        if (scheduler != null) {
            scheduler.cancel(jobId);
        } else {
            Logger2.error(
                    "AlarmNotificationScheduler",
                    "cancelScheduledNotification() - unable to cancel " +
                    "alarm upcoming notification since Job Scheduler was " +
                    "unavailable"
            );
        }

        // The trigger is read from the map, so the alarm must still be in alarms; deleteAlarm
        // calls this before removing the entry.
        long triggerTime = Long.valueOf(
                getAlarmField(alarmKey, "alarmTriggerTimeInMillis")
        );
        UpcomingAlarmNotification.cancelIfDue(appContext, alarmId, triggerTime);

        // Update the widget
        triggerWidgetUpdate(appContext, true);
    }

    /** Deletes an alarm and returns its values, or null if already deleted. */
    public final Map deleteAlarm(
            Object alarmKey,
            boolean doPostDelete,
            boolean doNotification) {

        Map deleted;
        synchronized (lock) {
            // Do nothing if alarm is already deleted
            if (alarms.get(alarmKey.toString()) == null) {
                Logger2.error(
                        "AlarmManager",
                        "deleteAlarm(" + alarmKey + ") - alarm already deleted"
                );
                return null;
            }

            // Preview alarms have no notification to cancel
            boolean isPreview = Boolean.valueOf(
                    ((Map)alarms.get(alarmKey.toString())).
                    get("alarmIsPreview").toString()
            );
            // isPreview reads the field directly, so it must exist; defaults and
            // createPreviewAlarm set it.
            if (!isPreview) {
                // The notification id is the alarm id, as in disableAlarm.
                Integer alarmId =  Integer.valueOf(getAlarmField(
                        alarmKey.toString(),
                        "id"
                ));
                Utility.cancelNotification(context, alarmId);
            }

            // Cancel any alarms that exist in AlarmManager
            boolean isAlarmActive = Boolean.valueOf(((Map)alarms.get(alarmKey.toString())).
                    get("isActive").toString());
            // Only an active alarm has a system registration to cancel. For a non-preview active
            // alarm, the reset values below go to its file and to the map returned by this method.
            // Types 2 to 5 also get their next trigger computed, which for type 2 prunes past
            // dates.
            if (isAlarmActive) {
                cancelSystemAlarm(
                        Integer.valueOf(((Map)alarms.get(alarmKey.toString())).
                                get("id").toString()),
                        alarmKey.toString()
                );
                if (!isPreview) {
                    // Reset the state variables of the disabled alarm
                    this.putAlarmValue(
                            alarmKey.toString(),
                            "alarmIsSnoozed",
                            false,
                            false
                    );
                    this.putAlarmValue(
                            alarmKey.toString(),
                            "alarmSnoozedCount",
                            0,
                            false
                    );
                    this.putAlarmValue(
                            alarmKey.toString(),
                            "alarmSnoozedDurationMillis",
                            0,
                            false
                    );
                    this.putAlarmValue(
                            alarmKey.toString(),
                            "alarmSnoozedDurationMillisCumulative",
                            0,
                            false
                    );
                    this.putAlarmValue(
                            alarmKey.toString(),
                            "alarmSkipTimeMillis",
                            0,
                            false
                    );
                    this.putAlarmValue(
                            alarmKey.toString(),
                            "isActive",
                            false,
                            true
                    );
                    int alarmType = Integer.valueOf(
                            getAlarmField(alarmKey.toString(),
                                    "alarmType"
                            ));
                    if (
                            alarmType == 2 ||
                            alarmType == 3 ||
                            alarmType == 4 ||
                            alarmType == 5
                    ) {
                        // Store the next trigger time of the calendar alarm
                        long nextTrigger = calculateTriggerMillis(alarmKey.toString());
                        this.putAlarmValue(
                                alarmKey.toString(),
                                "alarmTriggerTimeInMillis",
                                nextTrigger,
                                false
                        );
                        this.putAlarmValue(
                                alarmKey.toString(),
                                "alarmOriginalTriggerTime",
                                nextTrigger,
                                false
                        );
                    }
                }
            }

            // alarmListenerNextAlarm is stamped on every deletion; putGlobalPref keeps it out of
            // defaultValues.
            putGlobalPref(
                    System.currentTimeMillis(),
                    "alarmListenerNextAlarm"
            );

            // The removed map is returned so the caller gets the alarm's final values; the
            // per-alarm file is not cleared here.
            deleted = (Map)alarms.get(alarmKey.toString());
            alarms.remove(alarmKey.toString());
            // alarmList is rewritten from the remaining keys only.
            Set keySet = new HashSet(alarms.keySet());

            // Update global preferences
            SharedPreferences.Editor editor = globalPreferences.edit();
            editor.putStringSet(
                    "alarmList", keySet
            );
            editor.apply();

            if (doPostDelete) {
                putGlobalPref(
                        System.currentTimeMillis(),
                        "lastUpdated"
                );
            }
        }

        // Runs after the lock is released.
        if (doNotification) {
            new FragmentLoadTask(
                    this,
                    alarmKey,
                    2
            ).execute(new Void[0]);
        }
        return deleted;
    }

    /**
     * Stores the specified map in memory and saves it on a background task.
     */
    public final void saveAlarm(String alarmKey, Map alarm) {
        Set keySet;
        synchronized (lock) {
            // The caller's map is stored as it is, not copied, so later changes to it show up in
            // alarms.
            alarms.put(alarmKey.toString(), alarm);
            currentAlarmKey = alarmKey.toString();
            putGlobalPref(
                    System.currentTimeMillis(),
                    "lastUpdated"
            );

            // TreeMap.keySet is a live view, not a snapshot, and that view goes to TimerSaveTask
            // together with the alarm.
            keySet = alarms.keySet();
        }
        new TimerSaveTask(
                this,
                keySet,
                alarmKey,
                alarm,
                0
        ).execute(new Void[0]);
    }

    /** Deletes the preferences file of an alarm. */
    public final boolean deleteAlarmPrefsFile(String prefName, boolean pause) {
        // An interrupted pause is ignored, and deletion goes ahead.
        if (pause) {
            try {
                Thread.sleep(50L);
            } catch (InterruptedException ignore) {
            }
        }
        // The shared_prefs directory sits beside the files directory of device-protected storage,
        // where the alarm's preference file is kept.
        File dir = new File(
                context.createDeviceProtectedStorageContext().getFilesDir().
                getParent() + "/shared_prefs/"
        );
        // Returns File.delete's result, which is false when no such file exists.
        return new File(dir, StringUtils.concat(prefName, ".xml")).delete();
    }

    /**
     * Sets the system alarms again for the active alarms after a system
     * broadcast, such as a reboot or a time zone change.
     */
    public final void verifyActiveAlarms(String action) {
        // The shortened action appears only in log messages.
        String shortAction = action.replace("android.intent.action.", "")
                .replace("android.app.action.", "");
        synchronized (lock) {
            // Alarms are handled in trigger order.
            Set activeAlarms = getActiveAlarmsByTrigger();
            // disableAlarm, updateAlarm and enableAlarm overwrite currentAlarmKey, so it is
            // restored at the end.
            String savedAlarmKey = currentAlarmKey;
            Iterator iter = activeAlarms.iterator();
            while (iter.hasNext()) {
                String alarmKey = (String)iter.next();
                long triggerTime = Long.valueOf(getAlarmField(alarmKey, "alarmTriggerTimeInMillis"));
                // The alarm currently handled by AlarmService is logged and left alone.
                if (alarmKey.equals(AlarmService.activeEventId)) {
                    Logger2.warn(
                            "AlarmManager",
                            "verifyActiveAlarms(" + shortAction +
                            ") - attempted to verify an active alarm (skipped): " +
                            alarmKey + ", triggerTime: " + triggerTime
                    );
                    continue;
                }

                boolean afterBoot;
                switch (action) {
                    // An exact-alarm permission change goes through the same checks as a boot, but
                    // shows no missed-alarm notices.
                    case "android.app.action.SCHEDULE_EXACT_ALARM_PERMISSION_STATE_CHANGED":
                        afterBoot = false;
                        break;
                    case "android.intent.action.LOCKED_BOOT_COMPLETED":
                    case "android.intent.action.BOOT_COMPLETED":
                        afterBoot = true;
                        break;
                    case "android.intent.action.TIMEZONE_CHANGED":
                        // Recalculate the trigger time in the new time zone
                        int hour = Integer.valueOf(getAlarmField(alarmKey, "alarmTriggerHourOfDay"));
                        int minutes = Integer.valueOf(getAlarmField(alarmKey, "alarmTriggerMinutes"));
                        String multipleDays = getAlarmField(alarmKey, "alarmCalendarMultipleDaysSelectedDates");
                        String label = getAlarmField(alarmKey, "label");
                        int alarmType = Integer.valueOf(getAlarmField(alarmKey, "alarmType"));
                        // Type 0 passes 0, so updateAlarm recomputes from hour and minutes. Other
                        // types use calculateTriggerMillis.
                        long changeTime = alarmType != 0 ? calculateTriggerMillis(alarmKey) : 0L;
                        // updateAlarm, called with no toast and without show, also clears skip and
                        // snooze state and re-registers the alarm, since every alarm here is
                        // active.
                        updateAlarm(
                                alarmKey,
                                hour,
                                minutes,
                                alarmType,
                                getRepeatDaysSet(alarmKey),
                                multipleDays,
                                label,
                                false,
                                false,
                                Boolean.valueOf(getAlarmField(alarmKey, "pref_alarm_UpcomingNotification")),
                                0L,
                                changeTime
                        );
                        continue;
                    default:
                        // Any other action simply registers the alarm again at its stored time,
                        // with notification scheduling.
                        activateSystemAlarm(alarmKey, triggerTime, true, false, false);
                        continue;
                }

                // Read before disableAlarm rewrites the trigger fields, so a missed notice shows
                // the time the alarm was meant to ring.
                long originalTriggerTime = Long.valueOf(getAlarmField(alarmKey, "alarmOriginalTriggerTime"));
                int alarmId = Integer.valueOf(getAlarmField(alarmKey, "id"));
                boolean isSnoozed = Boolean.valueOf(getAlarmField(alarmKey, "alarmIsSnoozed"));
                // A snooze does not survive this: disableAlarm ends it, making a one-time alarm
                // inactive and moving a repeating one to its next occurrence.
                if (isSnoozed) {
                    disableAlarm(alarmKey, false, true);
                } else {
                    // A future trigger is registered again; a past one is disabled the same way as
                    // a snooze.
                    if (triggerTime >= System.currentTimeMillis()) {
                        activateSystemAlarm(alarmKey, triggerTime, true, false, false);
                        continue;
                    }
                    disableAlarm(alarmKey, false, true);
                }
                // After a boot, every disabled alarm here, snoozed ones included, records device
                // info under two preference keys and gets a missed-alarm notice if under a day
                // old.
                if (afterBoot) {
                    SettingsManager.getPreferences(context).edit().putString("fixErrorsMissedAlarms", Utility.getDeviceInfo())
                            .putString("optimizedMissedAlarmsEvent", Utility.getDeviceInfo()).apply();
                    showMissedAlarmNotification(alarmId, originalTriggerTime, alarmKey);
                }
            }
            // After a boot with at least one active alarm, a TextFitter is started as well.
            if (!activeAlarms.isEmpty() && (action.equals("android.intent.action.BOOT_COMPLETED")
                    || action.equals("android.intent.action.LOCKED_BOOT_COMPLETED"))) {
                new TextFitter(context, 4).start();
            }
            // disableAlarm, updateAlarm and enableAlarm overwrite currentAlarmKey during the loop,
            // so the saved key is restored here.
            currentAlarmKey = savedAlarmKey;
        }
    }

    /**
     * Stops an alarm: one-time alarms (or all alarms when forced) become
     * inactive, repeating alarms are set for their next occurrence.
     */
    public final void disableAlarm(String alarmKey, boolean forceDisable, boolean cancelSystem) {
        synchronized (lock) {
            Integer alarmId = Integer.valueOf(getAlarmField(alarmKey, "id"));
            // cancelSystem both cancels the registration and marks this alarm as current.
            if (cancelSystem) {
                cancelSystemAlarm(alarmId, alarmKey);
            }
            if (cancelSystem) {
                currentAlarmKey = alarmKey;
            }
            // Snooze state and the alarm's notification are cleared in every case.
            putAlarmValue(alarmKey, "alarmIsSnoozed", false, false);
            putAlarmValue(alarmKey, "alarmSnoozedCount", 0, false);
            putAlarmValue(alarmKey, "alarmSnoozedDurationMillis", 0, false);
            putAlarmValue(alarmKey, "alarmSnoozedDurationMillisCumulative", 0, false);
            Utility.cancelNotification(context, alarmId);
            int alarmType = Integer.valueOf(getAlarmField(alarmKey, "alarmType"));
            boolean noRepeatDays = getAlarmField(alarmKey, "alarmRepeatDays").isEmpty();
            boolean isCalendarRepeating = alarmType == 3 || alarmType == 4 || alarmType == 5;
            // refreshMultipleDays runs only when hasUpcomingMultipleDate has already found a later
            // date, and it then prunes the past dates.
            boolean hasUpcomingDate = alarmType == 2 && hasUpcomingMultipleDate(alarmKey)
                    && refreshMultipleDays(alarmKey);
            // && binds before ||, so forceDisable always deactivates. Otherwise only an alarm that
            // is not type 3 to 5, has no upcoming selected date and has no repeat days is
            // deactivated. A type 0 alarm with "2,3" takes the else branch and is set for its next
            // listed day.
            if (!isCalendarRepeating && !hasUpcomingDate && noRepeatDays || forceDisable) {
                // batchUpdate is !cancelSystem, so lastUpdated is stamped only when the system
                // alarm was cancelled here.
                putAlarmValue(alarmKey, "isActive", false, !cancelSystem);
                putAlarmValue(alarmKey, "alarmSkipTimeMillis", 0, false);
                // Calendar types keep their computed next trigger while inactive, type 0 gets 0,
                // and type 1 keeps its stored value.
                if (alarmType == 2 || alarmType == 3 || alarmType == 4 || alarmType == 5) {
                    putAlarmValue(alarmKey, "alarmTriggerTimeInMillis", calculateTriggerMillis(alarmKey), false);
                }
                if (alarmType == 0) {
                    putAlarmValue(alarmKey, "alarmTriggerTimeInMillis", 0, false);
                }
            } else {
                // A skip time still in the future is kept, so enableAlarm passes over the skipped
                // occurrence.
                if (Long.valueOf(getAlarmField(alarmKey, "alarmSkipTimeMillis")) <= System.currentTimeMillis()) {
                    putAlarmValue(alarmKey, "alarmSkipTimeMillis", 0, false);
                }
                // Calendar types get trigger 0. enableAlarm keeps a stored trigger only when it is
                // later than now and the skip time, so it computes a fresh one.
                if (alarmType == 2 || alarmType == 3 || alarmType == 4 || alarmType == 5) {
                    putAlarmValue(alarmKey, "alarmTriggerTimeInMillis", 0, false);
                }
                // Re-enabled and registered, with no toast.
                enableAlarm(alarmKey, false, false, true);
            }
        }
    }

    /**
     * Sets the system alarms for at most the given number of the next
     * active alarms.
     */
    public final void verifyAlarmSubset(int maxAlarms, boolean saveTriggerTimes) {
        long start = System.currentTimeMillis();
        synchronized (lock) {
            Set activeAlarms = getActiveAlarmsByTrigger();
            // When requested, all active trigger times are saved through Utility before any
            // registration.
            if (saveTriggerTimes) {
                HashMap triggerTimes = new HashMap();
                Iterator iter = activeAlarms.iterator();
                while (iter.hasNext()) {
                    String alarmKey = (String)iter.next();
                    triggerTimes.put(alarmKey, Long.valueOf(getAlarmField(alarmKey, "alarmTriggerTimeInMillis")));
                }
                Utility.saveAlarmTriggerTimes(context, triggerTimes);
            }
            int count = 0;
            Iterator iter = activeAlarms.iterator();
            while (iter.hasNext()) {
                String alarmKey = (String)iter.next();
                // The alarm handled by AlarmService is neither registered nor counted.
                if (alarmKey.equals(AlarmService.activeEventId)) {
                    continue;
                }
                int nextCount = count + 1;
                // Stops after maxAlarms registrations. With maxAlarms 2 and A (being handled), B,
                // C, D in trigger order, B and C are registered. maxAlarms 0 registers none.
                if (count >= maxAlarms) {
                    break;
                }
                // Registered without notification scheduling or widget updates.
                activateSystemAlarm(
                        alarmKey,
                        Long.valueOf(getAlarmField(alarmKey, "alarmTriggerTimeInMillis")),
                        false,
                        false,
                        false
                );
                count = nextCount;
            }
            // Timing is reported only when there was at least one active alarm.
            if (activeAlarms.size() > 0) {
                Bundle bundle = Utility.createItemBundle(String.valueOf(
                        Utility.roundDuration(System.currentTimeMillis() - start)
                ));
                Utility.logAnalyticsEvent(context, "timing_alarm_verify_subset", bundle);
            }
        }
    }

    /**
     * Enables an alarm at its next occurrence and sets the system alarm.
     */
    public final void enableAlarm(String alarmKey, boolean recalculate, boolean doToast, boolean activate) {
        Calendar trigger = Calendar.getInstance();
        boolean success;
        synchronized (lock) {
            int hour = Integer.valueOf(getAlarmField(alarmKey, "alarmTriggerHourOfDay"));
            int minutes = Integer.valueOf(getAlarmField(alarmKey, "alarmTriggerMinutes"));
            int alarmType = Integer.valueOf(getAlarmField(alarmKey, "alarmType"));
            success = true;
            boolean isCalendarAlarm = alarmType != 0;
            long storedTrigger;
            // recalculate treats the stored trigger as 0, which never beats minTime, so a new one
            // is always computed.
            if (recalculate) {
                storedTrigger = 0L;
            } else {
                storedTrigger = Long.valueOf(getAlarmField(alarmKey, "alarmTriggerTimeInMillis"));
            }
            long skipTime = Long.valueOf(getAlarmField(alarmKey, "alarmSkipTimeMillis"));
            long minTime;
            // minTime is the later of the skip time and now.
            if (skipTime > System.currentTimeMillis()) {
                minTime = skipTime;
            } else {
                minTime = System.currentTimeMillis();
            }
            if (isCalendarAlarm && storedTrigger > minTime) {
                // A non-zero type keeps a stored trigger that is already later than minTime.
                trigger.setTimeInMillis(storedTrigger);
            } else if (alarmType != 3 && alarmType != 4 && alarmType != 5) {
                // Type 2 with dates left takes the first selected date, at the alarm's time,
                // strictly after the later of skip time and now.
                if (alarmType == 2 && refreshMultipleDays(alarmKey)) {
                    String multipleDays = getAlarmField(alarmKey, "alarmCalendarMultipleDaysSelectedDates");
                    if (skipTime <= System.currentTimeMillis()) {
                        skipTime = System.currentTimeMillis();
                    }

                    // Find the first selected date after the skip time
                    Iterator iter = parseMultipleDaysDates(multipleDays).iterator();
                    // The loop leaves trigger null when no date qualifies, for example when the
                    // only remaining date is the skipped one.
                    do {
                        if (!iter.hasNext()) {
                            trigger = null;
                            break;
                        }
                        trigger = (Calendar)iter.next();
                        trigger.set(Calendar.HOUR_OF_DAY, hour);
                        trigger.set(Calendar.MINUTE, minutes);
                        trigger.set(Calendar.SECOND, 0);
                        trigger.set(Calendar.MILLISECOND, 0);
                    } while (trigger.getTimeInMillis() <= skipTime);
                    // On that path the alarm is neither changed nor registered and isActive stays
                    // as it was. Only lastUpdated is stamped, a warning toast is shown and the
                    // error is logged.
                    if (trigger == null) {
                        Logger2.error("AlarmManager", "enableAlarm() - unable to enable the MULTIPLE_DAY Calendar alarm");
                        currentAlarmKey = alarmKey;
                        putGlobalPref(System.currentTimeMillis(), "lastUpdated");
                        Context context = this.context;
                        ToastUtils.showWarningToast(
                                context,
                                context.getString(R.string.alarm_error_multiple_days_enable),
                                true
                        );
                        Utility.logMiscError(this.context, "alarm_manager_multiple_days_enable");
                        return;
                    }
                } else {
                    long calendarTrigger;
                    // Type 1 keeps its calculated date when that is later than minTime.
                    if (alarmType == 1 && (calendarTrigger = calculateTriggerMillis(alarmKey)) > minTime) {
                        trigger.setTimeInMillis(calendarTrigger);
                    } else {
                        // Everything else lands here: type 0, a past type 1, or type 2 with no
                        // dates left. The next occurrence is computed from hour, minute, repeat
                        // days and skip time.
                        trigger = calculateNextTriggerCalendar(
                                hour, minutes, getRepeatDaysSet(alarmKey), System.currentTimeMillis(), skipTime
                        );

                        // A calendar alarm without a future date becomes a plain alarm
                        if (isCalendarAlarm) {
                            // Example: a single-date alarm whose date has passed becomes a type 0
                            // alarm at the same hour and minute. Its repeat days are cleared after
                            // being used in the calculation above.
                            putAlarmValue(alarmKey, "alarmType", 0, false);
                            putAlarmValue(alarmKey, "alarmRepeatDays", "", false);
                            putAlarmValue(alarmKey, "alarmCalendarRepeatInterval", 1, false);
                            putAlarmValue(alarmKey, "alarmCalendarMultipleDaysSelectedDates", "", false);
                            putAlarmValue(alarmKey, "alarmDeleteAfterDismissed", false, false);
                        }
                    }
                }
            } else {
                // For types 3 to 5 without a usable stored trigger, advanceCalendarToFuture
                // overwrites this value from the start date, or from the skip time when one is
                // set. With a monthly alarm on the 10th at 08:00 and this month's occurrence as
                // skip time, it starts at the skip and adds one month.
                trigger.setTimeInMillis(storedTrigger);
                int year = Integer.valueOf(getAlarmField(alarmKey, "alarmCalendarYear"));
                int month = Integer.valueOf(getAlarmField(alarmKey, "alarmCalendarMonth"));
                int day = Integer.valueOf(getAlarmField(alarmKey, "alarmCalendarDay"));
                advanceCalendarToFuture(
                        trigger,
                        alarmType,
                        Integer.valueOf(getAlarmField(alarmKey, "alarmCalendarRepeatInterval")),
                        year,
                        month,
                        day,
                        hour,
                        minutes,
                        System.currentTimeMillis(),
                        skipTime
                );
            }
            // Trigger and original trigger get the same new time, so a fresh Mayday window begins
            // here.
            putAlarmValue(alarmKey, "alarmTriggerTimeInMillis", trigger.getTimeInMillis(), false);
            putAlarmValue(alarmKey, "alarmOriginalTriggerTime", trigger.getTimeInMillis(), false);
            if (activate) {
                success = activateSystemAlarm(alarmKey, trigger.getTimeInMillis(), true, true, false);
            }
            // Snooze state is reset after registration.
            putAlarmValue(alarmKey, "alarmIsSnoozed", false, false);
            putAlarmValue(alarmKey, "alarmSnoozedCount", 0, false);
            putAlarmValue(alarmKey, "alarmSnoozedDurationMillis", 0, false);
            putAlarmValue(alarmKey, "alarmSnoozedDurationMillisCumulative", 0, false);
            if (activate) {
                currentAlarmKey = alarmKey;
            }
            // isActive is written last, with batchUpdate = !activate.
            putAlarmValue(alarmKey, "isActive", true, !activate);
        }
        // Feedback runs after the lock is released: an alarm error on failed registration,
        // otherwise the optional time-until toast.
        if (!success) {
            showAlarmError(this.context);
        } else if (doToast) {
            getTimeUntilAlarmText(this.context, trigger, true);
        }
    }
}
