package stats;

/**
 * Counts about alarms. AlarmStore.getAlarmCounts fills the counts of the stored alarms: each alarm
 * once as active or inactive, and once as one-time, repeating or calendar. The contact page reads
 * successCount and failureCount, the alarms that rang and that failed.
 */
public final class AlarmStats {

    public int activeCount;

    public int inactiveCount;

    public int oneTimeCount;

    public int repeatingCount;

    public int calendarCount;

    public int successCount;

    public int failureCount;

    /** The number is not stored. */
    public AlarmStats(int kind) {
    }
}
