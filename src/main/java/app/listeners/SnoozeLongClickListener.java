/*
 * Handles long presses on the dismiss screen. Mode 0 clears the answer field, and any other value
 * opens a dialog for choosing a snooze duration override.
 */
package app.listeners;

import android.app.AlertDialog;
import android.view.View;

import com.midara.alarmclock.R;

public final class SnoozeLongClickListener implements View.OnLongClickListener {

    public final int mode;
    public final DismissActivity owner;

    public SnoozeLongClickListener(final DismissActivity owner, final int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public boolean onLongClick(final View v) {
        switch (mode) {
            case 0:
                owner.answerInput.setText("");
                // Returning true consumes the long press, so no ordinary click follows it.
                return true;
            default:
                // The dialog starts with the first entry checked and can't be closed by back or an
                // outside touch. Its buttons go to SnoozeDialogClickListener: mode 1 for cancel
                // and mode 0 for OK.
                final AlertDialog dialog = new AlertDialog.Builder(owner, R.style.DismissDialogNonFullScreen)
                        .setTitle(R.string.dialog_snooze_duration_override_title)
                        .setSingleChoiceItems(R.array.snoozeAlarmOverrideMinutes_entries, 0, null)
                        .setCancelable(false)
                        .setNegativeButton(R.string.cancel, new SnoozeDialogClickListener(this, 1))
                        .setPositiveButton(R.string.ok, new SnoozeDialogClickListener(this, 0))
                        .create();

                dialog.show();
                return true;
        }
    }
}
