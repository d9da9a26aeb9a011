/*
 * Dispatches clicks on the help screen by construction index. Index 0 opens the advanced user
 * settings fragment. Index 1 asks the activity to refresh its views. Index 2 starts the consent
 * modification flow with a ConsentFormCallback. Any other index opens the system battery
 * optimization list.
 */
package app.listeners;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;

import app.compat.Utility;
import app.alarm.ui2.ToastUtils;

import com.google.android.gms.internal.consent_sdk.zza;
import com.midara.alarmclock.R;
import com.midara.alarmclock.views.HelpActivity;
import com.midara.alarmclock.views.SettingsActivity;

import app.logging.Logger2;

public final class HelpClickListener implements View.OnClickListener {

	public final HelpActivity activity;
	public final int caseIndex;

	public HelpClickListener(HelpActivity activity, int index) {
		this.caseIndex = index;
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		switch (caseIndex) {
			case 0: {
				// Open advanced user settings
				Intent intent = new Intent(this.activity, SettingsActivity.class);
				intent.setAction("fragmentAdvancedUser");
				this.activity.startActivity(intent);
				break;
			}
			case 1: {
				this.activity.refreshViews(true);
				break;
			}
			case 2: {
				// Consent modify button
				zza.zza(this.activity).zzc().zze(this.activity, new ConsentFormCallback(this, 1));
				break;
			}
			default: {
				// Missed alarms battery system settings button
				Utility.logAnalyticsEvent(this.activity, "help", Utility.createItemBundle("battery_optimizer_system_settings"));
				try {
					Intent intent = new Intent();
					intent.setAction(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS);
					this.activity.startActivity(intent);
				} catch (Exception ex) {
					Logger2.logError("HelpActivity", "initMissedAlarms() - unable to open battery optimizer screen: " + ex.getMessage());

					Utility.logMiscError(this.activity, "help_open_battery_settings");
					ToastUtils.showErrorToast(this.activity, this.activity.getString(R.string.help_missed_alarms_battery_settings_link_error), true);
				}
				break;
			}
		}
	}

}
