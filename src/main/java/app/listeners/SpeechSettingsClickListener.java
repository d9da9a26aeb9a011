/*
 * Handles the restore-defaults, cancel and save buttons of the speech settings screen for
 * construction indexes 0, 1 and any other. Restoring marks the activity as restoring defaults and
 * refills the inputs and elapsed-time choice on screen only. Saving goes through
 * SpeechSettingsActivity.saveSettings, but text that uses the $w token is first checked against
 * the weather setting and location permission.
 */
package app.listeners;

import android.Manifest;
import android.content.pm.PackageManager;
import android.view.View;

import app.alarm.SettingsManager;
import app.ads.ActionClickListener;
import app.alarm.ui2.ToastUtils;

import com.midara.alarmclock.R;
import com.midara.alarmclock.views.SpeechSettingsActivity;

import androidx.core.content.ContextCompat;
import app.alarm.ui.AlertDialogBuilder;

public final class SpeechSettingsClickListener implements View.OnClickListener {

	public final SpeechSettingsActivity activity;
	public final int caseIndex;

	public SpeechSettingsClickListener(SpeechSettingsActivity activity, int index) {
		this.caseIndex = index;
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		switch (caseIndex) {
			case 0: {
				// Restore defaults button
				SpeechSettingsActivity.setRestoringDefaults(this.activity, true);
				this.activity.labelSpeechInput.setText(this.activity.getString(R.string.speech_settings_default_primary_speech_label));
				this.activity.noLabelSpeechInput.setText(this.activity.getString(R.string.speech_settings_default_primary_speech_no_label));
				this.activity.elapsedTimeInput.setText(this.activity.getString(R.string.speech_settings_default_elapsed_time));
				// The elapsed-time choice returns to the after-each-snooze option.
				this.activity.elapsedTimeRadioGroup.check(R.id.radioButtonAfterEachSnooze);
				// Clear edit text focuses
				this.activity.labelSpeechInput.clearFocus();
				this.activity.noLabelSpeechInput.clearFocus();
				this.activity.elapsedTimeInput.clearFocus();
				ToastUtils.showToast(this.activity, activity.getString(R.string.speech_settings_default_restore_toast), false);
				break;
			}
			case 1: {
				// Cancel button
				// Disable buttons and finish activity
				this.activity.cancelButton.setOnClickListener(null);
				this.activity.saveButton.setOnClickListener(null);
				this.activity.finish();
				break;
			} 
			default: {
				// Save button
				String userInputText = this.activity.labelSpeechInput.getText().toString().trim();
				String regularInputText = this.activity.noLabelSpeechInput.getText().toString().trim();

				// Both texts are trimmed before the check, and either one containing $w is enough,
				// e.g. "It is $w" in the label field alone.
				if (userInputText.contains("$w") || regularInputText.contains("$w")) {
					boolean weatherEnabled = SettingsManager.getBooleanPref(activity, "pref_general_WeatherPostDismissalEnabled");
					// Only coarse location permission is checked.
					boolean locationGranted = ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;

					// Weather token usage report dialog
					if (!weatherEnabled || !locationGranted) {
						AlertDialogBuilder alertDialog = new AlertDialogBuilder(activity, SettingsManager.getDialogTheme(activity));
						alertDialog.o(false);
						alertDialog.t(R.string.ok, new ActionClickListener(this, 10));
						alertDialog.v(R.string.speech_settings_dialog_weather_warning_title);
						alertDialog.p(R.string.speech_settings_dialog_weather_warning_message);
						alertDialog.h();
						alertDialog.h().show();
						break;
					}
				}
				// Reached when no $w token is used, or when the weather setting and location
				// permission are both in place.
				SpeechSettingsActivity.saveSettings(this.activity);
				break;
			}
		}
	}

}
