/*
 * Fills the two speech text fields on the speech settings screen with a preset template chosen by
 * the construction index: time without formatting (0), weather (1), day of week (2) or time only
 * (any other). Each branch writes the label and no-label variants, clears focus from all three
 * inputs, scrolls back to the top and shows an updated toast. Nothing is saved here; only the
 * fields on screen change until the user saves.
 */
package app.listeners;

import android.view.View;
import android.widget.ScrollView;

import app.alarm.ui2.ToastUtils;

import com.midara.alarmclock.R;
import com.midara.alarmclock.views.SpeechSettingsActivity;

public final class SpeechAlternativeTimeClickListener implements View.OnClickListener {

	public final SpeechSettingsActivity activity;
	public final ScrollView scrollView;
	public final int caseIndex;

	public SpeechAlternativeTimeClickListener(SpeechSettingsActivity activity, ScrollView scrollView, int index) {
		this.caseIndex = index;
		this.activity = activity;
		this.scrollView = scrollView;
	}

	@Override
	public void onClick(View v) {
		switch (caseIndex) {
			case 0: {
				// Time no formatting button
				this.activity.labelSpeechInput.setText(this.activity.getString(R.string.speech_settings_alternative_time_label_no_formatting));
				this.activity.noLabelSpeechInput.setText(this.activity.getString(R.string.speech_settings_alternative_time_no_formatting));
				// Clear edit text focuses
				this.activity.labelSpeechInput.clearFocus();
				this.activity.noLabelSpeechInput.clearFocus();
				this.activity.elapsedTimeInput.clearFocus();
				// Scroll to top
				this.scrollView.smoothScrollTo(0, 0);
				ToastUtils.showToast(this.activity, this.activity.getString(R.string.speech_settings_toast_updated), false);
				break;
			}
			case 1: {
				// Weather button
				this.activity.labelSpeechInput.setText(this.activity.getString(R.string.speech_settings_alternative_time_weather_label));
				this.activity.noLabelSpeechInput.setText(this.activity.getString(R.string.speech_settings_alternative_time_weather));
				// Clear edit text focuses
				this.activity.labelSpeechInput.clearFocus();
				this.activity.noLabelSpeechInput.clearFocus();
				this.activity.elapsedTimeInput.clearFocus();
				// Scroll to top
				this.scrollView.smoothScrollTo(0, 0);
				ToastUtils.showToast(this.activity, this.activity.getString(R.string.speech_settings_toast_updated), false);
				break;
			}
			case 2: {
				// Day of week button
				this.activity.labelSpeechInput.setText(this.activity.getString(R.string.speech_settings_alternative_time_day_label));
				this.activity.noLabelSpeechInput.setText(this.activity.getString(R.string.speech_settings_alternative_time_day));
				// Clear edit text focuses
				this.activity.labelSpeechInput.clearFocus();
				this.activity.noLabelSpeechInput.clearFocus();
				this.activity.elapsedTimeInput.clearFocus();
				// Scroll to top
				this.scrollView.smoothScrollTo(0, 0);
				ToastUtils.showToast(this.activity, this.activity.getString(R.string.speech_settings_toast_updated), false);
				break;
			}
			default: {
				// Time button
				this.activity.labelSpeechInput.setText(this.activity.getString(R.string.speech_settings_alternative_time_only));
				this.activity.noLabelSpeechInput.setText(this.activity.getString(R.string.speech_settings_alternative_time_only));
				// Clear edit text focuses
				this.activity.labelSpeechInput.clearFocus();
				this.activity.noLabelSpeechInput.clearFocus();
				this.activity.elapsedTimeInput.clearFocus();
				// Scroll to top
				this.scrollView.smoothScrollTo(0, 0);
				ToastUtils.showToast(this.activity, this.activity.getString(R.string.speech_settings_toast_updated), false);
				break;
			}
		}
	}

}
