/*
 * Copies the three Object fields of an UpcomingAlarmNotification into typed fields; a field
 * holding another type fails its cast with ClassCastException.
 */
package app.signals;

import com.google.android.gms.internal.ads.zzbyy;

public final class RequestData {
    public final String alarmKey;
    public final String label;
    public final zzbyy payload;

    public RequestData(UpcomingAlarmNotification notification) {
        this.alarmKey = (String) notification.alarmKey;
        this.label = (String) notification.cache;
        this.payload = (zzbyy) notification.context;
    }
}
