/*
 * Handles the buttons of the speech language screen: index 0 cancels, 1 calls selectLanguage with
 * an empty string, and any other index saves. Saving reads the checked language and voice radio
 * buttons, whose tags hold the stored values, writes language, summary and voice name to default
 * preferences in device-protected storage, logs an analytics event and closes the screen.
 */
package app.listeners;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import app.compat.Utility;

import com.midara.alarmclock.R;
import com.midara.alarmclock.views.SpeechLanguageSettingsActivity;

public final class SpeechLanguageClickListener implements View.OnClickListener {

	public final SpeechLanguageSettingsActivity activity;
	public final int caseIndex;

	public SpeechLanguageClickListener(SpeechLanguageSettingsActivity activity, int index) {
		this.caseIndex = index;
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		switch (caseIndex) {
			// Written first, but Java matches case labels by value, so only indexes other than 0
			// and 1 reach this branch.
			default: {
				// Save button
				// Disable buttons
				this.activity.cancelButton.setOnClickListener(null);
				this.activity.saveButton.setOnClickListener(null);
				// Values kept when nothing is checked: language "0", an empty summary and an empty
				// voice name.
				String speakLanguageValue = "0", speakLanguageSummaryValue = "", speakVoiceNameValue = "";

				// Fetch set language selection
				RadioGroup languageRadioGroup = (RadioGroup) this.activity.findViewById(R.id.radioGroupSpeechLanguages);
				int selectedLanguageRadioButtonId = languageRadioGroup.getCheckedRadioButtonId();
				// RadioGroup reports -1 when no button is checked.
				if (selectedLanguageRadioButtonId != -1)
				{
					RadioButton selectedLanguageRadioButton = (RadioButton) this.activity.findViewById(selectedLanguageRadioButtonId);
					speakLanguageValue = (String) selectedLanguageRadioButton.getTag();
					// Tag "0" gives an empty summary; any other tag stores the button's visible
					// text as the summary.
					if (speakLanguageValue.equals("0")) {
						speakLanguageSummaryValue = "";
					} else {
						speakLanguageSummaryValue = (String) selectedLanguageRadioButton.getText();
					}
				}

				// Fetch set voice selection
				RadioGroup voiceRadioGroup = (RadioGroup) this.activity.findViewById(R.id.radioGroupSpeechVoices);
				int selectedVoiceRadioButtonId = voiceRadioGroup.getCheckedRadioButtonId();
				if (selectedVoiceRadioButtonId != -1)
				{
					RadioButton selectedVoiceRadioButton = (RadioButton) this.activity.findViewById(selectedVoiceRadioButtonId);
					speakVoiceNameValue = (String) selectedVoiceRadioButton.getTag();
				}

				// Write values to prefs
				SharedPreferences i = PreferenceManager.getDefaultSharedPreferences(activity.createDeviceProtectedStorageContext());
				SharedPreferences.Editor editor = i.edit();
				editor.putString("pref_general_SpeakLanguage", speakLanguageValue);
				editor.putString("pref_general_SpeakLanguageSummary", speakLanguageSummaryValue);
				editor.putString("pref_general_SpeakVoiceName", speakVoiceNameValue);
				// apply() writes asynchronously, so finish() below does not wait on disk.
				editor.apply();

				// Log event, close screen
				Utility.logAnalyticsEvent(this.activity, "settings_speech", Utility.createItemBundle("language_preference"));
				this.activity.finish();
				break;
			}
			case 1: {
				this.activity.selectLanguage("");
				break;
			}
			case 0: {
				// Cancel button
				// Disable buttons and close screen
				this.activity.cancelButton.setOnClickListener(null);
				this.activity.saveButton.setOnClickListener(null);
				this.activity.finish();
				break;
			}
		}
	}

}
