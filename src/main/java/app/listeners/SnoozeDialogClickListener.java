/*
 * Handles a button on a snooze dialog opened through a SnoozeLongClickListener. Receiver 0 reads
 * the checked minutes choice from the dialog's list and stores it as the DismissActivity's
 * snoozeOverride. It then dismisses the dialog and triggers the snooze action. Any other receiver
 * only dismisses the dialog.
 */
package app.listeners;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.midara.alarmclock.R;

import app.logging.Logger2;

public final class SnoozeDialogClickListener implements DialogInterface.OnClickListener {
	public final int receiver;

	public final SnoozeLongClickListener owner;

	public SnoozeDialogClickListener(SnoozeLongClickListener owner, int receiver) {
		this.receiver = receiver;
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		switch(this.receiver) {
			case 0: {
				DismissActivity target = this.owner.owner;
				String[] snoozeMinuteValues = target.getResources().getStringArray(R.array.snoozeAlarmOverrideMinutes_values);
				// With nothing checked, ListView returns -1 and the array lookup throws. The same
				// happens with a value that does not parse. Both are caught, and the snooze still
				// proceeds with the previous override.
				int checkedItemPosition = ((AlertDialog)dialog).getListView().getCheckedItemPosition();
				try {
					target.snoozeOverride = Integer.valueOf(snoozeMinuteValues[checkedItemPosition]);
				}

				catch(Exception ex) {
					Logger2.log("DismissActivity", "snoozeDurationOverrideMinutes - unable to determine overridden snooze duration, position: " + checkedItemPosition);
				}

				dialog.dismiss();
				target.performAction("actionSnooze");
				break;
			}
			default: {
				dialog.dismiss();
				break;
			}
		}
	}
}
