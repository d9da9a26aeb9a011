/*
 * Handles a button of the reset-settings confirmation dialog. The action is fixed by the which
 * value given at construction, and the clicked button index passed to onClick is not consulted. A
 * which of 0 only dismisses the dialog. Any other value opens ResetSettingsTransparentActivity
 * from the preference's context with no transition animation, then dismisses.
 */
package app.alarm.ui2;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.midara.alarmclock.utils.CustomResetAllAlarmsPreference;
import com.midara.alarmclock.views.ResetSettingsTransparentActivity;

public final class ResetSettingsClickListener implements DialogInterface.OnClickListener {
    public final CustomResetAllAlarmsPreference preference;
    public final int which;

    public ResetSettingsClickListener(CustomResetAllAlarmsPreference preference, int which) {
        this.which = which;
        this.preference = preference;
    }

    @Override
    public final void onClick(DialogInterface dialog, int whichButton) {
        switch (which) {
        case 0:
            dialog.cancel();
            break;

        case 1:
        default:
            Context context = preference.getContext();
            Intent intent = new Intent(context, ResetSettingsTransparentActivity.class);
            context.startActivity(intent);
            // overridePendingTransition exists only on Activity, so any other context keeps the
            // default animation.
            if (context instanceof Activity) {
                ((Activity) context).overridePendingTransition(0, 0); // disable animation
            }
            dialog.cancel();
            break;
        }
    }
}
