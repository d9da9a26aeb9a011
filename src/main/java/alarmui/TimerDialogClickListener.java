/*
 * Handles the timer dialog's buttons, choosing by the action given at construction: 0 cancels the
 * dialog, and any other value opens SettingsActivity with the "fragmentDisplayTimer" action from
 * the fragment's host activity, which it reaches through the add-button listener.
 */
package alarmui;

import android.content.DialogInterface;
import android.content.Intent;

import com.midara.alarmclock.views.SettingsActivity;

/**
 * OnClickListener class for the TimerFragment FAB dialog's "Settings" and
 * "Cancel" buttons
 */
public final class TimerDialogClickListener implements DialogInterface.OnClickListener
{
	public final TimerFabClickListener listener;
	
	public final int action;
	
	public TimerDialogClickListener(final TimerFabClickListener listener, int action)
	{
		this.action = action;
		this.listener = listener;
	}
	
	@Override
	public final void onClick(final DialogInterface dialogInterface, final int i)
	{
		switch(action)
		{
		case 0:
			dialogInterface.cancel();
			break;
		default:
	        Intent settingsb = new Intent(listener.fragment.hostActivity, SettingsActivity.class);
	        settingsb.setAction("fragmentDisplayTimer");
	        listener.fragment.hostActivity.startActivity(settingsb);
			break;
		}
	}
}
