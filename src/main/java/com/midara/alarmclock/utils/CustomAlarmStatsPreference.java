/*
 * Replaces the default click with a themed confirm dialog whose OK and Cancel buttons carry
 * listener kinds 1 and 0. The static clearStats empties the statistics table for the preference it
 * is given.
 */
package com.midara.alarmclock.utils;

import android.content.Context;
import android.preference.Preference;
import android.util.AttributeSet;

import com.midara.alarmclock.R;

import app.alarm.SettingsManager;
import app.alarm.stats.AlarmStatsDb;
import app.alarm.ui.AlertDialogBuilder;
import app.alarm.ui2.StatsDialogClickListener;
import app.logging.Logger2;

/**
 * The alarm statistics setting; the confirm button of its dialog (StatsDialogClickListener) clears
 * the stored statistics.
 */
public class CustomAlarmStatsPreference extends Preference {

    public CustomAlarmStatsPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Asks before the statistics are cleared. */
    @Override
    protected void onClick() {
        AlertDialogBuilder builder = new AlertDialogBuilder(getContext(), SettingsManager.getDialogTheme(getContext()));
        builder.v(R.string.settings_general_alarm_stats_dialog_title);
        builder.p(R.string.settings_general_alarm_stats_clear_dialog);
        builder.t(R.string.ok, new StatsDialogClickListener(this, 1));
        builder.r(R.string.cancel, new StatsDialogClickListener(this, 0));
        builder.h().show();
    }

    /** Deletes every row of the AlarmStats table. */
    public static void clearStats(CustomAlarmStatsPreference preference) {
        AlarmStatsDb db = new AlarmStatsDb(preference.getContext());
        try {
            // A null where clause makes delete remove every row.
            db.mDbHelper.getWritableDatabase().delete("AlarmStats", null, null);
        } catch (Exception e) {
            // A failure is only logged and not rethrown, so the caller gets no sign of whether the
            // table was emptied.
            Logger2.logError("CustomAlarmStatsPreference", "clearStats() - unable to clear the stats", e);
        } finally {
            // Closing in finally releases the database on success and on failure alike.
            db.closeDatabase();
        }
    }
}
