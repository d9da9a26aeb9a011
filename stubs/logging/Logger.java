package logging;

import android.util.Log;

/** Stands in for Firebase Crashlytics' Logger: logs under the FirebaseCrashlytics tag when that level is loggable. */
public final class Logger {
    private static final String TAG = "FirebaseCrashlytics";

    public void debug(String message) {
        if (Log.isLoggable(TAG, Log.DEBUG)) {
            Log.d(TAG, message, null);
        }
    }

    public void warn(String message, Throwable throwable) {
        if (Log.isLoggable(TAG, Log.WARN)) {
            Log.w(TAG, message, throwable);
        }
    }

    public void error(String message, Throwable throwable) {
        if (Log.isLoggable(TAG, Log.ERROR)) {
            Log.e(TAG, message, throwable);
        }
    }
}
