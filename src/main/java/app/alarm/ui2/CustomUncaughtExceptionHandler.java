/*
 * Handles uncaught exceptions from any thread it is installed on. OutOfMemoryError,
 * DeadSystemException and anything that matches none of the listed patterns go straight to
 * defaultHandler. Each recognised case gets a tracking name and is passed to
 * handleCaughtException. That method reports it, may show a toast and reschedules an active alarm
 * or timer. It then kills the process, unless a kill was recorded under 2.5 seconds ago while the
 * app is in the background. Both defaultHandler and context are read without null checks, so they
 * must be set before the first exception arrives.
 */
package app.alarm.ui2;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.DeadSystemException;
import android.util.Log;
import android.widget.Toast;

import com.midara.alarmclock.AlarmApplication;
import com.midara.alarmclock.R;
import com.midara.alarmclock.services.AlarmService;

import app.alarm.AlarmStore;
import app.alarm.SettingsManager;
import app.alarm.TimerManager;
import app.compat.Utility;
import app.logging.Logger2;

public final class CustomUncaughtExceptionHandler implements Thread.UncaughtExceptionHandler {

    public Thread.UncaughtExceptionHandler defaultHandler;
    public Context context;

    @Override
    public void uncaughtException(Thread thread, Throwable exception) {
        // These two are forwarded at once, before any stack trace string is built or any pattern
        // is checked.
        if (exception instanceof OutOfMemoryError || exception instanceof DeadSystemException) {
            defaultHandler.uncaughtException(thread, exception);
            return;
        }

        // The full trace text includes every "Caused by" section, so the substring checks below
        // also match nested causes.
        String stackTrace = Log.getStackTraceString(exception);
        // Only the broadcast and DreamService cases clear this; every other recognised case still
        // shows the generic error toast.
        boolean showToast = true;
        String trackingName;

        // absorb known exceptions instead of passing them to the default handler
        if (exception.getClass().getSimpleName().equals("CannotDeliverBroadcastException")) {
            String simpleName = exception.getClass().getSimpleName();
            Logger2.log("CustomUncaughtExceptionHandler", "uncaughtException() - absorbed exception: " + simpleName);
            // The tracking name is the lowercased class name, "cannotdeliverbroadcastexception".
            trackingName = simpleName.toLowerCase();
            showToast = false;
        } else if (stackTrace.contains("ClassCastException: android.os.BinderProxy cannot be cast to android.service.dreams.DreamService")) {
            Logger2.logError("CustomUncaughtExceptionHandler", "uncaughtException() - absorbed DreamService ClassCastException", exception);
            trackingName = "dream_class_cast";
            showToast = false;
        } else if (stackTrace.contains("Error inflating class com.google.android.material.bottomnavigation.BottomNavigationView")) {
            Logger2.logError("CustomUncaughtExceptionHandler", "uncaughtException() - absorbed BottomNavigation resources not found exception", exception);
            trackingName = "bottom_navigation";
        } else if (exception instanceof Resources.NotFoundException || rootCause(exception) instanceof Resources.NotFoundException) {
            Logger2.logError("CustomUncaughtExceptionHandler", "uncaughtException() - absorbed ResourcesNotFoundException", exception);
            trackingName = "res_not_found_";
            String name = "unknown";
            // A null, empty or blank message leaves the suffix "unknown", giving
            // "res_not_found_unknown".
            if (exception.getMessage() != null && !exception.getMessage().trim().isEmpty()) {
                if (stackTrace.contains("preloadFonts")) {
                    name = "preload_fonts";
                } else {
                    // Splits on non-word characters and keeps the last piece: "Font resource not
                    // found: roboto." gives "roboto", because trailing empty strings are dropped.
                    // A message made only of symbols, such as "!!!", splits to an empty array, so
                    // the length check keeps "unknown".
                    String[] names = exception.getMessage().split("\\W");
                    if (names.length != 0) {
                        name = names[names.length - 1].toLowerCase();
                    }
                }
            }
            trackingName += name;
        } else if (exception instanceof IllegalArgumentException && stackTrace.contains("ViewGroup.offsetRectBetweenParentAndChild")) {
            Logger2.logError("CustomUncaughtExceptionHandler", "uncaughtException() - absorbed ViewGroup.offsetRectBetweenParentAndChild()", exception);
            trackingName = "offset_rect_between_parent_child";
        } else if (exception instanceof NoClassDefFoundError || stackTrace.contains("Caused by: java.lang.ClassNotFoundException")) {
            Logger2.logError("CustomUncaughtExceptionHandler", "uncaughtException() - absorbed ClassNotFoundException", exception);
            // The suffix comes from the thrown class, so a NoClassDefFoundError yields
            // "class_not_found_noclassdeffounderror".
            trackingName = "class_not_found_" + exception.getClass().getSimpleName().toLowerCase();
        } else {
            // Unrecognised exceptions skip handleCaughtException entirely: no report, no
            // rescheduling and no kill from this class.
            defaultHandler.uncaughtException(thread, exception);
            return;
        }

        handleCaughtException(exception, trackingName, showToast);
    }

    // follows the cause chain down to its last element
    private static Throwable rootCause(Throwable exception) {
        Throwable cause = exception;
        // Also stops when a throwable names itself as its cause, so such a chain cannot loop
        // forever. For A caused by B caused by C this returns C; with no cause it returns the
        // exception itself.
        while (cause.getCause() != null && cause.getCause() != cause) {
            cause = cause.getCause();
        }
        return cause;
    }

    /**
     * Reports the exception, may show a toast, reschedules any active alarm or timer, then decides
     * whether to kill the process. Each report is the "caught_exception" analytics event with a
     * suffix added to trackingName.
     */
    public void handleCaughtException(Throwable exception, String trackingName, boolean showToast) {
        reportCaughtException(trackingName);
        Utility.recordException("caught_exception", trackingName, exception);

        if (showToast) {
            // A failing toast is swallowed so that rescheduling and the kill decision still run.
            try {
                Toast.makeText(context, R.string.generic_error_message, Toast.LENGTH_SHORT).show();
            } catch (Throwable ignore) {
            }

        }

        // A non-null id marks a ringing event. Ids containing "alarm_" are treated as alarms and
        // all others as timers.
        String ringingId = AlarmService.activeEventId;
        if (ringingId != null) {
            try {
                if (ringingId.contains("alarm_")) {
                    AlarmStore alarmStore = new AlarmStore(context);
                    // Re-arms the alarm 10000 ms (10 seconds) from now.
                    alarmStore.activateSystemAlarm(ringingId, System.currentTimeMillis() + 10000, false, false, true);
                } else {
                    TimerManager timerManager = new TimerManager(context);
                    timerManager.scheduleSystemTimer(ringingId, false, true);
                }
                // Reports "_restart" on success or "_error" if rescheduling throws, so the outcome
                // can be told apart in analytics.
                reportCaughtException(trackingName + "_restart");
            } catch (Throwable ignore) {
                reportCaughtException(trackingName + "_error");
            }
        }

        SharedPreferences prefs = SettingsManager.getPreferences(context);
        long lastProcessKill = prefs.getLong("last_caught_app_kill", 0);
        // commit() writes synchronously, so this timestamp is stored before the process may be
        // killed and is seen by the next call.
        prefs.edit().putLong("last_caught_app_kill", System.currentTimeMillis()).commit();
        // Kills unless the previous kill was under 2500 ms ago. For example, a last kill at 1000
        // and now at 2000 gives 3500 < 2000, which is false. The default of 0 always allows the
        // first kill.
        boolean killApp = lastProcessKill + 2500 < System.currentTimeMillis();

        // a repeated kill shortly after the last one only happens when the app state flag is not set
        if (!killApp) {
            boolean inBackground;
            try {
                // If the application instance cannot be read, the app is treated as being in the
                // background.
                inBackground = AlarmApplication.instance.inBackground;
            } catch (Exception e) {
                inBackground = true;
            }
            // In the background, the repeat kill is skipped and only "_overkill" is reported; in
            // the foreground the process is killed anyway.
            if (inBackground) {
                reportCaughtException(trackingName + "_overkill");
            } else {
                reportCaughtException(trackingName + "_overkill_foreground");
                killApp = true;
            }
        }

        try {
            // Pauses 100 ms before acting on the decision; an interrupt only ends the wait early.
            Thread.sleep(100);
        } catch (InterruptedException ignore) {
        }

        if (killApp) {
            // When killApp is false, the method just returns and the default handler is never
            // called.
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }

    /**
     * Wraps the name in an item bundle and logs it as a "caught_exception" analytics event using
     * context.
     */
    public void reportCaughtException(String exceptionName) {
        Bundle props = Utility.createItemBundle(exceptionName);
        Utility.logAnalyticsEvent(context, "caught_exception", props);
    }

}
