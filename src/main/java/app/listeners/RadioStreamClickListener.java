/*
 * Click handler for the custom radio stream screen, with caseIndex choosing the button. 0 adds a
 * station unless 200 already exist, and 1 saves the chosen station and the station list and then
 * closes. 2 closes without saving, and any other value opens an info dialog. Saving writes the
 * selection either to a static map read by the alarm details screen or to default preferences. The
 * full station list is rewritten into its own preferences file.
 */
package app.listeners;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import app.alarm.SettingsManager;
import app.alarm.ui2.ToastUtils;
import app.compat.Utility;
import alarmclock.popup.ClickDispatcher;
import app.alarm.ui.AlertDialogBuilder;
import app.logging.Logger2;

import com.midara.alarmclock.R;
import com.midara.alarmclock.views.AlarmDetailsActivity;
import com.midara.alarmclock.views.CustomRadioStreamActivity;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Objects;
import java.util.Set;

public final class RadioStreamClickListener implements View.OnClickListener {
    public final int caseIndex;
    public final CustomRadioStreamActivity activity;

    public RadioStreamClickListener(final CustomRadioStreamActivity activity, final int caseIndex) {
        this.caseIndex = caseIndex;
        this.activity = activity;
    }

    @Override
    public final void onClick(final View view) {
        switch (caseIndex) {

            case 0: // add a station

                // At 200 or more stations, an error toast and an analytics event replace the add
                // dialog.
                if (activity.stations.size() >= 200) {
                    ToastUtils.showErrorToast(activity,"Maximum 200 radio stations", true);
                    Utility.logAnalyticsEvent(activity, "stream_max_stations", null);
                }
                else {
                    // Empty name and location open the station dialog in its blank, new-station
                    // state.
                    CustomRadioStreamActivity.showStationDialog(activity, "", "");
                }
                break;

            case 1:  // store the selected station and the station list

                // All three buttons lose their listeners before the task finishes, so extra taps
                // during closing do nothing.
                activity.addStationButton.setOnClickListener(null);
                activity.useButton.setOnClickListener(null);
                activity.cancelButton.setOnClickListener(null);
                String s2 = "";
                String name2 = "";
                Objects.toString(activity.selectedStation);
                // With no station selected, empty strings are saved for both the location and the
                // name.
                if (activity.selectedStation != null) {
                    s2 = activity.selectedStation.location;
                    name2 = activity.selectedStation.name;
                }
                // When opened from alarm details, a new static map replaces any earlier pending
                // selection, so only the latest choice is kept.
                if (activity.fromAlarmDetails) {
                    (AlarmDetailsActivity.pendingRadioSelection = new HashMap<>()).put(activity.locationKey, s2);
                    AlarmDetailsActivity.pendingRadioSelection.put(activity.nameKey, name2);
                } else {
                    int[][] mainThemeStyles = SettingsManager.mainThemeStyles;
                    SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(activity.createDeviceProtectedStorageContext()).edit();
                    editor.putString(activity.locationKey, s2);
                    editor.putString(activity.nameKey, name2);
                    editor.apply();
                }
                // Copying the station values into a HashSet removes entries that are equal under
                // RadioStation's equals. The iteration order is unspecified, so the numbers
                // station1..stationN do not follow any display order.
                final Set<RadioStation> keySet = new HashSet<RadioStation>(activity.stations.values());
                int n = 1;
                final SharedPreferences.Editor edit = activity.createDeviceProtectedStorageContext().getSharedPreferences("CustomRadioStationResolverPreferences", 0).edit();
                // Clearing first ensures stations removed in this session are gone, rather than
                // left behind under higher numbers.
                edit.clear();
                for (final RadioStation radioStation : keySet) {
                    // Each value is the location and name joined by a fixed separator string. For
                    // example, the third station is stored under key "station3".
                    edit.putString("station" + n, (new StringBuilder()).append(radioStation.location).append(",#:@,';<> ").append(radioStation.name).toString());
                    ++n;
                }
                edit.apply();
                keySet.size();
                activity.finishAndRemoveTask();
                break;

            case 2: // cancel

                activity.addStationButton.setOnClickListener((View.OnClickListener)null);
                activity.useButton.setOnClickListener((View.OnClickListener)null);
                activity.cancelButton.setOnClickListener((View.OnClickListener)null);
                activity.finishAndRemoveTask();
                break;

            default: // more info dialog

                final TypedValue typedValue = new TypedValue();
                // Resolves the theme's selectable-item background so that the link view below
                // shows touch feedback.
                activity.getTheme().resolveAttribute(android.R.attr.selectableItemBackground, typedValue, true);
                final int resourceId = typedValue.resourceId;
                final TextView textView = new TextView(activity);
                textView.setText(activity.getString(R.string.custom_radio_more_info));
                textView.setTextSize(16.0f);
                // Sizes in dp are converted to pixels by multiplying by the screen density. For
                // example, at density 2.0, 12 dp becomes 24 px.
                textView.setPadding(0, 0, 0, Math.round(12.0f * activity.density));
                textView.setTypeface(SettingsManager.getTypefaceForFont(activity, SettingsManager.getStringPref(activity, "pref_general_AppFont"), false));
                final TextView textView2 = new TextView(activity);
                textView2.setText("http://fmstream.org/");
                textView2.setTextSize(18.0f);
                textView2.setTextColor(Logger2.getThemeColor(activity, R.attr.colorControlActivated));
                // 0x8 is Paint.UNDERLINE_TEXT_FLAG and 0x20 is Paint.FAKE_BOLD_TEXT_FLAG, so the
                // link text is underlined and bolded.
                textView2.setPaintFlags(textView2.getPaintFlags() | 0x8 | 0x20);
                textView2.setBackgroundResource(resourceId);
                textView2.setPadding(Math.round(4.0f * activity.density), Math.round(4.0f * activity.density), Math.round(4.0f * activity.density), Math.round(4.0f * activity.density));
                textView2.setTypeface(SettingsManager.getTypefaceForFont(activity, SettingsManager.getStringPref(activity, "pref_general_AppFont"), false));
                final LinearLayout linearLayout = new LinearLayout(activity);
                // -1 is MATCH_PARENT and -2 is WRAP_CONTENT, and gravity 17 centers the link
                // horizontally and vertically.
                linearLayout.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
                linearLayout.setGravity(17);
                linearLayout.addView(textView2);
                final LinearLayout linearLayout2 = new LinearLayout(activity);
                linearLayout2.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
                // Orientation 1 is vertical, so the message sits above the centered link.
                linearLayout2.setOrientation(1);
                linearLayout2.setPadding(Math.round(20.0f * activity.density), Math.round(15.0f * activity.density), Math.round(12.0f * activity.density), Math.round(4.0f * activity.density));
                linearLayout2.addView(textView);
                linearLayout2.addView(linearLayout);
                final ScrollView scrollView = new ScrollView(activity);
                scrollView.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
                scrollView.setScrollBarFadeDuration(2500);
                scrollView.addView(linearLayout2);
                final AlertDialogBuilder builder = new AlertDialogBuilder(activity, SettingsManager.getDialogTheme(activity));
                builder.setTitle(R.string.dialog_missed_alarm_positive_button);
                builder.setView(scrollView);
                builder.setPositiveButton(R.string.ok, null);
                final Dialog dialog = builder.create();
                dialog.show();
                // The link's listener is attached only after the dialog is created and shown, so
                // it can be handed that dialog instance.
                textView2.setOnClickListener(new ClickDispatcher(10, this, dialog));
        }
    }

}
