package app.compat;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.ActivityNotFoundException;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.location.LocationManager;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.PowerManager;
import android.speech.tts.TextToSpeech;
import android.speech.tts.Voice;
import android.text.TextUtils;
import android.text.format.DateFormat;

import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import com.midara.alarmclock.R;
import com.midara.alarmclock.views.MainActivity;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.Set;
import java.util.TimeZone;

import app.ads.ActionClickListener;
import app.alarm.SettingsManager;
import app.alarm.ui.AlertDialog2;
import app.alarm.ui.AlertDialogBuilder;
import app.alarm.ui.ErrorLogger;
import app.listeners.DismissActivity;
import app.listeners.TimeZoneItem;
import app.listeners.MusicItem;
import app.logging.Logger2;
import app.notifications.CompatHelper;
import app.text.TextFitter;

/**
 * Static helpers used all over the app: analytics, notifications, the fix-errors checks, locale and
 * time format, time zones, files, speech, and a few dialogs and resources.
 * <p>
 * Analytics has no backend here: an event is only written to the log.
 */
public abstract class Utility {

    /** Separator of the stored time zone id and name lists, as DialogClickListener reads them. */
    private static final String TIME_ZONE_SEPARATOR = ",#:@,';<>";

    // ----------------------------------------------------------------------
    // Analytics

    /** Logs an analytics event with its parameters (the bundle may be null). */
    public static void logAnalyticsEvent(Context context, String name, Bundle params) {
        Logger2.log("Analytics", name + (params == null ? "" : " " + params));
    }

    /** Same as logAnalyticsEvent, for callers that hold an analytics instance instead of a Context. */
    public static void logEvent(Object analytics, String name, Bundle params) {
        Logger2.log("Analytics", name + (params == null ? "" : " " + params));
    }

    /** A parameter bundle holding one value under "item_name". */
    public static Bundle createItemBundle(String itemName) {
        return ErrorLogger.createBundle("item_name", itemName);
    }

    /** Logs an internal error, named by a short tag such as "widget_update_exception". */
    public static void logMiscError(Context context, String errorName) {
        logAnalyticsEvent(context, "error_misc", createItemBundle(errorName));
    }

    /** Records a caught exception, as a crash reporter would, under an event name and the place. */
    public static void recordException(String eventName, String where, Throwable throwable) {
        Logger2.error("Crash", eventName + " (" + where + ")", throwable);
    }

    /** Device facts sent along with some events. */
    public static Bundle getAnalyticsDeviceBundle() {
        Bundle bundle = new Bundle();
        bundle.putString("device_manufacturer", Build.MANUFACTURER);
        bundle.putString("device_model", Build.MODEL);
        bundle.putString("android_version", String.valueOf(Build.VERSION.SDK_INT));
        return bundle;
    }

    /** A duration in milliseconds rounded to the nearest 100 ms, for timing events. */
    public static long roundDuration(long millis) {
        return Math.round(millis / 100.0) * 100;
    }

    /** Analytics name of a dismiss or snooze method value. */
    public static String getDismissMethodName(String method) {
        switch (method) {
            case "0":
                return "default";
            case "1":
                return "math";
            case "3":
                return "shake";
            case "4":
                return "walking";
            default:
                return "method_" + method;
        }
    }

    /** Analytics name of a sound type value. */
    public static String getSoundTypeName(String soundType) {
        switch (soundType) {
            case "0":
                return "ringtone";
            case "1":
                return "music";
            case "2":
                return "radio";
            case "3":
                return "playlist";
            case "4":
                return "random_music";
            case "5":
                return "custom_radio";
            case "99":
                return "silent";
            default:
                return "sound_type_" + soundType;
        }
    }

    /**
     * The name shown for a chosen music or ringtone: the title of the sound at location, or the
     * stored title when there is none.
     */
    public static String getSoundName(Context context, String location, String title) {
        if (location == null || location.isEmpty()) {
            return title;
        }
        try {
            Ringtone ringtone = RingtoneManager.getRingtone(context, Uri.parse(location));
            String name = ringtone == null ? null : ringtone.getTitle(context);
            return name == null || name.isEmpty() ? title : name;
        } catch (Exception e) {
            return title;
        }
    }

    // ----------------------------------------------------------------------
    // Notifications

    /** Posts a notification under the id, replacing one with the same id. */
    public static void showNotification(Context context, int id, Notification notification) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null) {
            manager.notify(id, notification);
        }
    }

    public static void cancelNotification(Context context, int id) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null) {
            manager.cancel(id);
        }
    }

    /** Flags of the app's notification PendingIntents: later extras replace earlier ones. */
    public static int getPendingIntentFlags() {
        return Build.VERSION.SDK_INT >= 23
                ? PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE
                : PendingIntent.FLAG_UPDATE_CURRENT;
    }

    /**
     * Opens MainActivity on the timer tab for a timer key ("timer_..."), otherwise on the alarm tab.
     * The key, which may be null, goes along as "intentExtraName".
     */
    public static PendingIntent createPendingIntent(Context context, String key, int requestCode) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.setAction(key != null && key.contains("timer_")
                ? "android.intent.action.SHOW_TIMERS" : "android.intent.action.SHOW_ALARMS");
        intent.putExtra("intentExtraName", key);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        return PendingIntent.getActivity(context, requestCode, intent, getPendingIntentFlags());
    }

    /**
     * True when notifications are enabled for the app and the active alarm channel (the ascending
     * one or the other, see CompatHelper.getActiveChannelId) is not blocked. A channel not made yet
     * is not blocked.
     */
    public static boolean areNotificationsReady(Context context, boolean ascending) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (!manager.areNotificationsEnabled()) {
            return false;
        }
        if (!Logger2.supportsNotificationChannels()) {
            return true;
        }
        NotificationChannel channel = manager.getNotificationChannel(CompatHelper.getActiveChannelId(context, ascending));
        return channel == null || channel.getImportance() != NotificationManager.IMPORTANCE_NONE;
    }

    /** False when the user has turned the high-importance alarm channel below high importance. */
    public static boolean isAlarmChannelEnabled(Context context) {
        if (!Logger2.isChannelFixSupported()) {
            return true;
        }
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationChannel channel = manager.getNotificationChannel(CompatHelper.getActiveChannelId(context, true));
        return channel == null || channel.getImportance() >= NotificationManager.IMPORTANCE_HIGH;
    }

    // ----------------------------------------------------------------------
    // Fix errors (the banner of the alarm list and FixErrorsActivity)
    //
    // A problem seen on this device is stored as the device info string, so a backup restored on
    // another device does not bring it along; hiding a section stores the same string under the
    // key with "Hide" appended.

    public static boolean isXiaomiDevice() {
        return "xiaomi".equalsIgnoreCase(Build.MANUFACTURER);
    }

    /** Manufacturer, model and Android version of this device. */
    public static String getDeviceInfo() {
        return Build.MANUFACTURER + " " + Build.MODEL + " (" + Build.VERSION.SDK_INT + ")";
    }

    /** Missed alarms were recorded on this device and battery optimizations still apply to the app. */
    public static boolean shouldShowMissedAlarmsFix(Context context) {
        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        return isRecordedForDevice(context, "fixErrorsMissedAlarms")
                && !isRecordedForDevice(context, "fixErrorsMissedAlarmsHide")
                && !powerManager.isIgnoringBatteryOptimizations(context.getPackageName());
    }

    /** Notifications are off or the alarm channel is blocked. */
    public static boolean shouldShowNotificationsFix(Context context) {
        return !areNotificationsReady(context, false)
                && !isRecordedForDevice(context, "fixErrorsNotificationsHide");
    }

    /** An alarm was seen not to show over the lock screen on this (Xiaomi) device. */
    public static boolean shouldShowXiaomiLockscreenFix(Context context) {
        return isRecordedForDevice(context, "fixErrorsXiaomiLockscreen")
                && !isRecordedForDevice(context, "fixErrorsXiaomiLockscreenHide");
    }

    public static void setMissedAlarmsFixHidden(Context context, boolean hidden) {
        SettingsManager.getPreferences(context).edit()
                .putString("fixErrorsMissedAlarmsHide", hidden ? getDeviceInfo() : "").apply();
    }

    public static void setNotificationsFixHidden(Context context, boolean hidden) {
        SettingsManager.getPreferences(context).edit()
                .putString("fixErrorsNotificationsHide", hidden ? getDeviceInfo() : "").apply();
    }

    /** Forgets the recorded missed alarms; commit writes at once, otherwise in the background. */
    public static void resetMissedAlarmPrefs(Context context, boolean commit) {
        SharedPreferences.Editor editor = SettingsManager.getPreferences(context).edit()
                .remove("fixErrorsMissedAlarms")
                .remove("optimizedMissedAlarmsEvent")
                .remove("fixErrorsMissedAlarmsHide");
        if (commit) {
            editor.commit();
        } else {
            editor.apply();
        }
    }

    private static boolean isRecordedForDevice(Context context, String key) {
        return getDeviceInfo().equals(SettingsManager.getPreferences(context).getString(key, ""));
    }

    // ----------------------------------------------------------------------
    // Alarms

    /**
     * True when exact alarms may be set. Otherwise (Android 12 and later without the permission) a
     * dialog offers the permission screen, when the context is an Activity, and false is returned.
     */
    public static boolean canScheduleAlarmOrShowFixDialog(Context context, String source) {
        if (Build.VERSION.SDK_INT < 31
                || ((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).canScheduleExactAlarms()) {
            return true;
        }
        logAnalyticsEvent(context, "error_alarm_permission", createItemBundle(source));
        if (context instanceof Activity) {
            AlertDialogBuilder builder = new AlertDialogBuilder(context, SettingsManager.getDialogTheme(context));
            builder.q(context.getString(R.string.fix_alarm_permission_message_short));
            builder.t(R.string.ok, new ActionClickListener(context, 4));
            builder.r(R.string.cancel, null);
            builder.h().show();
        }
        return false;
    }

    /** Keeps the trigger times of the active alarms, by alarm key, replacing the kept ones. */
    public static void saveAlarmTriggerTimes(Context context, HashMap triggerTimes) {
        SharedPreferences.Editor editor = context.createDeviceProtectedStorageContext()
                .getSharedPreferences("AlarmTriggerTimes", Context.MODE_PRIVATE).edit().clear();
        Iterator iter = triggerTimes.keySet().iterator();
        while (iter.hasNext()) {
            Object alarmKey = iter.next();
            editor.putLong(alarmKey.toString(), ((Number) triggerTimes.get(alarmKey)).longValue());
        }
        editor.apply();
    }

    /** "true" when battery optimizations are off for the app, else "false". */
    public static String getBatteryOptimizationsIgnored(Context context) {
        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        return String.valueOf(powerManager.isIgnoringBatteryOptimizations(context.getPackageName()));
    }

    /** Finishes a receiver's goAsync() result; the reason goes to the log. */
    public static void finishPendingResult(Context context, BroadcastReceiver.PendingResult pendingResult, String reason) {
        Logger2.log("Receiver", "finishPendingResult() - " + reason);
        if (pendingResult != null) {
            try {
                pendingResult.finish();
            } catch (Exception e) {
                logMiscError(context, "finish_pending_result");
            }
        }
    }

    /** Actions after the app was updated: the notification channels are made again. */
    public static void performUpgradeActions(Context context) {
        CompatHelper.createDefaultChannels(context);
    }

    // ----------------------------------------------------------------------
    // Locale and time format

    /**
     * The locale the app's texts are in: the user's locale when the app is translated into its
     * language, otherwise the language of the app's texts (the app_language_tag string).
     */
    public static Locale getSupportedLocaleForUser(Context context) {
        Locale userLocale = Locale.getDefault();
        Locale appLocale = Locale.forLanguageTag(context.getString(R.string.app_language_tag));
        if (appLocale.getLanguage().isEmpty() || appLocale.getLanguage().equals(userLocale.getLanguage())) {
            return userLocale;
        }
        return appLocale;
    }

    /** The hour format setting: "1" is 12-hour, "2" is 24-hour, anything else follows the device. */
    public static boolean useTwelveHourFormat(Context context) {
        String hourFormat = SettingsManager.getStringPref(context, "pref_general_ClockHourFormat");
        if ("1".equals(hourFormat)) {
            return true;
        }
        if ("2".equals(hourFormat)) {
            return false;
        }
        return !DateFormat.is24HourFormat(context);
    }

    /** Country of the default locale, such as "US". */
    public static String getCountryCode() {
        return Locale.getDefault().getCountry();
    }

    public static boolean isRussianLocale() {
        return Locale.getDefault().getLanguage().equals("ru");
    }

    /**
     * Writes the summary of the chosen speech language again, in the app's language (languageTag),
     * after the app's language changed or settings were restored. The language that follows the
     * app ("0") has no summary. commit writes at once, otherwise in the background.
     */
    public static void updateSpeechLanguage(Context context, String languageTag, boolean commit) {
        String speakLanguage = SettingsManager.getStringPref(context, "pref_general_SpeakLanguage");
        if (speakLanguage == null || speakLanguage.isEmpty() || speakLanguage.equals("0")) {
            return;
        }
        Locale speechLocale = Locale.forLanguageTag(speakLanguage.replace('_', '-'));
        SharedPreferences.Editor editor = SettingsManager.getPreferences(context).edit()
                .putString("pref_general_SpeakLanguageSummary",
                        speechLocale.getDisplayName(Locale.forLanguageTag(languageTag)));
        if (commit) {
            editor.commit();
        } else {
            editor.apply();
        }
    }

    // ----------------------------------------------------------------------
    // Screen and resources

    public static float getDensity(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }

    public static boolean isLandscape(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /** A font resource (R.font). */
    public static Typeface getFont(Context context, int fontResId) {
        return ResourcesCompat.getFont(context, fontResId);
    }

    /** A drawable resolved against the context's theme. */
    public static Drawable getThemeDrawable(Context context, int drawableResId) {
        return ContextCompat.getDrawable(context, drawableResId);
    }

    /** The screen shown over a ringing alarm or timer. */
    public static Class<?> getDismissActivityClass(Context context) {
        return DismissActivity.class;
    }

    /** Opens the app's page in the store, if a store app is there. */
    public static void rateApp(Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName()));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Logger2.warn("Utility", "rateApp() - no store app: " + e.getMessage());
        }
    }

    /** The stop sign emoji put before delete titles. */
    public static String getStopEmoji() {
        return new String(Character.toChars(0x1F6D1));
    }

    /** The flag emoji of a two-letter country code, or "" for anything else. */
    public static String getFlagEmoji(String countryCode) {
        if (countryCode == null || countryCode.length() != 2) {
            return "";
        }
        String code = countryCode.toUpperCase(Locale.ROOT);
        StringBuilder flag = new StringBuilder();
        for (int i = 0; i < 2; i++) {
            char letter = code.charAt(i);
            if (letter < 'A' || letter > 'Z') {
                return "";
            }
            // Regional indicator symbols A to Z start at U+1F1E6.
            flag.appendCodePoint(0x1F1E6 + letter - 'A');
        }
        return flag.toString();
    }

    /** The delete confirmation; the caller adds the OK button. */
    public static AlertDialog2 createDeleteDialog(Context context, boolean alarmDetails) {
        AlertDialogBuilder builder = new AlertDialogBuilder(context, alarmDetails
                ? SettingsManager.getAlarmDetailsDialogTheme(context) : SettingsManager.getDialogTheme(context));
        builder.x(getStopEmoji() + " " + context.getString(R.string.alarm_options_delete));
        builder.r(R.string.cancel, null);
        return builder.h();
    }

    /** The preview confirmation; the caller adds the OK button. */
    public static AlertDialog2 createPreviewDialog(Context context, boolean alarmDetails) {
        AlertDialogBuilder builder = new AlertDialogBuilder(context, alarmDetails
                ? SettingsManager.getAlarmDetailsDialogTheme(context) : SettingsManager.getDialogTheme(context));
        builder.x(context.getString(R.string.alarm_options_preview));
        builder.r(R.string.cancel, null);
        return builder.h();
    }

    // ----------------------------------------------------------------------
    // Time zones of the clock tab

    /** The chosen time zones, in the order the prefs lists keep (the user's drag order). */
    public static ArrayList getTimeZoneData(Context context) {
        String[] ids = TextUtils.split(SettingsManager.getStringPref(context, "pref_misc_timezoneIds"), TIME_ZONE_SEPARATOR);
        String[] names = TextUtils.split(SettingsManager.getStringPref(context, "pref_misc_timezoneNames"), TIME_ZONE_SEPARATOR);
        long now = System.currentTimeMillis();
        ArrayList items = new ArrayList();
        for (int i = 0; i < ids.length && i < names.length; i++) {
            items.add(new TimeZoneItem(TimeZone.getTimeZone(ids[i]).getOffset(now), now, ids[i], names[i], ""));
        }
        return items;
    }

    public static void setTimeZoneIds(Context context, String[] ids) {
        SettingsManager.getPreferences(context).edit()
                .putString("pref_misc_timezoneIds", TextUtils.join(TIME_ZONE_SEPARATOR, ids)).apply();
    }

    public static void setTimeZoneNames(Context context, String[] names) {
        SettingsManager.getPreferences(context).edit()
                .putString("pref_misc_timezoneNames", TextUtils.join(TIME_ZONE_SEPARATOR, names)).apply();
    }

    // ----------------------------------------------------------------------
    // Files

    /** Empties the app's cache directory. */
    public static void clearCacheFiles(Context context) {
        File[] files = context.getCacheDir().listFiles();
        if (files != null) {
            for (File file : files) {
                deleteRecursively(file);
            }
        }
    }

    /** Deletes a file, or a directory with everything in it. */
    public static boolean deleteRecursively(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteRecursively(child);
            }
        }
        return file.delete();
    }

    // ----------------------------------------------------------------------
    // Device state

    /**
     * The newest last known location of the device's providers, or null without the coarse
     * location permission or when no provider has one.
     */
    public static Location getLastLocation(Context context) {
        if (ContextCompat.checkSelfPermission(context, "android.permission.ACCESS_COARSE_LOCATION") != 0) {
            return null;
        }
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location best = null;
        for (String provider : locationManager.getProviders(true)) {
            Location location = locationManager.getLastKnownLocation(provider);
            if (location != null && (best == null || location.getTime() > best.getTime())) {
                best = location;
            }
        }
        return best;
    }

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * True when Do Not Disturb silences alarms: total silence, or, with priorityMode, a priority
     * mode whose policy leaves alarms out.
     */
    public static boolean isDoNotDisturbBlocking(Context context, boolean priorityMode) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        int filter = manager.getCurrentInterruptionFilter();
        if (filter == NotificationManager.INTERRUPTION_FILTER_NONE) {
            return true;
        }
        if (priorityMode && filter == NotificationManager.INTERRUPTION_FILTER_PRIORITY && Build.VERSION.SDK_INT >= 28) {
            NotificationManager.Policy policy = manager.getNotificationPolicy();
            return (policy.priorityCategories & NotificationManager.Policy.PRIORITY_CATEGORY_ALARMS) == 0;
        }
        return false;
    }

    /** Length in milliseconds of a volume fade that lasts the given number of seconds. */
    public static long scaleForDevice(int seconds) {
        return seconds * 1000L;
    }

    /** How many songs a music search lists: fewer on a low-memory device. */
    public static int getMemoryBasedLimit(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        return manager != null && manager.isLowRamDevice() ? 500 : 2000;
    }

    // ----------------------------------------------------------------------
    // Speech

    /** The chosen text-to-speech engine, or null for the system default. */
    public static String getSpeakEngine(Context context) {
        String engine = SettingsManager.getStringPref(context, "pref_general_SpeakEngine");
        return engine == null || engine.isEmpty() ? null : engine;
    }

    /**
     * The locale to speak in: the given language code, or when it is empty the speech language
     * setting. "0" means the app's language.
     */
    public static Locale getTextToSpeechLocale(Context context, TextToSpeech textToSpeech, String languageCode) {
        String language = languageCode == null || languageCode.isEmpty()
                ? SettingsManager.getStringPref(context, "pref_general_SpeakLanguage") : languageCode;
        if (language == null || language.isEmpty() || language.equals("0")) {
            return getSupportedLocaleForUser(context);
        }
        return Locale.forLanguageTag(language.replace('_', '-'));
    }

    /** Selects the voice of the given name, or when it is empty the voice setting, if installed. */
    public static void setTextToSpeechVoice(Context context, TextToSpeech textToSpeech, String voiceName) {
        String name = voiceName == null || voiceName.isEmpty()
                ? SettingsManager.getStringPref(context, "pref_general_SpeakVoiceName") : voiceName;
        if (name == null || name.isEmpty() || textToSpeech.getVoices() == null) {
            return;
        }
        for (Voice voice : textToSpeech.getVoices()) {
            if (voice.getName().equals(name)) {
                textToSpeech.setVoice(voice);
                return;
            }
        }
    }

    /** The locale of the engine's current voice, or the fallback when it has none. */
    public static Locale getVoiceLocale(TextToSpeech textToSpeech, Locale fallback) {
        Voice voice = textToSpeech.getVoice();
        return voice != null && voice.getLocale() != null ? voice.getLocale() : fallback;
    }

    /**
     * The text spoken when an alarm or timer rings, built from the speech settings: the template
     * with a label when there is one, otherwise the one without (the built-in ones when not set),
     * with $t the time, $l the label, $w the temperature and $d the weekday; then, when minutes
     * have passed since the alarm started, the elapsed time text with $e the minutes. The same text
     * is spoken for alarms and timers, on repeats, for speech-only alarms and for the test.
     */
    public static String getSpeakText(Context context, Locale locale, String label, String temperature,
            long timeMillis, int elapsedMinutes, boolean isAlarm, boolean isRepeat, boolean speechOnly,
            boolean isTest) {
        String cleanLabel = label == null ? "" : label.trim();
        String template;
        if (cleanLabel.isEmpty()) {
            template = SettingsManager.getStringPref(context, "pref_general_speech_settings_primary_speech_no_label");
            if (template == null || template.trim().isEmpty()) {
                template = context.getString(R.string.speech_settings_default_primary_speech_no_label);
            }
        } else {
            template = SettingsManager.getStringPref(context, "pref_general_speech_settings_primary_speech_with_label");
            if (template == null || template.trim().isEmpty()) {
                template = context.getString(R.string.speech_settings_default_primary_speech_label);
            }
        }
        String text = template.trim()
                .replace("$t", TextFitter.formatTime(locale, timeMillis, useTwelveHourFormat(context)))
                .replace("$l", cleanLabel)
                .replace("$w", temperature == null ? "" : temperature)
                .replace("$d", new SimpleDateFormat("EEEE", locale).format(new Date(timeMillis)));
        if (elapsedMinutes > 0) {
            String elapsed = SettingsManager.getStringPref(context, "pref_general_speech_settings_elapsed_time_text");
            if (elapsed == null || elapsed.trim().isEmpty()) {
                elapsed = context.getString(R.string.speech_settings_default_elapsed_time);
            }
            text = text + " " + elapsed.trim().replace("$e", String.valueOf(elapsedMinutes));
        }
        return text;
    }

    // ----------------------------------------------------------------------
    // Music picker

    /** The part after prefix of the first element that starts with it, or null if none does. */
    public static String findKeySuffix(String prefix, Set<String> elements) {
        for (String element : elements) {
            if (element != null && element.startsWith(prefix)) {
                return element.substring(prefix.length());
            }
        }
        return null;
    }

    /**
     * The sounds bundled with the app that a ringtone, music or random list offers first: the alarm
     * sounds for an alarm, else the timer sounds. Durations are in milliseconds.
     */
    public static Set<MusicItem> getSoundOptions(Context context, boolean alarmSounds) {
        int[] titles = alarmSounds ? new int[]{R.string.sound_alarm_good_morning_music, R.string.sound_alarm_hip_hop_music,
                R.string.sound_alarm_violins_music, R.string.sound_alarm_new_day_music, R.string.sound_alarm_rock_and_roll_music,
                R.string.sound_alarm_wake_up_music, R.string.sound_alarm_buzzing, R.string.sound_alarm_chirping_birds,
                R.string.sound_alarm_danger, R.string.sound_alarm_ocean_waves, R.string.sound_alarm_reveille_wake_up,
                R.string.sound_alarm_siren}
                : new int[]{R.string.sound_timer_tick_tock, R.string.sound_timer_countdown};
        String[] names = alarmSounds ? new String[]{"alarm_good_morning", "alarm_hip_hop", "alarm_violins", "alarm_new_day_music",
                "alarm_rock_and_roll", "alarm_wake_up_music", "alarm_buzzing", "alarm_chirping_birds", "alarm_danger",
                "alarm_ocean_waves", "alarm_reveille_wake_up", "alarm_siren"}
                : new String[]{"timer_tick_tock", "timer_countdown"};
        String[] durations = alarmSounds ? new String[]{"142890", "124947", "145502", "31112", "94433", "51026", "18887",
                "22518", "30929", "31843", "31765", "21734"}
                : new String[]{"30824", "14759"};
        Set<MusicItem> sounds = new LinkedHashSet<>();
        String prefix = "android.resource://" + context.getPackageName() + File.separator + "raw/";
        for (int i = 0; i < titles.length; i++) {
            sounds.add(new MusicItem(context.getString(titles[i]), "<unknown>", prefix + names[i], durations[i]));
        }
        return sounds;
    }

    /** Starts a SafeParcelable object in the parcel (its header is 20293); the position for finishParcelHeader. */
    public static int beginParcelHeader(int objectHeader, Parcel out) {
        return SafeParcelWriter.beginObjectHeader(out);
    }

    public static void finishParcelHeader(int start, Parcel out) {
        SafeParcelWriter.finishObjectHeader(out, start);
    }

    /** A SafeParcelable field header: the field id in the low half, its size in bytes in the high half. */
    public static void writeHeader(Parcel out, int id, int size) {
        out.writeInt(size << 16 | id);
    }

    public static void writeString(Parcel out, int id, String value, boolean writeNull) {
        SafeParcelWriter.writeString(out, id, value, writeNull);
    }

    public static void writeByteArray(Parcel out, int id, byte[] value, boolean writeNull) {
        SafeParcelWriter.writeByteArray(out, id, value, writeNull);
    }

    public static void writeParcelable(Parcel out, int id, Parcelable value, int flags, boolean writeNull) {
        SafeParcelWriter.writeParcelable(out, id, value, flags, writeNull);
    }

    public static void writeParcelableList(Parcel out, int id, List values, boolean writeNull) {
        SafeParcelWriter.writeList(out, id, values, writeNull);
    }
}
