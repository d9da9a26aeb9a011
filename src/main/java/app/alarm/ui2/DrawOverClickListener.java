/*
 * Button handler for the draw-over preference dialog. Both branches first call handleDialogClosed
 * and then report the choice: false when built with 0, true for any other value.
 */
package app.alarm.ui2;

import android.content.DialogInterface;

import com.midara.alarmclock.utils.CustomDrawOverPreference;

public final class DrawOverClickListener implements DialogInterface.OnClickListener {
    public final CustomDrawOverPreference preference;
    public final int which;

    public DrawOverClickListener(CustomDrawOverPreference preference, int which) {
        this.which = which;
        this.preference = preference;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        CustomDrawOverPreference preference = this.preference;
        // Branches on the value fixed at construction and ignores the clicked button index passed
        // in.
        switch (this.which) {
            case 0:
                CustomDrawOverPreference.handleDialogClosed(preference);
                CustomDrawOverPreference.handleDialogChoice(preference, false);
                break;
            default:
                CustomDrawOverPreference.handleDialogClosed(preference);
                CustomDrawOverPreference.handleDialogChoice(preference, true);
                break;
        }
    }
}
