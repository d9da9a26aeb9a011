/*
 * Describes one time zone for display and sorting: an id, a name, a country and a millisecond
 * offset, which is formatted as a GMT label. Items sort by offset first and then by display name.
 */
package app.listeners;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

import app.text.StringUtils;

public final class TimeZoneItem implements Comparable {

    public final String displayName;
    public final String country;
    public final String id;
    public final long offset;
    public final long offsetInstant;

    public TimeZoneItem(final long offset,
                 final long offsetInstant,
                 final String id,
                 final String displayName,
                 final String country) {
        this.id = id;
        this.displayName = displayName;
        this.country = country;
        this.offset = offset;
        this.offsetInstant = offsetInstant;
    }

    /**
     * The offset is split into hours and leftover minutes. For example, -19800000 ms gives 5 hours
     * and 330 - 300 = 30 minutes, so "GMT-05:30"; an offset of 0 gives plain "GMT".
     */
    public String formatOffset() {
        final long offsetOut = offset;
        if(offsetOut == 0) {
            return "GMT";
        }

        else {
            final String formatted = String.format(Locale.US, "%02d:%02d",
                    TimeUnit.MILLISECONDS.toHours(Math.abs(offsetOut)),
                    TimeUnit.MILLISECONDS.toMinutes(Math.abs(offsetOut)) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(Math.abs(offsetOut))));

            return StringUtils.concat(offsetOut >= 0L ? "GMT+" : "GMT-", formatted);
        }
    }

    @Override
    public int compareTo(final Object o) {
        // Comparing with an object that isn't a TimeZoneItem throws ClassCastException.
        final TimeZoneItem tzi = (TimeZoneItem) o;
        final long thisOffset = offset;
        final long thatOffset = tzi.offset;

        // Equal offsets fall back to the display name, ignoring case, so "Berlin" sorts before
        // "paris" at the same offset.
        return thisOffset != thatOffset ?
                Long.compare(thisOffset, thatOffset) : displayName.compareToIgnoreCase(tzi.displayName);
    }

    @Override
    public String toString() {
        return "TimeZoneItem(" + id + ")" + ": " + displayName + " (" + country + "), " + formatOffset();
    }
}
