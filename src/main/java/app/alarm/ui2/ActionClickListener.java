/*
 * Handles clicks for several unrelated screens, choosing the behaviour from the integer action
 * fixed at construction and casting the three Object fields to whatever that action expects.
 * Action 0 stamps the click time under a key in InfoDialogPreferences and dismisses a dialog.
 * Action 1 restarts a music item load on the music preference screen. Action 2 switches the
 * language picker back to the default. Every other value opens a menu of alarm options placed
 * under a list row's button.
 */
package app.alarm.ui2;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.PorterDuff;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;

import com.midara.alarmclock.R;
import com.midara.alarmclock.views.MusicPreferenceActivity;
import com.midara.alarmclock.views.PickLanguageActivity;
import com.midara.alarmclock.views.PickLanguageCountryActivity;

import java.util.Map;
import java.util.Set;

import app.alarm.AlarmStore;
import app.alarm.SettingsManager;
import app.alarm.ui.AlertDialog2;
import app.alarm.ui.AlertDialogBuilder;
import app.alarm.ui.AlertDialogParams;
import app.alarm.ui.ErrorLogger;
import app.alarm.ui.RemoteConfig;
import app.compat.Utility;
import app.listeners.DeferredActionTask;
import app.listeners.MusicItem;
import alarm.list.AlarmListAdapter;
import alarm.list.AlarmOptionsDismissListener;
import alarm.list.AlertDialogAdapter;
import app.ads.AlarmActionListener;
import androidx.core.os.LocaleListCompat;

import app.logging.Logger2;

public final class ActionClickListener implements View.OnClickListener {
    /**
     * The meaning of data, extra and target depends on action; a mismatched combination fails with
     * a ClassCastException only when clicked, not at construction.
     */
    public final int action;
    public final Object data;
    public final Object extra;
    public final Object target;

    /**
     * Shortcut for action 0: clicking stores the click time under key and dismisses dialog.
     */
    public ActionClickListener(Context context, String key, AlertDialog2 dialog) {
        this.action = 0;
        this.data = context;
        this.extra = key;
        this.target = dialog;
    }

    /**
     * The parameter order differs from the field order: target comes first and action comes last.
     */
    public ActionClickListener(Object target, Object data, Object extra, int action) {
        this.action = action;
        this.target = target;
        this.data = data;
        this.extra = extra;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int action = this.action;
        Object extra = this.extra;
        Object target = this.target;
        Object data = this.data;
        switch (action) {
            case 0: {
                Context context = (Context) data;
                String key = (String) extra;
                // The timestamp goes to device-protected storage, so it can be written and read
                // before the user first unlocks the device after boot.
                SharedPreferences.Editor edit = context.createDeviceProtectedStorageContext().getSharedPreferences("InfoDialogPreferences", 0).edit();
                edit.putLong(key, System.currentTimeMillis()).apply();
                // Only the post-install key does extra setup: it seeds the initial alarms, clears
                // the current alarm, turns off show_default_title and logs an action_close
                // analytics event.
                if (key.equals("postInstallMainActivity")) {
                    new AlarmStore(context).createInitialAlarms(true);
                    AlarmStore.clearCurrentAlarm();
                    context.createDeviceProtectedStorageContext().getSharedPreferences("InfoDialogPreferences", 0).edit().putBoolean("show_default_title", false).apply();
                    Bundle bundle = new Bundle();
                    bundle.putString("item_name", "action_close");
                    Utility.logAnalyticsEvent(context, "post_install_welcome_dialog", bundle);
                }
                ((AlertDialog2) target).dismiss();
                return;
            }
            case 1: {
                MusicPreferenceActivity musicPreferenceActivity = (MusicPreferenceActivity) target;
                // The map is looked up by the string in extra; a missing key yields a null item,
                // which is still handed to the new task.
                MusicItem item = (MusicItem) ((Map) data).get((String) extra);
                // A task that is pending or running is cancelled, with interruption allowed,
                // before the field is overwritten, so the activity only holds the newest task.
                if (musicPreferenceActivity.loadTask != null && musicPreferenceActivity.loadTask.getStatus() != AsyncTask.Status.FINISHED) {
                    musicPreferenceActivity.loadTask.cancel(true);
                }
                // An AsyncTask can execute only once, so each click builds a fresh
                // DeferredActionTask.
                musicPreferenceActivity.loadTask = new DeferredActionTask(musicPreferenceActivity, item, 1);
                musicPreferenceActivity.loadTask.execute(new Void[0]);
                return;
            }
            case 2: {
                // Hides the selection mark on every language row, then shows it only on the
                // clicked row's imageSelectedLanguage view.
                for (View languageView : (Set<View>) data) {
                    languageView.setVisibility(View.INVISIBLE);
                }
                ((View) extra).findViewById(R.id.imageSelectedLanguage).setVisibility(View.VISIBLE);
                // Where supportsAppLocales is true, the activity opens the "default" language,
                // finishes, and then passes an empty locale list to setApplicationLocales.
                if (Logger2.supportsAppLocales()) {
                    PickLanguageActivity pickLanguageActivity = (PickLanguageActivity) target;
                    PickLanguageCountryActivity.openLanguage(pickLanguageActivity, "default");
                    pickLanguageActivity.finish();
                    RemoteConfig.setApplicationLocales(LocaleListCompat.getEmptyLocaleList());
                    return;
                }
                // Otherwise the country picker is opened with a null argument, and this activity
                // is not finished.
                PickLanguageCountryActivity.openLanguageCountry((PickLanguageActivity) target, null);
                return;
            }
            default: {
                // Here holder.a is passed as the key to every AlarmStore lookup, and holder.b is
                // used as the row's ImageButton.
                android.support.v4.media.b_2 holder = (android.support.v4.media.b_2) data;
                ((ImageButton) holder.b).setColorFilter(Logger2.getThemeColor(((AlarmListAdapter) target).getContext(), R.attr.colorControlActivated), PorterDuff.Mode.SRC_IN);
                AlarmListAdapter alarmListAdapter = (AlarmListAdapter) target;
                Boolean isActive = Boolean.valueOf(AlarmStore.getAlarmField((String) holder.a, "isActive"));
                Long skipTimeMillis = Long.valueOf(AlarmStore.getAlarmField((String) holder.a, "alarmSkipTimeMillis"));
                boolean isRepeating = AlarmStore.isRepeating((String) holder.a);
                int alarmType = ErrorLogger.getIntValue(alarmListAdapter.alarmRepository, (String) holder.a, "alarmType");
                // Starts with nothing disabled; only the branches below that assign it grey out
                // skip_next.
                String[] disabledOptions = new String[0];
                String[] options;
                // For example, a non-repeating alarm of type 2 that is active, with a skip time
                // ahead of now, gets all six entries with skip_next disabled. The same alarm with
                // its skip time already passed gets only edit, copy, delete and preview.
                if (!isRepeating && alarmType != 0) {
                    if (!isActive || alarmType != 2 || skipTimeMillis.longValue() <= System.currentTimeMillis()) {
                        options = new String[]{alarmListAdapter.getContext().getString(R.string.alarm_options_edit), alarmListAdapter.getContext().getString(R.string.alarm_options_copy), alarmListAdapter.getContext().getString(R.string.alarm_options_delete), alarmListAdapter.getContext().getString(R.string.alarm_options_preview)};
                    } else {
                        options = new String[]{alarmListAdapter.getContext().getString(R.string.alarm_options_edit), alarmListAdapter.getContext().getString(R.string.alarm_options_copy), alarmListAdapter.getContext().getString(R.string.alarm_options_delete), alarmListAdapter.getContext().getString(R.string.alarm_options_preview), alarmListAdapter.getContext().getString(R.string.alarm_options_skip_next), alarmListAdapter.getContext().getString(R.string.alarm_options_clear_skips)};
                        disabledOptions = new String[]{alarmListAdapter.getContext().getString(R.string.alarm_options_skip_next)};
                    }
                } else {
                    // Repeating alarms and type 0 alarms always list skip_next; clear_skips is
                    // added only while the alarm is active and its skip time is still in the
                    // future.
                    if (isActive && skipTimeMillis.longValue() > System.currentTimeMillis()) {
                        options = new String[]{alarmListAdapter.getContext().getString(R.string.alarm_options_edit), alarmListAdapter.getContext().getString(R.string.alarm_options_copy), alarmListAdapter.getContext().getString(R.string.alarm_options_delete), alarmListAdapter.getContext().getString(R.string.alarm_options_preview), alarmListAdapter.getContext().getString(R.string.alarm_options_skip_next), alarmListAdapter.getContext().getString(R.string.alarm_options_clear_skips)};
                    } else {
                        options = new String[]{alarmListAdapter.getContext().getString(R.string.alarm_options_edit), alarmListAdapter.getContext().getString(R.string.alarm_options_copy), alarmListAdapter.getContext().getString(R.string.alarm_options_delete), alarmListAdapter.getContext().getString(R.string.alarm_options_preview), alarmListAdapter.getContext().getString(R.string.alarm_options_skip_next)};
                    }
                    // An inactive alarm in this branch always gets the five-entry list, because
                    // the six-entry list needs isActive, and skip_next is then disabled.
                    if (!isActive) {
                        disabledOptions = new String[]{alarmListAdapter.getContext().getString(R.string.alarm_options_skip_next)};
                    }
                }
                AlertDialogBuilder alertDialogBuilder = new AlertDialogBuilder(alarmListAdapter.getContext(), SettingsManager.getDialogTheme(alarmListAdapter.getContext()));
                AlertDialogAdapter alertDialogAdapter = new AlertDialogAdapter(alarmListAdapter.getContext(), options, disabledOptions);
                // Installed below as the dialog's click listener; it is built with code 7, this
                // handler and the clicked view.
                AlarmActionListener alarmActionListener = new AlarmActionListener(7, this, view);
                ((AlertDialogParams) alertDialogBuilder.params).adapter = alertDialogAdapter;
                ((AlertDialogParams) alertDialogBuilder.params).onClickListener = alarmActionListener;
                // This width comes from the same option strings and the adapter's density, and it
                // is applied to the window further down.
                int width = AlarmListAdapter.measureMaxTextWidth(alarmListAdapter.getContext(), options, alarmListAdapter.density);
                AlertDialog2 dialog = alertDialogBuilder.create();
                dialog.show();
                // The adapter keeps every dialog shown here in its dialogs list.
                alarmListAdapter.dialogs.add(dialog);
                // The window attributes are changed after show(). When there is no window, the
                // dialog keeps its default animation, placement and width.
                if (dialog.getWindow() != null) {
                    dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
                    // place the dialog just below the options button
                    int[] location = new int[2];
                    ((ImageButton) holder.b).getLocationInWindow(location);
                    WindowManager.LayoutParams attributes = dialog.getWindow().getAttributes();
                    // With TOP|LEFT gravity, x and y are offsets from the top-left corner. For
                    // example, a button at (600, 300) with a 48-pixel minimum drawable height puts
                    // the popup's corner at (600, 348).
                    attributes.x = location[0];
                    attributes.y = location[1] + Math.round(((ImageButton) holder.b).getDrawable().getMinimumHeight());
                    attributes.gravity = Gravity.TOP | Gravity.LEFT;
                    attributes.width = width;
                    dialog.getWindow().setAttributes(attributes);
                    dialog.getWindow().setBackgroundDrawableResource(R.drawable.dialog_light_background_rounded_with_right_padding);
                }
                // The dismiss listener receives this handler, the isActive value read above and
                // the dialog itself.
                dialog.setOnDismissListener(new AlarmOptionsDismissListener(this, isActive, dialog, 0));
                return;
            }
        }
    }
}
