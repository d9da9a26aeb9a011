package events;

/**
 * Stands in for the record type that the proto encoder merged into
 * app.signals.UpcomingAlarmNotification writes (a Firebase data transport record).
 */
public final class EventRecord {
}
