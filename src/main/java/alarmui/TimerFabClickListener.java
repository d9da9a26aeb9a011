/*
 * Responds to the timer screen's add button according to the action given at construction. Action
 * 0 only logs the "timer_fragment_fab_not_ready" error. Any other action builds and shows a dialog
 * that holds a PickerHolder view; AlarmActionListener handles OK, and TimerDialogClickListener
 * handles Settings and Cancel.
 */
package alarmui;

import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.midara.alarmclock.R;

import app.compat.Utility;
import app.alarm.ui.PickerHolder;
import app.ads.AlarmActionListener;

/**
 * OnClickListener class for the 'Add Timer' floating action button within the
 * TimerFragment.
 */

public final class TimerFabClickListener implements View.OnClickListener
{
	public final TimerFragment fragment;
	
	public final int action;
	
	public TimerFabClickListener(final TimerFragment fragment, int action)
	{
		this.action = action;
		this.fragment = fragment;
	}
	
	/**
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public final void onClick(final View clickedView)
	{
		switch(action)
		{
		case 0:
			Utility.logMiscError(fragment.hostActivity, "timer_fragment_fab_not_ready");
			break;
		default:
			PickerHolder scbh = new PickerHolder(22);
			app.alarm.ui.AlertDialogBuilder alertBuilder = new app.alarm.ui.AlertDialogBuilder(fragment.hostActivity);
			alertBuilder.y(scbh.buildView(fragment.hostActivity, 0, 0, 0, ""));
			alertBuilder.o(false);
			// The OK handler receives both this listener and the picker holder whose view fills
			// the dialog.
			alertBuilder.t(R.string.ok, new AlarmActionListener(2, this, scbh));
			// open the timer settings
			alertBuilder.s(R.string.settings, new TimerDialogClickListener(this, 1));
			// cancel button
			alertBuilder.r(R.string.cancel, new TimerDialogClickListener(this, 0));
			Dialog timerAlarmAlert = alertBuilder.h();
			Window mWindow = timerAlarmAlert.getWindow();
			// getWindow may return null; styling is then skipped, but the dialog is still shown.
			if (mWindow != null)
			{
				mWindow.setBackgroundDrawableResource(R.drawable.dialog_light_background_rounded_corners);
				// The keyboard starts hidden, and the window pans instead of resizing when a
				// keyboard opens.
				mWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
			}
			timerAlarmAlert.show();
			break;
		}
	}
}
