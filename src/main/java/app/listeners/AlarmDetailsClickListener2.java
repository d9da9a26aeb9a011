/*
 * Routes clicks on the alarm details screen to one action chosen by the index given at
 * construction. Index 0 opens a preview dialog. Indexes 1 to 3 call the keypad, shuffle and math
 * dismiss handlers. Any other index, negatives included, calls the typing dismiss handler.
 */
package app.listeners;

import android.content.DialogInterface;
import android.view.View;

import app.ads.ActionClickListener;
import app.compat.Utility;

import com.midara.alarmclock.R;
import com.midara.alarmclock.views.AlarmDetailsActivity;

import app.alarm.ui.AlertDialog2;

public final class AlarmDetailsClickListener2 implements View.OnClickListener {

	public final AlarmDetailsActivity activity;
	public final int caseIndex;

	public AlarmDetailsClickListener2(AlarmDetailsActivity activity, int index) {
		this.caseIndex = index;
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		switch (caseIndex) {
			case 0: {
				// Preview button
				AlertDialog2 previewDialog = Utility.createPreviewDialog(this.activity, true);
				// The button listener is attached before show(), so it is in place when the dialog
				// appears; its ActionClickListener gets this listener and the code 8.
				previewDialog.setButton(DialogInterface.BUTTON_POSITIVE, this.activity.getString(R.string.ok), new ActionClickListener(this, 8));
				previewDialog.show();
				break;
			}
			case 1: {
				AlarmDetailsActivity.onKeypadDismissClicked(this.activity);
				break;
			}
			case 2: {
				AlarmDetailsActivity.onShuffleDismissClicked(this.activity);
				break;
			}
			case 3: {
				AlarmDetailsActivity.onMathDismissClicked(this.activity);
				break;
			}
			default: {
				AlarmDetailsActivity.onTypingDismissClicked(this.activity);
				break;
			}
		}
	}

}
