package app.events;

import java.util.concurrent.atomic.AtomicLong;

/**
 * Stands in for a play-services-measurement (Firebase Analytics) internal class that R8 moved into
 * the app's package app.events: it keeps the time of the last failed call.
 */
public class LabelClickListener {
    public final AtomicLong failureTimestamp = new AtomicLong(-1L);
}
