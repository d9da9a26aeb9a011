package md;

import java.util.concurrent.TimeUnit;

/**
 * Stands in for kotlin's DurationUnit under its shrunk name (an enum, so not extended): the units
 * in the same order, each with its TimeUnit.
 */
public enum c_2 {
    NANOSECONDS(TimeUnit.NANOSECONDS),
    MICROSECONDS(TimeUnit.MICROSECONDS),
    MILLISECONDS(TimeUnit.MILLISECONDS),
    SECONDS(TimeUnit.SECONDS),
    MINUTES(TimeUnit.MINUTES),
    HOURS(TimeUnit.HOURS),
    DAYS(TimeUnit.DAYS);

    /** timeUnit. */
    public final TimeUnit a;

    c_2(TimeUnit timeUnit) {
        a = timeUnit;
    }
}
