package app.model;

/**
 * One row of the AlarmStats table: one dismissed alarm, from its original trigger time to its
 * dismissal. DismissHelper builds it and AlarmStatsDb stores and reads it.
 */
public final class Alarm {

    public final long startTime;

    public final long endTime;

    public final long totalMillis;

    public final long activeMillis;

    public final long snoozeMillis;

    public final int snoozeCount;

    public final String timeZoneId;

    public final String label;

    public Alarm(long startTime, long endTime, long totalMillis, long activeMillis, long snoozeMillis,
            int snoozeCount, String timeZoneId, String label) {
        this.startTime = startTime;
        this.endTime = endTime;
        this.totalMillis = totalMillis;
        this.activeMillis = activeMillis;
        this.snoozeMillis = snoozeMillis;
        this.snoozeCount = snoozeCount;
        this.timeZoneId = timeZoneId;
        this.label = label;
    }
}
