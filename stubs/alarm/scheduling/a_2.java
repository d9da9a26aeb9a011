package alarm.scheduling;

import java.util.List;

/** Stands in for Firebase's HeartBeatResult under its shrunk name (firebase-common is not served). */
public final class a_2 {
    /** userAgent. */
    public final String a;
    /** usedDates. */
    public final List b;

    public a_2(String userAgent, List usedDates) {
        a = userAgent;
        b = usedDates;
    }
}
