/*
 * Wraps a Calendar as a value whose equality, hash and text all come from that calendar.
 */
package app.support;

import java.util.Calendar;
import java.util.GregorianCalendar;

import kotlin.jvm.internal.Intrinsics;

public final class CalendarDay {
    /**
     * The constructor stores the caller's reference, so changing that calendar later changes
     * equals and hashCode.
     */
    public final Calendar calendar;

    public CalendarDay(GregorianCalendar gregorianCalendar) {
        this.calendar = gregorianCalendar;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof CalendarDay)) {
            return false;
        }
        CalendarDay calendarDay = (CalendarDay) obj;
        if (!Intrinsics.areEqual(this.calendar, calendarDay.calendar)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        return this.calendar.hashCode();
    }

    @Override
    public String toString() {
        return "CalendarDay(calendar=" + this.calendar + ")";
    }
}
