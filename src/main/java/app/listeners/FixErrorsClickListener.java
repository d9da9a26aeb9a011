/*
 * Handles the two link buttons on the fix-errors screen: index 0 opens the help screen on its
 * battery optimizer section, and any other index opens the system notification settings page for
 * this app. Each branch logs an analytics event only on its first click through this listener
 * instance, tracked by the tracked flag.
 */
package app.listeners;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;
import android.view.View;

import app.alarm.ui2.ToastUtils;
import app.compat.Utility;

import com.midara.alarmclock.R;
import com.midara.alarmclock.views.FixErrorsActivity;
import com.midara.alarmclock.views.HelpActivity;

public final class FixErrorsClickListener implements View.OnClickListener {

	public final FixErrorsActivity activity;
	public final int caseIndex;
	public boolean tracked;

	public FixErrorsClickListener(FixErrorsActivity activity, int index) {
		this.caseIndex = index;
		this.activity = activity;
		this.tracked = false;
	}

	@Override
	public void onClick(View v) {
		switch (this.caseIndex) {
			case 0: {
				// Missed alarms open battery settings button
				Intent intent = new Intent(this.activity, HelpActivity.class);
				intent.setAction("actionBatteryOptimizers");
				this.activity.startActivity(intent);

				if (this.tracked != true) {
					this.tracked = true;
					Utility.logAnalyticsEvent(this.activity, "error_fix", Utility.createItemBundle("link_missed"));
				}
				break;
			}
			default: {
				// The notification settings action with the package extra is used only on API 26
				// and later; on older versions the click does nothing, not even the analytics
				// event.
				if (Build.VERSION.SDK_INT >= 26) {
					// Notifications open notification settings button
					Intent intent = new Intent("android.settings.APP_NOTIFICATION_SETTINGS")
							.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
							.putExtra(Settings.EXTRA_APP_PACKAGE, this.activity.getPackageName());
					try {
						// If no activity can handle the intent the exception is caught and a
						// generic error toast is shown, and the analytics event is still logged.
						this.activity.startActivity(intent);
					} catch (Exception ex) {
						ToastUtils.showErrorToast(this.activity, this.activity.getString(R.string.generic_error_message), true);
					}

					if (this.tracked != true) {
						this.tracked = true;
						Utility.logAnalyticsEvent(this.activity, "error_fix", Utility.createItemBundle("link_notifications"));
					}
				}
				break;
			}
		}
	}

}
