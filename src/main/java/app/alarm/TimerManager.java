package app.alarm;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.format.DateFormat;

import com.midara.alarmclock.R;
import com.midara.alarmclock.services.AlarmService;
import com.midara.alarmclock.services.RetryReceiver;
import com.midara.alarmclock.services.TimerReceiver;

import alarmui.FragmentLoadTask;

import app.alarm.ui2.ToastUtils;
import app.compat.Utility;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

import app.common.AlarmHolder;

import app.logging.Logger2;

public final class TimerManager extends AlarmHolder {

    public final Context context;
    /**
     * Name of the timer most recently created, updated, paused or stopped; verifyActiveTimers
     * saves and restores it around its loop because stopTimer overwrites it.
     */
    public static volatile String currentTimerName = "";
    public static final Object lock = new Object();
    public final AlarmManager alarmManager;
    /**
     * Built-in defaults overlaid with the stored global values; copied into every timer map, and
     * its "id" entry is the next id createTimer hands out. It stays null until the first
     * constructor call, which is what triggers loading.
     */
    public static volatile HashMap defaultValues;
    public static volatile SharedPreferences prefs;
    /**
     * Timer name to value map. Values may be Numbers, Booleans or Strings read back from
     * preferences, so every reader in this class goes through toString; the TreeMap keeps names in
     * lexical order.
     */
    public static volatile TreeMap<String, Map<String, Object>> timers;
    public static volatile boolean enabled = AlarmHolder.getDefaultEnabled();
    public static volatile boolean ready = false;
    /**
     * Scratch fields overwritten by each getRemainingMillis call with the parts of its last
     * computation; they belong to the instance but are written while holding the static lock.
     */
    public int hours;
    public int minutes;
    public int seconds;
    public int millisUsedPaused;
    public int elapsedMillis;

    /**
     * Only the first construction in the process loads state; later ones just bind the context and
     * AlarmManager, so creating an instance is how callers make sure the static tables exist.
     */
    public TimerManager(Context c) {

        long start = System.currentTimeMillis();

        synchronized (lock) {

            context = c.getApplicationContext();
            alarmManager = (AlarmManager) c.getSystemService(Context.ALARM_SERVICE);

            if (defaultValues == null) {

                // Device-protected storage keeps these files readable before the user unlocks the
                // device, matching the locked-boot action that verifyActiveTimers handles.
                prefs = c.createDeviceProtectedStorageContext().getSharedPreferences("TimerGlobalPreferences", Context.MODE_PRIVATE);
                Map<String, ?> prefsEntries = prefs.getAll();
                defaultValues = new HashMap<>();
                putDefaultValues(defaultValues);
                // Stored global values replace the built-in ones, so a saved id counter or changed
                // default takes precedence.
                defaultValues.putAll(prefsEntries);
                // These three keys are global bookkeeping rather than per-timer settings; removing
                // them keeps them out of every timer map built below.
                defaultValues.remove("timerList");
                defaultValues.remove("timerListenerNextTimer");
                defaultValues.remove("lastUpdated");

                timers = new TreeMap<>();
                Set<String> timerList = new HashSet<>(prefs.getStringSet("timerList", new HashSet<>()));
                for (Object timer : timerList) {
                    SharedPreferences sp = c.createDeviceProtectedStorageContext().getSharedPreferences(timer.toString(), Context.MODE_PRIVATE);
                    // Each timer starts from a copy of the defaults and its own file overrides
                    // them, so a key the timer never wrote reads as the current default.
                    Map<String, Object> values = new HashMap<>(defaultValues);
                    values.putAll(sp.getAll());
                    timers.put(timer.toString(), values);
                }

                Utility.logAnalyticsEvent(c, "timing_timer_init", Utility.createItemBundle(String.valueOf(Utility.roundDuration(System.currentTimeMillis() - start))));
                System.currentTimeMillis();
            }
        }
    }

    /*
    Initialization (sync), cleanup and action methods
     */

    public static void clearCurrentTimerName() {
        synchronized (lock) {
            currentTimerName = "";
        }
    }

    public static void setEnabled(boolean enabled) {
        synchronized (lock) {
            TimerManager.enabled = enabled;
        }
    }

    /*
    Value et al access methods
     */

    public static String getTimerValue(String timerName, String key) {
        // An unknown timerName makes timers.get return null and the call throws
        // NullPointerException; a missing key returns null, not the text "null".
        synchronized (lock) {
            Object returnValue = timers.get(timerName).get(key);
            return returnValue == null ? null : returnValue.toString();
        }
    }

    /**
     * Writes a global value to the global file as a string and to defaultValues, so timers created
     * afterwards inherit it. Writing timerList also stamps lastUpdated through a nested call on
     * the same reentrant lock.
     */
    public static void putTimerValue(Number value, String key) {


        synchronized (lock) {

            SharedPreferences.Editor editor = prefs.edit();
            editor.putString(key, String.valueOf(value));
            editor.apply();
            defaultValues.put(key, value);

            if (key.equals("timerList")) {
                putTimerValue(System.currentTimeMillis(), "lastUpdated");
            }
        }
    }

    /**
     * Writes the timer's own file before taking the lock, then the in-memory map; the timer must
     * already be in timers or the map update throws. skipLastUpdated returns before the check, and
     * otherwise only an isActive change stamps the global lastUpdated.
     */
    public final void setTimerValue(String timerName, String key, Object value, boolean skipLastUpdated) {
        SharedPreferences spTimer = context.createDeviceProtectedStorageContext().getSharedPreferences(timerName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = spTimer.edit();
        editor.putString(key, String.valueOf(value));
        editor.apply();
        synchronized (lock) {
            timers.get(timerName).put(key, value);

            if (skipLastUpdated) {
                return;
            }

            if (key.equals("isActive")) {
                putTimerValue(System.currentTimeMillis(), "lastUpdated");
            }
        }
    }

    /**
     * True only when isActive is set and, unless ignoreDue, the trigger time is still in the
     * future, so an active timer whose trigger has passed counts as not active here.
     */
    public static boolean isTimerActive(String timer, boolean ignoreDue) {
        synchronized (lock) {
            return Boolean.valueOf(getTimerValue(timer, "isActive")) &&
                    (ignoreDue || Long.valueOf(getTimerValue(timer, "timerTriggerTimeInMillis")) > System.currentTimeMillis());
        }
    }

    /*
    Utility methods
     */

    public static void updateNextTimerPrefs(Context c) {

        // Forces SettingsManager's static initialisation.
        int[][] table = SettingsManager.mainThemeStyles;
        // Caches the soonest running timer in the default preferences so getNextTimerInfo can
        // answer without loading the timer tables.
        SharedPreferences.Editor spAlarm = PreferenceManager.getDefaultSharedPreferences(c.createDeviceProtectedStorageContext()).edit();

        synchronized (lock) {

            // Built only for its side effect of loading the static tables if they are not loaded
            // yet.
            new TimerManager(c);
            String nextActiveTimer = getNextTimerId();

            // SharedPreferences treats putString with null as a removal, so with no pending timer
            // getNextTimerInfo finds no name and returns null; the previous trigger time and label
            // stay but are not read.
            spAlarm.putString("NextTimerName", nextActiveTimer);

            if (nextActiveTimer != null) {
                spAlarm.putLong("NextTimerTriggerMillis", Long.valueOf(getTimerValue(nextActiveTimer, "timerTriggerTimeInMillis")));
                spAlarm.putString("NextTimerLabel", getTimerValue(nextActiveTimer, "label"));
            }

            spAlarm.apply();
        }
    }

    /**
     * Re-registers the system alarm for each active timer after events such as boot. The action
     * only selects the boot handling and is shortened for log text; null becomes empty, which
     * matches none of the special actions.
     */
    public final void verifyActiveTimers(String action) {

        if (action == null) {
            action = "";
        }
        String shortAction = action.replace("android.intent.action.", "").replace("android.app.action.", "");
        synchronized (lock) {
            TreeSet<String> activeTimers = getActiveTimerIds();
            String lastTimer = currentTimerName;
            for (String timerName : activeTimers) {
                long originalTriggerTime = Long.valueOf(getTimerValue(timerName, "timerTriggerTimeInMillis"));
                // A timer whose name equals AlarmService.activeEventId is logged and neither
                // stopped nor rescheduled.
                if (timerName.equals(AlarmService.activeEventId)) {
                    Logger2.warn("TimerManager", "verifyActiveTimers(" + shortAction + ") - attempted to verify an active timer (skipped): " +
                            timerName + ", triggerTime: " + originalTriggerTime);
                    continue;
                }
                // On boot, locked boot or an exact-alarm permission change, a timer whose trigger
                // time has passed is stopped instead of rescheduled; for any other action it is
                // rescheduled with its stored, possibly past, trigger time.
                if (action.equals(Intent.ACTION_BOOT_COMPLETED) || action.equals(Intent.ACTION_LOCKED_BOOT_COMPLETED) ||
                        action.equals(AlarmManager.ACTION_SCHEDULE_EXACT_ALARM_PERMISSION_STATE_CHANGED)) {
                    if (originalTriggerTime < System.currentTimeMillis()) {
                        stopTimer(timerName);
                        continue;
                    }
                }
                scheduleSystemTimer(timerName, false, false);
            }
            // stopTimer sets currentTimerName, so the value from before the loop is put back.
            currentTimerName = lastTimer;
        }
    }

    /**
     * Adds timer defaults on top of the base ones: notifications on, zero duration, nothing
     * consumed, and a trigger time equal to the moment the defaults are built.
     */
    @Override
    public final void putDefaultValues(Map defaultMap) {

        super.putDefaultValues(defaultMap);

        defaultMap.put("showNotifications", 1); // Default to enabled
        defaultMap.put("timerTriggerHours", 0);
        defaultMap.put("timerTriggerMinutes", 0);
        defaultMap.put("timerTriggerSeconds", 0);

        defaultMap.put("timerTriggerMillisUsedPaused", 0);
        defaultMap.put("timerTriggerTimeInMillis", System.currentTimeMillis());
        defaultMap.put("timerTriggerTimeExtendedMillis", 0);
    }

    /**
     * Each stopTimer call clears consumed time, cancels the timer's alarm and notification and
     * marks it inactive.
     */
    public final void resetActiveTimers() {
        synchronized (lock) {
            TreeSet<String> activeTimers = getActiveTimerIds();
            Logger2.warn("TimerManager", "resetTimersPostRestore() - active timers being reset post-restore: " + activeTimers.size());
            for (String timerName : activeTimers) {
                stopTimer(timerName);
            }
        }
    }

    /*
    Methods for querying timers state/info
     */

    public static boolean shouldShowNotifications(String timer) {
        synchronized (lock) {
            // Integer.valueOf throws on a non-numeric or null value instead of returning false.
            int notificationsEnabled = Integer.valueOf(getTimerValue(timer, "showNotifications"));
            return notificationsEnabled == 1;
        }
    }

    /**
     * Returns names in lexical order, which is the tie-break in getNextTimerId. A timer with no
     * isActive entry is skipped. The result is a new set, so callers can iterate it while
     * stopTimer changes the timers.
     */
    public static TreeSet<String> getActiveTimerIds() {
        TreeSet<String> activeTimers = new TreeSet<>();
        synchronized (lock) {
            for (String key : timers.keySet()) {
                Map<String, Object> current = timers.get(key);
                Object isActive = current.get("isActive");
                if (isActive == null) {
                    continue;
                }
                if (Boolean.valueOf(isActive.toString())) {
                    activeTimers.add(key);
                }
            }
        }
        activeTimers.toString();
        return activeTimers;
    }

    public static String getTimerLabel(String timerName) {
        synchronized (lock) {
            return String.valueOf(getTimerValue(timerName, "label")).trim();
        }
    }

    /**
     * Orders timers by duration, then id, by packing both into one long key: 1 h 2 min 3 s with id
     * 5 gives 100000000000 + 2000000000 + 30000000 + 5 = 102030000005. The order holds while
     * minutes and seconds stay below 100 and ids below 10000000.
     */
    public static Object[] getSortedTimerIds() {

        TreeMap<Long, String> timerMap = new TreeMap<>();

        synchronized (lock) {
            for (String key : timers.keySet()) {
                Long hours = Long.valueOf(getTimerValue(key, "timerTriggerHours"));
                Long minutes = Long.valueOf(getTimerValue(key, "timerTriggerMinutes"));
                Long seconds = Long.valueOf(getTimerValue(key, "timerTriggerSeconds"));
                Long id = Long.valueOf(getTimerValue(key, "id"));
                timerMap.put((hours * 100000000000L + minutes * 1000000000 + seconds * 10000000 + id), key);
            }
        }

        Arrays.toString(timerMap.values().toArray());

        return timerMap.values().toArray();
    }

    /**
     * Picks the active timer with the earliest trigger time still in the future; a later timer
     * must be strictly earlier to replace the current pick, so on equal times the lexically first
     * name wins. Returns null when none qualifies, including when every active timer is overdue.
     */
    public static String getNextTimerId() {

        String nextTimerId = null;
        Long nextTimerMillis = null;

        synchronized (lock) {
            TreeSet<String> activeTimers = getActiveTimerIds();

            for (String timerName : activeTimers) {

                Long triggerMillis;
                Object triggerObject = timers.get(timerName).get("timerTriggerTimeInMillis");

                if (triggerObject == null) {
                    continue;
                }

                triggerMillis = Long.valueOf(triggerObject.toString());

                if (triggerMillis > System.currentTimeMillis()) {
                    if (nextTimerMillis == null || triggerMillis < nextTimerMillis) {
                        nextTimerId = timerName;
                        nextTimerMillis = triggerMillis;
                    }
                }
            }
        }
        return nextTimerId;
    }

    /**
     * Reads only the cached values from updateNextTimerPrefs, so it needs no loaded tables and
     * reflects the last cache write. A missing trigger time defaults to now and fails the future
     * check, so the result is null then, as it is with no cached name or a passed time.
     */
    public static NextTimerInfo getNextTimerInfo(Context c) {

        NextTimerInfo nextTimerInfo = null;
        // Forces SettingsManager's static initialisation.
        int[][] table = SettingsManager.mainThemeStyles;
        SharedPreferences spAlarm = PreferenceManager.getDefaultSharedPreferences(c.createDeviceProtectedStorageContext());
        String name = spAlarm.getString("NextTimerName", null);

        if (name != null) {

            long triggerTime = spAlarm.getLong("NextTimerTriggerMillis", System.currentTimeMillis());

            if (triggerTime > System.currentTimeMillis()) {
                nextTimerInfo = new NextTimerInfo();
                nextTimerInfo.timeMillis = triggerTime;
                nextTimerInfo.text = spAlarm.getString("NextTimerLabel", "");
            }
        }
        return nextTimerInfo;
    }

    /**
     * Same selection as getNextTimerId, returning the trigger time instead of the name, or null.
     */
    public static Long getNextTriggerTime() {
        synchronized (lock) {
            TreeSet<String> activeTimerIds = getActiveTimerIds();
            Long nextTimerMillis = null;
            for (String timerId : activeTimerIds) {
                Object triggerObject = timers.get(timerId).get("timerTriggerTimeInMillis");
                if (triggerObject == null) {
                    continue;
                }
                Long triggerMillis = Long.valueOf(triggerObject.toString());
                if (triggerMillis > System.currentTimeMillis() && (nextTimerMillis == null || triggerMillis < nextTimerMillis)) {
                    nextTimerMillis = triggerMillis;
                }
            }
            return nextTimerMillis;
        }
    }

    /**
     * Ranks by computed remaining time rather than stored trigger time, and skips timers with
     * notifications off. It walks getSortedTimerIds, so among equal remaining times the shorter
     * duration, then the lower id, wins. Each getRemainingMillis call reads the clock again and
     * overwrites the scratch fields.
     */
    public final String findNextActiveTimer() {

        String timerName = null;
        Integer timerMillis = null;

        synchronized (lock) {
            Object[] timerIds = getSortedTimerIds();

            for (Object timer : timerIds) {

                final String timerString = timer.toString();

                if (!Boolean.valueOf(getTimerValue(timerString, "isActive")) || !shouldShowNotifications(timerString)) {
                    continue;
                }

                if (getRemainingMillis(timerString, System.currentTimeMillis()) > 0) {
                    if (timerMillis == null || getRemainingMillis(timerString, System.currentTimeMillis()) < timerMillis) {
                        timerName = timerString;
                        timerMillis = getRemainingMillis(timerString, System.currentTimeMillis());
                    }
                }
            }
        }
        return timerName;
    }

    public final Integer getTimerId(String timerName) {
        synchronized (lock) {
            return Integer.valueOf(getTimerValue(timerName, "id"));
        }
    }

    /**
     * Returns false when the timer is active and its trigger is at most 400 ms away or already
     * past, and also when any lookup or parse throws, as for an unknown timer; inactive timers
     * return true.
     */
    public final boolean isNotAboutToFire(String timerName) {
        try {
            long triggerMillis = Long.valueOf(getTimerValue(timerName, "timerTriggerTimeInMillis"));
            if (Boolean.valueOf(getTimerValue(timerName, "isActive")) && triggerMillis <= System.currentTimeMillis() + 400L) {
                return false;
            }
            return true;
        }
        catch (Exception e) {
            return false;
        }
    }

    /**
     * Elapsed share in thousandths, plus 10 once any time is used so a started timer never shows
     * zero: total 60000 and remaining 30000 give 1000 * 30000 / 60000 + 10 = 510. A finished timer
     * gives 1010, capped to 1000; a zero-length timer divides by zero and the catch returns 0.
     */
    public final int getTimerProgress(String timerName) {
        try {
            long remaining = getRemainingMillis(timerName, System.currentTimeMillis());
            long total = getTimerDurationMillis(timerName);
            int returnValue = (int)(1000 * (total - remaining) / total) + (remaining != total ? 10 : 0);
            return returnValue <= 1000 ? returnValue : 1000;
        }
        catch (Exception e) {
            return 0;
        }
    }

    /**
     * Missing parts count as zero; the int result reaches at most 359999000 ms for 99:59:59.
     */
    public static int getTimerDurationMillis(String timerName) {
        synchronized (lock) {
            int h = getTimerValue(timerName, "timerTriggerHours") == null ? 0 : Integer.valueOf(getTimerValue(timerName, "timerTriggerHours"));
            int m = getTimerValue(timerName, "timerTriggerMinutes") == null ? 0 : Integer.valueOf(getTimerValue(timerName, "timerTriggerMinutes"));
            int s = getTimerValue(timerName, "timerTriggerSeconds") == null ? 0 : Integer.valueOf(getTimerValue(timerName, "timerTriggerSeconds"));
            return 1000*s + 60000*m + 3600000*h;
        }
    }

    /**
     * Duration minus time consumed before the last pause, minus time since timerTriggerStartTime
     * when active. A 5 min timer paused after 2 min has 120000 consumed and reads 300000 - 120000
     * = 180000; running 30 s after a restart, it reads 300000 - 30000 = 270000. Any failure, such
     * as an active timer with no start time, is logged and yields 0.
     */
    public final int getRemainingMillis(String timerName, final long nowMillis) {

        int returnValue = 0;

        synchronized (lock) {
            try {

                this.hours = getTimerValue(timerName, "timerTriggerHours") == null ? 0 : Integer.valueOf(getTimerValue(timerName, "timerTriggerHours"));
                this.minutes = getTimerValue(timerName, "timerTriggerMinutes") == null ? 0 : Integer.valueOf(getTimerValue(timerName, "timerTriggerMinutes"));
                this.seconds = getTimerValue(timerName, "timerTriggerSeconds") == null ? 0 : Integer.valueOf(getTimerValue(timerName, "timerTriggerSeconds"));
                this.millisUsedPaused = getTimerValue(timerName, "timerTriggerMillisUsedPaused") == null ?
                        0 : Integer.valueOf(getTimerValue(timerName, "timerTriggerMillisUsedPaused"));

                this.elapsedMillis = 0;

                if (Boolean.valueOf(getTimerValue(timerName, "isActive"))) {
                    long timerStartTime = Long.valueOf(getTimerValue(timerName, "timerTriggerStartTime"));
                    this.elapsedMillis = (int)(nowMillis - timerStartTime);
                }

                returnValue = 1000*this.seconds + 60000*this.minutes + 3600000*this.hours - this.millisUsedPaused - this.elapsedMillis;
            }
            catch (Exception e) {
                Logger2.warn("TimerManager", "getTimerMillis() - error trying to get timer millis: " + e.getMessage());
                Utility.logMiscError(context, "timer_manager_get_timer_millis");
                return 0;
            }
        }

        // Prevent a negative value
        return returnValue > 0 ? returnValue : 0;
    }

    /*
    Methods for operating on alarms
     */

    public final boolean scheduleSystemTimer(String timerName, boolean updateWidgets, boolean isRetry) {

        synchronized (lock) {

            Integer timerId = Integer.valueOf(getTimerValue(timerName, "id"));
            // A retry goes to RetryReceiver and fires five seconds from now; a normal schedule
            // goes to TimerReceiver at the stored trigger time.
            Intent intent = new Intent(context, isRetry ? RetryReceiver.class : TimerReceiver.class);
            intent.putExtra("intentExtraName", timerName);

            // The extra and the explicit FLAG_MUTABLE | FLAG_UPDATE_CURRENT flags apply only from
            // Android 12, which requires a mutability flag; older versions pass no flags.
            if (Logger2.isAndroid12Plus()) {
                intent.putExtra("IS_ANDROID_12_PLUS_PROPER_ALARM", true);
            }

            // Each timer owns request code 1500000000 plus its id, so rescheduling replaces that
            // timer's previous PendingIntent and cancelSystemTimer and stopTimer can address it.
            PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 1500000000 + timerId, intent, Logger2.isAndroid12Plus() ?
                    (PendingIntent.FLAG_MUTABLE | PendingIntent.FLAG_UPDATE_CURRENT) : 0);

            long triggerMillis = isRetry ? System.currentTimeMillis() + 5000L : Long.valueOf(timers.get(timerName).get("timerTriggerTimeInMillis").toString());
            // The same PendingIntent serves as both the alarm clock's show intent and its
            // operation.
            AlarmManager.AlarmClockInfo clockInfo = new AlarmManager.AlarmClockInfo(triggerMillis, pendingIntent);

            try {
                alarmManager.setAlarmClock(clockInfo, pendingIntent);
            }
            catch (Exception e) {

                // A failed retry only logs and returns false, leaving errorMessageResId untouched.
                if (isRetry) {
                    Logger2.error("TimerManager", "activateSystemTimer(" + timerId + ") - exception trying to setAlarmClock(): " + e.getMessage());
                    Utility.logMiscError(context, "timer_manager_activate_timer_retry");
                    return false;
                }

                // Records which message applies: the alarm-permission hint when the exception
                // message reads as a permission error, otherwise the too-many-alarms text.
                if (AlarmHolder.isPermissionError(e.getMessage())) {
                    AlarmHolder.errorMessageResId = R.string.fix_alarm_permission_message_short;
                }
                else {
                    AlarmHolder.errorMessageResId = R.string.alarm_error_too_many_alarms;
                }

                Logger2.error("TimerManager", "activateSystemTimer(" + timerId + ") - exception trying to setAlarmClock(): " + e.getMessage());

                String suffix = AlarmHolder.isPermissionError(e.getMessage()) ? "_no_permission" : "";
                Utility.logMiscError(context, "timer_manager_activate_alarm" + suffix);
                return false;
            }
        }

        // Widgets refresh only after a successful schedule and after the lock is released.
        if (updateWidgets) {
            AlarmStore.triggerWidgetUpdate(context, true);
        }

        return true;
    }

    public final void cancelSystemTimer(Integer timerId) {

        // The TimerReceiver or RetryReceiver broadcast that scheduleSystemTimer set for this id.
        cancelBroadcasts(context, alarmManager, 1500000000 + timerId, TimerReceiver.class, RetryReceiver.class);

        // Widgets refresh after every cancel, including those made by pauseTimer and stopTimer.
        AlarmStore.triggerWidgetUpdate(context, true);
    }

    /**
     * Lengthens the duration by one minute if the result stays within 359999000 ms (99:59:59),
     * carrying 60 minutes into an hour: 0:59:30 becomes 1:00:30. Restart is false, so a running
     * timer keeps its start time and ends 60 s later, while a paused or idle timer only gets the
     * new duration.
     */
    public final void addMinute(String timerName, boolean isNotification) {

        synchronized (lock) {

            int hours = Integer.valueOf(getTimerValue(timerName, "timerTriggerHours"));
            int minutes = Integer.valueOf(getTimerValue(timerName, "timerTriggerMinutes"));
            int seconds = Integer.valueOf(getTimerValue(timerName, "timerTriggerSeconds"));
            int newTimerTriggerMillis = 3600000 * hours + 60000 * minutes + seconds * 1000 + 60000;

            if (newTimerTriggerMillis <= 359999000) {

                String label = String.valueOf(getTimerValue(timerName, "label"));

                minutes++;

                if (minutes >= 60) {
                    hours += 1;
                    minutes = 0;
                }

                updateTimer(timerName, hours, minutes, seconds, label, false, isNotification);
            }
            else {
                Logger2.error("TimerManager", "addMin(" + timerName + ") - Attempted to add a minute to a timer that would over-max duration");
            }
        }
    }

    /**
     * Creates and starts a timer and returns its name, "timer_" plus the creation time in ms. The
     * map must be put into timers before the first setTimerValue, which updates it. The label is
     * trimmed and cut to 2048 chars; null becomes empty.
     */
    public final String createTimer(int hours, int minutes, String label, int seconds) {

        final String timerName = "timer_" + System.currentTimeMillis();
        final HashSet<String> timerList = new HashSet<>();
        long currentTimeMillis = System.currentTimeMillis();
        boolean scheduleSuccess;

        synchronized (lock) {

            timers.put(timerName, new TreeMap<>(defaultValues));
            // Takes the next id from the global counter and advances it, so each new timer gets a
            // higher id than the last.
            Integer uniqueId = Integer.valueOf(defaultValues.get("id").toString());
            setTimerValue(timerName, "id", uniqueId, false);
            putTimerValue(uniqueId + 1, "id");
            setTimerValue(timerName, "label", label == null ? "" : label.trim().substring(0, Math.min(2048, label.trim().length())), false);
            setTimerValue(timerName, "timerTriggerHours", hours, false);
            setTimerValue(timerName, "timerTriggerMinutes", minutes, false);
            setTimerValue(timerName, "timerTriggerSeconds", seconds, false);
            setTimerValue(timerName, "timerTriggerStartTime", currentTimeMillis, false);
            // Remaining time equals the full duration here because start time and now are the same
            // instant, so the trigger is creation time plus duration.
            setTimerValue(timerName, "timerTriggerTimeInMillis", currentTimeMillis + getRemainingMillis(timerName, currentTimeMillis), false);

            // The alarm is registered before isActive is set, and the timer is marked active even
            // when scheduling failed; the failure only leads to the error shown below.
            scheduleSuccess = scheduleSystemTimer(timerName, true, false);

            // timers already holds the new name, so timerList lists every current timer; it is
            // written straight to the global file rather than through putTimerValue.
            timerList.addAll(timers.keySet());
            timerList.add(timerName);

            currentTimerName = timerName;
            setTimerValue(timerName, "isActive", true, false);

            timers.keySet().size();
            Objects.toString(timers.keySet());
            SharedPreferences.Editor spEditor = prefs.edit();
            spEditor.putStringSet("timerList", timerList);
            spEditor.apply();
        }

        // Feedback runs outside the lock: the alarm error on failure, otherwise a toast with the
        // finish time.
        if (!scheduleSuccess) {
            showAlarmError(context);
        }
        // Show success toast.
        else {
            showTimerSetToast(timerName, currentTimeMillis);
        }

        return timerName;
    }

    /**
     * Removes a timer and returns its value map, or null when the name is unknown; any object
     * works as the name because its toString is the key. A running timer is first paused,
     * cancelling its alarm, and timerListenerNextTimer is stamped.
     */
    public final Map<String, Object> deleteTimer(Object timerName, boolean updateMap) {


        Map<String, Object> returnValue;

        synchronized (lock) {

            if (timers.get(timerName.toString()) == null) {
                Logger2.error("TimerManager", "deleteTimer(" + timerName + ") - timer already deleted");
                return null;
            }

            if (Boolean.valueOf(timers.get(timerName.toString()).get("isActive").toString())) {
                pauseTimer(true, timerName.toString(), System.currentTimeMillis());
                putTimerValue(System.currentTimeMillis(), "timerListenerNextTimer");
            }

            returnValue = timers.get(timerName.toString());
            timers.remove(timerName.toString());
            // The live key set, now without this timer, becomes the stored timerList.
            Set<String> timerList = timers.keySet();
            SharedPreferences.Editor spEditor = prefs.edit();
            spEditor.putStringSet("timerList", timerList);
            spEditor.apply();

            // Only updateMap stamps lastUpdated here; the pause above passed skipLastUpdated, so
            // it did not stamp it.
            if (updateMap) {
                putTimerValue(System.currentTimeMillis(), "lastUpdated");
            }
        }

        new FragmentLoadTask(this, timerName, 3).execute();
        return returnValue;
    }

    /**
     * Sets duration and label, then acts by state. A timer not running (inactive, or active but
     * overdue) and not restarted only stamps lastUpdated. Otherwise a non-running timer or a
     * restart starts fresh with nothing consumed and start time now, while a running timer keeps
     * its start so the new duration counts from when it began; the trigger is then recomputed and
     * the alarm rescheduled.
     */
    public final void updateTimer(String timerName, int hours, int minutes, int seconds, String label, boolean restart, boolean isNotification) {

        long currentTimeMillis = System.currentTimeMillis();

        currentTimerName = timerName;

        synchronized (lock) {

            setTimerValue(timerName, "timerTriggerHours", hours, false);
            setTimerValue(timerName, "timerTriggerMinutes", minutes, false);
            setTimerValue(timerName, "timerTriggerSeconds", seconds, false);
            setTimerValue(timerName, "label", label == null ? "" : label.trim(), false);

            if (!isTimerActive(timerName, false) && !restart) {
                putTimerValue(System.currentTimeMillis(), "lastUpdated");
            }
            else {

                if (!isTimerActive(timerName, false) || restart) {
                    setTimerValue(timerName, "timerTriggerMillisUsedPaused", 0, false);
                    setTimerValue(timerName, "timerTriggerStartTime", currentTimeMillis, false);
                }

                // Example: a running timer started 2 min ago with nothing consumed, now set to 6
                // min, gets trigger now + 360000 - 120000 = now + 240000.
                long lastTimerTime = currentTimeMillis + getRemainingMillis(timerName, currentTimeMillis);
                setTimerValue(timerName, "timerTriggerTimeInMillis", lastTimerTime, false);

                boolean scheduleSuccess = scheduleSystemTimer(timerName, true, false);
                setTimerValue(timerName, "isActive", true, false);

                if (!scheduleSuccess) {
                    showAlarmError(context);
                }
                // Show success toast.
                else if (isNotification) {
                    showTimerSetToast(timerName, currentTimeMillis);
                }
            }
        }
    }

    /**
     * Cancels the alarm and adds the span since timerTriggerStartTime to the consumed time:
     * started at T with 0 consumed and paused at T + 90000, it holds 90000. The span is added on
     * every call, so it expects a running timer. skipLastUpdated applies only to the isActive
     * write.
     */
    public final void pauseTimer(boolean skipLastUpdated, String timerName, long currentTimeMillis) {

        synchronized (lock) {

            Integer timerId = Integer.valueOf(timers.get(timerName).get("id").toString());
            cancelSystemTimer(timerId);

            long startTime = Long.valueOf(getTimerValue(timerName, "timerTriggerStartTime"));
            long usedPauseMillis = Long.valueOf(getTimerValue(timerName, "timerTriggerMillisUsedPaused"));
            setTimerValue(timerName, "timerTriggerMillisUsedPaused", (currentTimeMillis - startTime) + usedPauseMillis, false);

            currentTimerName = timerName;
            setTimerValue(timerName, "isActive", false, skipLastUpdated);
        }
    }

    /**
     * Returns the timer to its full, unstarted duration: consumed and extended time go to zero,
     * notifications are re-enabled, the alarm and the notification sharing code 1500000000 + id
     * are cancelled, and isActive is cleared. Start and trigger times stay stored, but
     * getRemainingMillis ignores the start time while inactive.
     */
    public final void stopTimer(String timerName) {
        synchronized (lock) {
            setTimerValue(timerName, "timerTriggerMillisUsedPaused", 0, false);
            setTimerValue(timerName, "timerTriggerTimeExtendedMillis", 0, false);
            setTimerValue(timerName, "showNotifications", 1, false);
            final Integer id = Integer.valueOf(timers.get(timerName).get("id").toString());
            cancelSystemTimer(id);
            Utility.cancelNotification(context, 1500000000 + id);
            currentTimerName = timerName;
            setTimerValue(timerName, "isActive", false, false);
        }
    }

    /**
     * Shows when the timer will finish as weekday and time in the user's 12- or 24-hour style;
     * getBestDateTimePattern reorders that skeleton for the locale, and the finish time is
     * currentTimeMillis plus the remaining time computed at that same instant.
     */
    public final void showTimerSetToast(String timerName, long currentTimeMillis) {

        boolean is12Hours = Utility.useTwelveHourFormat(context);
        String pattern = is12Hours ? "EEE h:mm a" : "EEE HH:mm";
        Locale locale = Utility.getSupportedLocaleForUser(context);

        pattern = DateFormat.getBestDateTimePattern(locale, pattern);
        Date date = new Date(currentTimeMillis + getRemainingMillis(timerName, currentTimeMillis));
        SimpleDateFormat dateFormat = new SimpleDateFormat(pattern, locale);

        // Display toast.
        ToastUtils.showToast(context,
                context.getString(R.string.timer_set_for, dateFormat.format(date)), true);
    }
}
