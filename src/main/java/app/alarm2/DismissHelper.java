/*
 * Holds several unrelated jobs that share four untyped public fields, whose meaning is set by the
 * constructor or by direct assignment. These jobs are: a lazily cached string preference; a check
 * of whether the spatializer can render a stream, plus registering its listener; HTTP POSTs for
 * DRM provisioning and license keys; and alarm and timer dismissal, which decides whether a manual
 * action is safe, records stats and counters, then disables, deletes or stops the item. A cache
 * table write schedules one pending background callback. Each method casts the fields to the types
 * its job needs, so a method called on a helper set up for another job fails with a
 * ClassCastException.
 */
package app.alarm2;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioAttributes;
import android.media.AudioFormat;
import android.media.Spatializer;
import android.media.Spatializer.OnSpatializerStateChangedListener;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import app.alarm.AlarmStore;
import app.alarm.SettingsManager;
import app.alarm.TimerManager;
import audio.SpatializerCallbacks;
import audio.SpatializerListener;
import cache.CacheTable;
import callbacks.CallbackRunnable;
import util.Preconditions;
import app.compat.Utility;
import datasource.DataSourceFactory;
import datasource.DataSpec;
import threading.Workers;
import drm.DrmSession;
import app.events.x0_2;
import executors.DismissRunnable;
import app.logging.Logger2;
import media.AudioSink;
import media.DrmSchemes;
import media.StreamFormat;
import app.model.Alarm;
import net.NetworkUtil;
import app.alarm.ui.ErrorLogger;
import app.alarm.ui2.DismissStatsTask;
import util.BuildInfo;

import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicMarkableReference;
import java.util.concurrent.atomic.AtomicReference;

/**
 * flag, argument1, argument2 and extra change meaning per job, so read the constructor or setup
 * code before reusing a field in a new method.
 */
public final class DismissHelper {

    /**
     * The first call reads the string under the key held in extra and sets flag, so later calls
     * return the cached argument2 without rereading, even when the stored value was null.
     */
    public final String getStoredValue() {
        if (!flag) {
            flag = true;
            argument2 = ((x0_2) argument1).u().getString((String) extra, null);
        }
        return (String) argument2;
    }
    /**
     * apply() writes to disk asynchronously but updates the in-memory preferences at once, so a
     * later first read by getStoredValue also sees this value; flag is left as it is.
     */
    public final void setStoredValue(String value) {
        SharedPreferences prefs = ((x0_2) argument1).u();
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString((String) extra, value);
        edit.apply();
        this.argument2 = value;
    }

	/**
	 * In the preference job this marks the value as loaded; in key requests it forces the default
	 * license URL; in dismissal it suppresses stats and counters; in the cache job it picks the
	 * larger table.
	 */
	public boolean flag;
	public Object argument2;
	public Object argument1;
	public Object extra;

    /**
     * Object-based formats report channel counts that have no channel mask, so they are mapped to
     * a count that has one first. EAC3-JOC 16 becomes 12, IAMF with an unknown count (-1) becomes
     * 6, and AC-4 with 18 or 21 becomes 24.
     */
    public final boolean canSpatialize(AudioSink audioSink, StreamFormat format) {
        boolean isEac3Joc = "audio/eac3-joc".equals(format.mimeType);
        int channelCount = format.channelCount;
        if (isEac3Joc) {
            if (channelCount == 16) {
                channelCount = 12;
            }
        } else {
            String mimeType = format.mimeType;
            if ("audio/iamf".equals(mimeType)) {
                if (channelCount == -1) {
                    channelCount = 6;
                }
            } else if ("audio/ac4".equals(mimeType) && (channelCount == 18 || channelCount == 21)) {
                channelCount = 24;
            }
        }
        // A mask of 0 means the count has no AudioTrack configuration, so false is returned
        // without asking the spatializer.
        int channelMask = BuildInfo.getAudioTrackChannelConfig(channelCount);
        if (channelMask == 0) {
            return false;
        }
        AudioFormat.Builder builder = new AudioFormat.Builder().setEncoding(2).setChannelMask(channelMask);
        int sampleRate = format.sampleRate;
        // A rate of -1 means unknown; leaving it unset lets the builder choose its own default.
        if (sampleRate != -1) {
            builder.setSampleRate(sampleRate);
        }
        // argument2 must already hold the Spatializer, and the attributes come from the sink's
        // current configuration.
        return ((Spatializer) argument2).canBeSpatialized((AudioAttributes) audioSink.getConfig().attributes, builder.build());
    }

    /**
     * Registers at most once: after the first call sets argument1 and extra, later calls do
     * nothing even with other callbacks or another looper. The Handler, wrapped as the executor
     * the platform call takes, delivers state changes on the given looper's thread.
     */
    public final void addSpatializerListener(SpatializerCallbacks spatializerCallbacks, Looper looper) {
        if (argument1 == null && extra == null) {
            argument1 = new SpatializerListener(spatializerCallbacks);
            Handler handler = new Handler(looper);
            extra = handler;
            ((Spatializer) argument2).addOnSpatializerStateChangedListener(new DismissRunnable(handler, 1), (OnSpatializerStateChangedListener) argument1);
        }
    }

    /**
     * The signed request data is base64-encoded and joined to the URL with '&', not '?'. It is
     * posted with a null body and no extra headers, using a fresh data source from the factory in
     * argument2.
     */
    public final byte[] executeProvisionRequest(SupportFragmentHelper supportFragmentHelper) throws DrmException {
        StringBuilder sb = new StringBuilder();
        sb.append(supportFragmentHelper.url);
        sb.append("&signedRequest=");
        sb.append(BuildInfo.toBase64(supportFragmentHelper.data));
        String str = sb.toString();
        Map<String, String> emptyMap = Collections.emptyMap();
        return NetworkUtil.executePost(((DataSourceFactory) argument2).createDataSource(), str, null, emptyMap);
    }

    /**
     * The request's own URL wins unless flag is set or that URL is empty; otherwise the default
     * URL in extra is used.
     */
    public final byte[] executeKeyRequest(UUID uuid, KeyRequest keyRequest) throws DrmException {
        String str;
        if (!this.flag && !TextUtils.isEmpty(keyRequest.url)) {
            str = keyRequest.url;
        } else {
            str = (String) extra;
        }
        // With neither URL present, the request fails with a DrmException that wraps an
        // IllegalStateException.
        if (TextUtils.isEmpty(str)) {
            Map<String, String> emptyMap = Collections.emptyMap();
            Uri defaultUri = Uri.EMPTY;
            NetworkUtil.checkNotNull(defaultUri, "The uri must be set.");
            new DataSpec(defaultUri, 0L, 1, null, emptyMap, 0L, -1L, null, 0, null);
            throw new DrmException(new IllegalStateException("No license URL"));
        }
        // The Content-Type follows the DRM scheme: text/xml for PlayReady, which also gets a
        // SOAPAction header; application/json for Widevine; application/octet-stream for any other
        // scheme.
        HashMap hashMap = new HashMap();
        UUID uuid2 = DrmSchemes.playReadyUuid;
        if (uuid2.equals(uuid)) {
            hashMap.put("Content-Type", "text/xml");
        } else if (DrmSchemes.widevineUuid.equals(uuid)) {
            hashMap.put("Content-Type", "application/json");
        } else {
            hashMap.put("Content-Type", "application/octet-stream");
        }
        if (uuid2.equals(uuid)) {
            hashMap.put("SOAPAction", "http://schemas.microsoft.com/DRM/2007/03/protocols/AcquireLicense");
        }
        // argument1 holds caller-supplied headers, copied while holding its lock so concurrent
        // edits can't break the copy. Because they go in after the defaults, they replace
        // Content-Type or SOAPAction with the same key.
        Map map = (Map) this.argument1;
        synchronized (map) {
            hashMap.putAll(map);
        }
        return NetworkUtil.executePost(((DataSourceFactory) argument2).createDataSource(), str, keyRequest.data, hashMap);
    }

    /**
     * Keys containing "alarm_" are handled as alarms and any other key as a timer. It returns
     * false when a relevant time falls within 1000 ms of now. Any exception, such as a deleted
     * item or an unparsable field, also returns false after logging.
     */
    public final boolean isSafeToDismissOrSnooze(Context context, String str) {
        boolean isSafe = false;
        try {
            boolean isAlarm = str.contains("alarm_");
            long autoActionDelay = 0L;
            if (isAlarm) {
                long alarmTriggerTimeInMillis = Long.valueOf(this.getAlarmHelper().getAlarmField(str, "alarmTriggerTimeInMillis"));
                long maydayTime = this.getAlarmHelper().getMaydayEndMillis(str);
                boolean maydayEnabled = this.getAlarmHelper().isMaydayEnabled(str);
                boolean snoozeEnabled = Boolean.valueOf(this.getAlarmHelper().getAlarmField(str, "pref_alarm_SnoozeEnabled"));
                boolean snoozeLimitReached = this.getAlarmHelper().isSnoozeLimitReached(str);
                long autoDismissDuration = Long.valueOf(this.getAlarmHelper().getAlarmField(str, "pref_alarm_AutoDismissDuration"));
                long autoSnoozeDuration;
                // Auto-snooze counts only while snoozing is enabled and its limit is not reached;
                // otherwise it is 0, so the auto-dismiss duration is used alone.
                if (snoozeEnabled && !snoozeLimitReached) {
                    autoSnoozeDuration = Long.valueOf(this.getAlarmHelper().getAlarmField(str, "pref_alarm_AutoSnoozeDuration"));
                } else {
                    autoSnoozeDuration = 0L;
                }
                // the shorter of the non-zero auto-dismiss and auto-snooze durations, in milliseconds
                long autoActionMillis = 1000L
                        * (autoDismissDuration <= 0L || autoDismissDuration > autoSnoozeDuration && autoSnoozeDuration != 0L ? autoSnoozeDuration : autoDismissDuration);
                // With mayday enabled the delay stays 0, so the auto-action time equals the
                // trigger time. Example: dismiss 300 s and snooze 600 s give 300000 ms; dismiss 0
                // and snooze 600 give 600000 ms.
                if (!maydayEnabled) {
                    autoActionDelay = autoActionMillis;
                }
                long currentTimeMillis = System.currentTimeMillis();
                long tolerance = 1000;
                // The trigger time must be outside the ±1 s window, and so must the mayday end
                // time when mayday is on. Example: trigger at now−5000 with a 300000 ms delay puts
                // the auto action at now+295000, which is safe; a trigger at now+500 is not.
                if ((alarmTriggerTimeInMillis > currentTimeMillis + tolerance || alarmTriggerTimeInMillis < System.currentTimeMillis() - tolerance)
                        && (!maydayEnabled || maydayTime > System.currentTimeMillis() + tolerance || maydayTime < System.currentTimeMillis() - tolerance)) {
                    long alarmDismissTime = alarmTriggerTimeInMillis + autoActionDelay;
                    if (alarmDismissTime > System.currentTimeMillis() + tolerance || alarmDismissTime < System.currentTimeMillis() - tolerance) {
                        isSafe = true;
                    }
                }
                return isSafe;
            }

            // Timers use the global auto-dismiss setting in seconds. Zero means no automatic
            // dismissal, so the result is true; otherwise only a trigger+delay within ±1 s of now
            // gives false.
            long autoDismissMillis = Long.valueOf(SettingsManager.getStringPref(context, "pref_timer_AutoDismissDuration")) * 1000L;
            long timerTriggerTimeInMillis = Long.valueOf(this.getTimerHelper().getTimerValue(str, "timerTriggerTimeInMillis"));
            if (autoDismissMillis != 0L) {
                long timerDismissTime = timerTriggerTimeInMillis + autoDismissMillis;
                long currentTimeMillis = System.currentTimeMillis();
                long tolerance = 1000;
                if (timerDismissTime <= currentTimeMillis + tolerance && timerDismissTime >= System.currentTimeMillis() - tolerance) {
                    return isSafe;
                }
            }
            return true;
        } catch (Exception e) {
            StringBuilder sb = new StringBuilder();
			sb.append("isSafeToDismissOrSnooze() - alarm or timer has been deleted, error message: ");
			ErrorLogger.logError(e, sb, "DismissHelper");
            return false;
        }
    }

    /**
     * Creates the TimerManager from the Context in argument2 on first use and caches it in
     * argument1.
     */
    public final TimerManager getTimerHelper() {
        TimerManager timerManager = (TimerManager) argument1;
        if (timerManager == null) {
            timerManager = new TimerManager(((Context) argument2));
            argument1 = timerManager;
        }
        return timerManager;
    }

    /**
     * For alarms, stats and the counter are skipped for previews or when flag is set, but the
     * alarm is still disabled or deleted. Timers are deleted or stopped, and counted unless flag
     * is set.
     */
    public final void handleDismissal(String string) {
        String preference = "dismiss_helper_gather_stats";
        if (string.contains("alarm_")) {
            Boolean is_preview = Boolean.valueOf(this.getAlarmHelper().getAlarmField(string, "alarmIsPreview"));
            if ((!is_preview) && (!this.flag)) {
                // Stats are gathered only when the user setting is on; the counter below is
                // incremented either way.
                if ((SettingsManager.getBooleanPref((Context) this.argument2, "pref_general_AlarmStatsEnabled"))) {
                    Alarm alarm = null;
                    int alarmMonth = 0;
                    int alarmYear = 0;
                    boolean statsGathered = false;
                    try {
                        int snoozeCount = Integer.valueOf(this.getAlarmHelper().getAlarmField(string, "alarmSnoozedCount"));
                        long snoozedDurationMillisCumulative = Long.valueOf(this.getAlarmHelper().getAlarmField(string, "alarmSnoozedDurationMillisCumulative"));
                        // The cumulative snooze total already includes the snooze in progress, so
                        // the time left until the next trigger is removed. Example: 600000 ms
                        // cumulative with the next trigger 200000 ms away counts 400000 ms.
                        if (snoozeCount > 0) {
                            long remainingSnoozeMillis = Long.valueOf(this.getAlarmHelper().getAlarmField(string, "alarmTriggerTimeInMillis"))
                                    - System.currentTimeMillis();
                            if (remainingSnoozeMillis > 0) {
                                snoozedDurationMillisCumulative -= remainingSnoozeMillis;
                            }
                        }
                        String alarm_label = this.getAlarmHelper().getAlarmField(string, "label");
                        long alarm_original_trigger_time_in_millis = Long.valueOf(this.getAlarmHelper().getAlarmField(string, "alarmOriginalTriggerTime"));
                        long currentTime = System.currentTimeMillis();
                        // Active time runs from the original trigger to now; effective time
                        // excludes snoozing.
                        long activeDuration = currentTime - alarm_original_trigger_time_in_millis;
                        long effectiveDuration = activeDuration - snoozedDurationMillisCumulative;
                        Calendar calendar = Calendar.getInstance();
                        String timeZoneID = calendar.getTimeZone().getID();
                        // Labels over 100 characters keep their first 100, trimmed, followed by
                        // "...".
                        if (alarm_label.length() > 100)
                            alarm_label = alarm_label.substring(0, 100).trim() + "...";
                        alarm = new Alarm(alarm_original_trigger_time_in_millis, currentTime, activeDuration, effectiveDuration, snoozedDurationMillisCumulative, snoozeCount, timeZoneID, alarm_label);
                        calendar.setTimeInMillis(alarm_original_trigger_time_in_millis);
                        alarmMonth = calendar.get(Calendar.MONTH);
                        alarmYear = calendar.get(Calendar.YEAR);
                        statsGathered = true;
                    } catch (Exception ex) {
                        Logger2.error("DismissHelper", "writeAlarmStats() - error gathering stats for alarm: " + string, ex);
                        Utility.logMiscError((Context) this.argument2, preference);
                    }
                    // The month is Calendar's zero-based month, and both month and year are taken
                    // from the original trigger time in the default time zone.
                    if (statsGathered) {
                        new DismissStatsTask(this, alarm, alarmMonth, alarmYear, string).execute();
                    }
                }
                // Device-protected storage keeps the counters readable before the user unlocks the
                // device.
                SharedPreferences statsPreferences = ((Context) this.argument2).createDeviceProtectedStorageContext()
                        .getSharedPreferences("ApplicationStatisticsPreferences", Context.MODE_PRIVATE);
                int alarmCounter = statsPreferences.getInt("alarmCounter", 0);

                SharedPreferences.Editor alarmEditor = statsPreferences.edit();

                alarmEditor.putInt("alarmCounter", alarmCounter + 1);
                alarmEditor.apply();
            }
            int alarm_type = Integer.valueOf(this.getAlarmHelper().getAlarmField(string, "alarmType"));
            Boolean alarm_delete_after_dismissed = Boolean.valueOf(this.getAlarmHelper().getAlarmField(string, "alarmDeleteAfterDismissed"));
            // The alarm is deleted when it is a preview, when delete-after-dismiss is set with
            // type 0 or 1, or when it is set with type 2 and refreshMultipleDays returns false.
            // All other cases, including type 3, only disable it.
            if (!is_preview && (!alarm_delete_after_dismissed || alarm_type != 0) &&
                    (!alarm_delete_after_dismissed || alarm_type != 1) &&
                    (!alarm_delete_after_dismissed || alarm_type != 2 || this.getAlarmHelper().refreshMultipleDays(string))) {
                this.getAlarmHelper().disableAlarm(string, false, true);
            } else {
                this.getAlarmHelper().deleteAlarm(string, true, true);
            }
        } else {
            // Timers with a non-empty apiReferrer are removed entirely; all others are only
            // stopped.
            String apiReferrer = this.getTimerHelper().getTimerValue(string, "apiReferrer");
            if (!apiReferrer.isEmpty()) {
                this.getTimerHelper().deleteTimer(string, true);
            } else {
                this.getTimerHelper().stopTimer(string);
            }

            if (!this.flag) {
                SharedPreferences statsPreferences = ((Context) this.argument2).createDeviceProtectedStorageContext()
                        .getSharedPreferences("ApplicationStatisticsPreferences", Context.MODE_PRIVATE);
                int timerCounter = statsPreferences.getInt("timerCounter", 0);

                SharedPreferences.Editor timerEditor = statsPreferences.edit();

                timerEditor.putInt("timerCounter", timerCounter + 1);
                timerEditor.apply();
            }
        }

    }

    /**
     * Creates the AlarmStore from the Context in argument2 on first use and caches it in extra.
     */
    public final AlarmStore getAlarmHelper() {
        AlarmStore alarmStore = (AlarmStore) extra;
        if (alarmStore == null) {
            alarmStore = new AlarmStore(((Context) this.argument2));
            extra = alarmStore;
        }
        return alarmStore;
    }

    /**
     * The put and the dirty mark happen together under this helper's lock. If put returns false,
     * nothing is marked or scheduled.
     */
    public final boolean cacheEntry(String key, String value) {
        synchronized (this) {
            if (!((CacheTable) ((AtomicMarkableReference) this.argument2).getReference()).put(key, value)) {
                return false;
            }
            AtomicMarkableReference reference = (AtomicMarkableReference) this.argument2;
            // Keeps the same table and only sets the mark to true.
            reference.set((CacheTable) reference.getReference(), true);
        }

        CallbackRunnable callback = new CallbackRunnable(this, 21);
        AtomicReference pending = (AtomicReference) this.extra;
        // only the caller that installs the callback submits it
        while (!pending.compareAndSet(null, callback)) {
            if (pending.get() != null) {
                return true;
            }
        }
        ((Workers) ((DrmSession) this.argument1).dispatcher).worker.submit(callback);
        return true;
    }

    /**
     * Dismissal job: argument2 is the Context from which the alarm and timer stores are built
     * lazily.
     */
    public DismissHelper(Context context) {
        super();
        this.flag = false;
        this.argument2 = context;
    }

    /**
     * Cache job: flag picks a table of 8192 rather than 1024; the mark starts false and cacheEntry
     * sets it, while extra holds the pending-callback slot.
     */
    public DismissHelper(final DrmSession drmSession, final boolean flag) {
        super();
        this.argument1 = drmSession;
        this.extra = new AtomicReference(null);
        this.flag = flag;
        final CacheTable referenceUnchecked = new CacheTable(flag ? 8192 : 1024);
        this.argument2 = new AtomicMarkableReference(referenceUnchecked, false);
    }

    /**
     * Preference job: the listener supplies the preferences, and the key, which Preconditions
     * checks is not empty, is kept in extra.
     */
    public DismissHelper(final x0_2 showListener, final String s) {
        super();
        this.argument1 = showListener;
        Preconditions.checkNotEmpty(s);
        this.extra = s;
    }

    /**
     * Leaves every field null and flag false, for jobs whose fields are assigned directly.
     */
    public DismissHelper() {
        super();
    }

}
