package app.alarm.ui;

import android.os.Bundle;
import android.preference.PreferenceFragment;

import app.alarm.AlarmStore;
import app.alarm.SettingsManager;
import app.logging.Logger2;

/**
 * Error logging with a message prefix, analytics bundles and a typed alarm-field read.
 */
public abstract class ErrorLogger {

    /** Logs the prefix followed by the throwable's message, as an error under tag. */
    public static void logError(Throwable throwable, StringBuilder prefix, String tag) {
        prefix.append(throwable.getMessage());
        Logger2.error(tag, prefix.toString());
    }

    public static void logException(Throwable throwable, StringBuilder prefix, String tag) {
        logError(throwable, prefix, tag);
    }

    /** A bundle holding the one string value under key. */
    public static Bundle createBundle(String key, String value) {
        Bundle bundle = new Bundle();
        bundle.putString(key, value);
        return bundle;
    }

    /** The text followed by the number. */
    public static String concat(String text, int number) {
        return text + number;
    }

    /** Whether the app setting under key holds value. */
    public static boolean hasPrefValue(PreferenceFragment fragment, String key, String value) {
        return value.equals(SettingsManager.getStringPref(fragment.getActivity(), key));
    }

    /** The alarm's field read as an int. */
    public static int getIntValue(AlarmStore store, String alarmKey, String field) {
        return Integer.valueOf(store.getAlarmField(alarmKey, field));
    }
}
