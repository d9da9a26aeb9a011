package alarm.scheduling;

import android.content.Context;
import android.content.SharedPreferences;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

/**
 * Stands in for Firebase's HeartBeatInfoStorage under its shrunk name (firebase-common is not served):
 * per user agent, the UTC dates on which a heartbeat was stored, kept in the preferences file
 * "FirebaseHeartBeat" + persistence key. One heartbeat a day is kept.
 */
public final class h_2 {
    private final SharedPreferences prefs;

    public h_2(Context context, String persistenceKey) {
        prefs = context.getSharedPreferences("FirebaseHeartBeat" + persistenceKey, Context.MODE_PRIVATE);
    }

    /** getAllHeartBeats. */
    public synchronized ArrayList c() {
        ArrayList heartBeats = new ArrayList();
        for (Map.Entry<String, ?> entry : prefs.getAll().entrySet()) {
            if (entry.getValue() instanceof Set) {
                heartBeats.add(new a_2(entry.getKey(), new ArrayList((Set) entry.getValue())));
            }
        }
        return heartBeats;
    }

    /** deleteAllHeartBeats. */
    public synchronized void b() {
        prefs.edit().clear().apply();
    }

    /** storeHeartBeat(userAgent, millis). */
    public synchronized void g(String userAgent, long millis) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.UK);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        String date = format.format(new Date(millis));
        for (Object dates : prefs.getAll().values()) {
            if (dates instanceof Set && ((Set) dates).contains(date)) {
                return;
            }
        }
        Set dates = new HashSet(prefs.getStringSet(userAgent, new HashSet()));
        dates.add(date);
        prefs.edit().putStringSet(userAgent, dates).apply();
    }
}
