/*
 * Shared dialog click handler; kind decides what owner, choiceValues and options are cast to. Kind
 * 0 saves an initial-time choice and opens an hour time picker for value "2". Kind 1 stores a
 * speech engine choice and its label. Any other kind appends a name and a zone id to two stored
 * lists, then closes the adding activity with a slide transition.
 */
package app.alarm.ui2;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.widget.EditText;

import app.alarm.SettingsManager;
import app.alarm.ui.ErrorLogger;
import app.compat.Utility;
import app.listeners.TimeZoneItem;
import com.midara.alarmclock.R;
import com.midara.alarmclock.utils.CustomInitialTimePreference;
import com.midara.alarmclock.utils.CustomSpeakEnginePreference;
import com.midara.alarmclock.views.AddTimeZoneActivity;

import java.util.ArrayList;
import java.util.Arrays;

public final class DialogClickListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final Object owner;
    public final Object choiceValues;
    public final Object options;

    public DialogClickListener(Object owner, Object choiceValues, Object options, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.choiceValues = choiceValues;
        this.options = options;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        String selectedItemName;
        String selectedItemValue;
        Object owner = this.owner;
        Exception exception;
        String tag;
        String errorMessage;

        switch (kind) {
            case 0:
                // The same index is used on both arrays, so choiceValues and options must be
                // parallel arrays of equal length.
                selectedItemValue = ((String[]) choiceValues)[which];
                selectedItemName = ((String[]) options)[which];
                dialog.dismiss();
                // Value "2" opens the picker, but the selection is still saved below. For "2" the
                // summary shows the stored time text instead of the item name.
                if (selectedItemValue.equals("2")) {
                    CustomInitialTimePreference preference = (CustomInitialTimePreference) owner;
                    TimePickerDialog2 dialog2 = new TimePickerDialog2(preference.getContext(), LayoutInflater.from(preference.getContext()), preference.timeListener, TimePickerMode.HOUR);
                    dialog2.show3();
                }

                final CustomInitialTimePreference preference = (CustomInitialTimePreference) owner;
                CustomInitialTimePreference.saveSelection(preference, selectedItemValue);
                preference.setSummary(selectedItemValue.equals("2") ? preference.getTimeSummary() : selectedItemName);
                break;
            case 1:
                try {
                    selectedItemValue = ((String[]) choiceValues)[which];
                    selectedItemName = ((String[]) options)[which];
                    // The engine value and its display name are saved side by side. Feeding
                    // getSummary back into setSummary makes the preference show the text just
                    // stored.
                    final SharedPreferences.Editor editor = SettingsManager.getPreferences(((CustomSpeakEnginePreference) owner).getContext()).edit();
                    editor.putString("pref_general_SpeakEngine", selectedItemValue);
                    editor.putString("pref_general_SpeakEngineSummary", selectedItemName);
                    editor.apply();
                    ((CustomSpeakEnginePreference) owner).setSummary(((CustomSpeakEnginePreference) owner).getSummary());
                    Utility.logAnalyticsEvent(((CustomSpeakEnginePreference) owner).getContext(), "settings_speech", Utility.createItemBundle("engine_preference"));
                } catch (Exception e) {
                    exception = e;
                    tag = CustomSpeakEnginePreference.class.getSimpleName();
                    errorMessage = "displayDialog() - exception trying to save TTS Engine: ";
                    ErrorLogger.logException(exception, new StringBuilder(errorMessage), tag);
                    ToastUtils.showWarningToast(((CustomSpeakEnginePreference) owner).getContext(), ((CustomSpeakEnginePreference) owner).getContext().getString(R.string.generic_error_message), false);
                }

                // Dismiss runs after the try block, so the dialog closes whether or not the save
                // worked.
                dialog.dismiss();
                break;
            default:
                TimeZoneItem timeZone = (TimeZoneItem) options;
                EditText text = (EditText) choiceValues;

                // Here choiceValues is the name field and options is the chosen zone. replace
                // strips only whole occurrences of the list separator string, not its single
                // characters. An empty name falls back to the zone's display name.
                selectedItemValue = text.getText().toString().trim();
                selectedItemValue = selectedItemValue.replace(",#:@,';<>", "");
                selectedItemName = !selectedItemValue.isEmpty() ? selectedItemValue : timeZone.displayName;

                final AddTimeZoneActivity activity = (AddTimeZoneActivity) owner;
                // Names and ids are kept as two separator-joined lists, and each add appends to
                // both, so index i in one list matches index i in the other.
                ArrayList names = new ArrayList(Arrays.asList(TextUtils.split(SettingsManager.getStringPref(activity, "pref_misc_timezoneNames"), ",#:@,';<>")));
                names.add(selectedItemName);
                Utility.setTimeZoneNames(activity, (String[]) names.toArray(new String[0]));

                selectedItemValue = timeZone.id;
                names = new ArrayList(Arrays.asList(TextUtils.split(SettingsManager.getStringPref(activity, "pref_misc_timezoneIds"), ",#:@,';<>")));
                names.add(selectedItemValue);
                Utility.setTimeZoneIds(activity, (String[]) names.toArray(new String[0]));
                final Bundle bundle = new Bundle();
                bundle.putString("item_name", "add_item");
                Utility.logAnalyticsEvent(activity, "timezone", bundle);
                // The activity is finished only after both lists are written.
                activity.finish();
                activity.overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
                break;
        }
    }
}
