/*
 * Writes alarm dismissal statistics on an AsyncTask background thread. doInBackground opens a
 * writable database through AlarmStatsDb and inserts stats for the alarm at the given hour and
 * minute. It closes the database in finally, whether or not the insert failed. Failures are logged
 * with alarmName and reported as a misc error, never rethrown.
 */
package app.alarm.ui2;

import android.content.Context;
import android.os.AsyncTask;

import app.alarm.stats.AlarmStatsDb;
import app.alarm2.DismissHelper;
import app.compat.Utility;
import app.model.Alarm;
import app.logging.Logger2;

public final class DismissStatsTask extends AsyncTask<Void, Void, Void> {

    public final DismissHelper contextHolder;
    public final Alarm alarm;
    public final int hour;
    public final int minute;
    public final String alarmName;

    public DismissStatsTask(DismissHelper contextHolder, Alarm alarm, int hour, int minute, String alarmName) {
        this.contextHolder = contextHolder;
        this.alarm = alarm;
        this.hour = hour;
        this.minute = minute;
        this.alarmName = alarmName;
    }

    @Override
    public Void doInBackground(Void... voids) {
        // The holder's argument2 is cast to Context, so it must hold one or this throws a
        // ClassCastException before the try block.
        AlarmStatsDb db = new AlarmStatsDb((Context) contextHolder.argument2);

        try {
            db.mDb = db.mDbHelper.getWritableDatabase();
            db.insertStats(alarm, hour, minute);
        } catch (Exception e) {
            Logger2.logError("DismissHelper", "doInBackground() - error inserting stats for alarm: " + alarmName, e);
            Utility.logMiscError((Context) contextHolder.argument2, "dismiss_helper_insert_stats");
        } finally {
            db.closeDatabase();
        }

        return null;
    }

}
