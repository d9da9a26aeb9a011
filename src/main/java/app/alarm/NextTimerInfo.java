package app.alarm;

/**
 * A time, a text and a flag. AlarmStore and TimerManager return the next alarm or timer in it, as
 * cached for the widgets (trigger time, label, and for an alarm whether it is snoozed), and
 * ThemedBaseActivity keeps a toast in it for later display (the time it expires, the message, and
 * whether it shows as an error toast).
 */
public final class NextTimerInfo {

    public long timeMillis;

    public String text;

    public boolean snoozed;

    public NextTimerInfo() {
    }

    /** Used for the kept toasts; the number is not stored. */
    public NextTimerInfo(int kind) {
    }
}
