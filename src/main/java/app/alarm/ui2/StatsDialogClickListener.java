/*
 * Dialog click handler: mode 0 only cancels the dialog, while any other mode clears the
 * preference's statistics and then cancels.
 */
package app.alarm.ui2;

import android.content.DialogInterface;

import com.midara.alarmclock.utils.CustomAlarmStatsPreference;

public final class StatsDialogClickListener implements DialogInterface.OnClickListener {
    /**
     * Any non-zero value makes a click clear the statistics before the dialog closes.
     */
    public final int mode;
    public final CustomAlarmStatsPreference preference;

    public StatsDialogClickListener(CustomAlarmStatsPreference preference, int mode) {
        this.mode = mode;
        this.preference = preference;
    }
    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        switch (mode) {
            case 0: dialogInterface.cancel(); break;
            default:
                CustomAlarmStatsPreference.clearStats(preference);
                dialogInterface.cancel();
                break;
        }
    }
}
