package com.midara.alarmclock.utils;

import android.content.Context;
import android.preference.Preference;
import android.util.AttributeSet;

import app.alarm.stats.AlarmStatsDb;
import app.logging.Logger2;

/**
 * The alarm statistics setting; the confirm button of its dialog (StatsDialogClickListener) clears
 * the stored statistics.
 */
public class CustomAlarmStatsPreference extends Preference {

    public CustomAlarmStatsPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Deletes every row of the AlarmStats table. */
    public static void clearStats(CustomAlarmStatsPreference preference) {
        AlarmStatsDb db = new AlarmStatsDb(preference.getContext());
        try {
            db.mDbHelper.getWritableDatabase().delete("AlarmStats", null, null);
        } catch (Exception e) {
            Logger2.logError("CustomAlarmStatsPreference", "clearStats() - unable to clear the stats", e);
        } finally {
            db.closeDatabase();
        }
    }
}
