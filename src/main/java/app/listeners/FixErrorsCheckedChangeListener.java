/*
 * Handles the three hide-this-error checkboxes on the fix-errors screen, chosen by construction
 * index: missed alarms (0), notifications (1) and lockscreen (any other). Each change dims the
 * matching row when checked, saves the hidden state, and logs one analytics event the first time
 * this listener instance sees a change.
 */
package app.listeners;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import app.compat.Utility;

import com.midara.alarmclock.R;
import com.midara.alarmclock.views.FixErrorsActivity;

public final class FixErrorsCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {

	public final FixErrorsActivity activity;
	public final int caseIndex;
	/**
	 * Kept per instance, so each checkbox logs at most one event for the life of its listener,
	 * however often it is toggled.
	 */
	public boolean tracked;

	public FixErrorsCheckedChangeListener(FixErrorsActivity activity, int index) {
		this.caseIndex = index;
		this.activity = activity;
		this.tracked = false;
	}

	@Override
	public void onCheckedChanged(CompoundButton v, boolean isChecked) {
		switch (this.caseIndex) {
			case 0: {
				// Missed alarms hide error checkbox
				LinearLayout layout = (LinearLayout) this.activity.findViewById(R.id.linearLayoutFixMissedAlarms);
				// Alpha 0.5 marks a hidden error and 1 restores full opacity.
				layout.setAlpha(isChecked ? (float) 0.5 : 1);
				// Save state
				Utility.setMissedAlarmsFixHidden(this.activity, isChecked);

				if (this.tracked != true) {
					this.tracked = true;
					Utility.logAnalyticsEvent(this.activity, "error_fix", Utility.createItemBundle("hide_missed"));
				}
				break;
			}
			case 1: {
				// Notifications hide error checkbox
				LinearLayout layout = (LinearLayout) this.activity.findViewById(R.id.linearLayoutFixNotifications);
				layout.setAlpha(isChecked ? (float) 0.5 : 1);
				// Save state
				Utility.setNotificationsFixHidden(this.activity, isChecked);

				if (this.tracked != true) {
					this.tracked = true;
					Utility.logAnalyticsEvent(this.activity, "error_fix", Utility.createItemBundle("hide_notifications"));
				}
				break;
			}
			default: {
				// Lockscreen hide error checkbox
				LinearLayout layout = (LinearLayout) this.activity.findViewById(R.id.linearLayoutFixLockscreen);
				layout.setAlpha(isChecked ? (float) 0.5 : 1);
				// Save state
				SharedPreferences i = PreferenceManager.getDefaultSharedPreferences(activity.createDeviceProtectedStorageContext());
				SharedPreferences.Editor editor = i.edit();
				// The hidden state is stored as the current device info string rather than a
				// boolean, and unchecking writes an empty string.
				editor.putString("fixErrorsXiaomiLockscreenHide", isChecked ? Utility.getDeviceInfo() : "");
				editor.apply();

				if (this.tracked != true) {
					this.tracked = true;
					Utility.logAnalyticsEvent(this.activity, "error_fix", Utility.createItemBundle("hide_lockscreen"));
				}
				break;
			}
		}
	}

}
