/*
 * Dispatches clicks for several screens through one View.OnClickListener. The constructor used
 * fixes kind, and kind picks the branch in onClick. The tag, view, context and payload fields mean
 * something different for each kind, so each branch casts them back to the types its constructor
 * stored. The android:onClick kind finds its target method on the first click and caches it in
 * payload and context for later clicks. The other kinds update views on the host screen, write
 * settings or preferences, log analytics events, and start activities, a player or a dialog.
 */
package app.alarm.ui;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PorterDuff;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.LocaleList;
import android.support.v4.media.b_2;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.midara.alarmclock.R;
import com.midara.alarmclock.views.AlarmDetailsActivity;
import com.midara.alarmclock.views.CustomRadioStreamActivity;
import com.midara.alarmclock.views.HelpActivity;
import com.midara.alarmclock.views.MainActivity;
import com.midara.alarmclock.views.PickLanguageCountryActivity;

import java.io.Serializable;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashSet;
import java.util.Locale;
import java.util.Objects;
import java.util.Set;

import app.ads.ActionClickListener;
import app.alarm.SettingsManager;
import app.alarm.TimerManager;
import app.alarm.ui2.MusicPlayer;
import app.alarm.ui2.TaskRunner;
import app.compat.Utility;
import app.listeners.RadioStation;
import app.listeners.ThemedBaseActivity;
import app.report.BackgroundTask;
import app.tasks.TaskRunnable;
import alarm.list.AlarmListAdapter;
import alarm.list.AlarmOptionsDismissListener;
import alarm.list.AlertDialogAdapter;
import alarm.list.TimerListAdapter;
import androidx.core.os.LocaleListCompat;
import transition.TransitionHelper;
import app.logging.Logger2;

public final class MultiClickListener implements View.OnClickListener {
    // Kinds of click handled by this listener
    private static final int KIND_ONCLICK = 0;
    private static final int KIND_INFO_DIALOG = 1;
    private static final int KIND_ADVANCED_TOGGLE = 2;
    private static final int KIND_PLAY_RADIO_STATION = 3;
    private static final int KIND_HELP_TOGGLE = 4;
    private static final int KIND_PICK_LANGUAGE = 5;
    private static final int KIND_TIMER_LONG_PRESS = 6;

    /**
     * Picks the branch in onClick. Any value the switch does not match, 6 included, falls to the
     * default branch, the timer options menu.
     */
    public final int kind;
    public final View view;
    public final Object tag;
    /**
     * Not final because the android:onClick kind fills it, together with payload, on its first
     * click. Every other kind sets it once in its constructor.
     */
    public Object context;
    public Object payload;

    /**
     * Leaves payload null so that the first click runs the method lookup. The tag holds the name
     * of the handler method.
     */
    public MultiClickListener(View view, String tag) {
        // android:onClick handler (cached Method + Context chain)
        this.kind = KIND_ONCLICK;
        this.view = view;
        this.tag = tag;
    }

    public MultiClickListener(TextView view, Context context, String info_displayed_text, AlertDialog2 dialog) {
        // Welcome dialog: create-alarm prompt (opens alarm details, marks info shown, dismisses)
        this.kind = KIND_INFO_DIALOG;
        this.view = view;
        this.context = context;
        this.tag = info_displayed_text;
        this.payload = dialog;
    }

    public MultiClickListener(HelpActivity context, LinearLayout view, ImageView imageView, String question) {
        // HelpActivity: Q&A expand/collapse toggle
        this.kind = KIND_HELP_TOGGLE;
        this.context = context;
        this.view = view;
        this.payload = imageView;
        this.tag = question;
    }

    public MultiClickListener(PickLanguageCountryActivity context, HashSet languageRadioButtonLayouts, View selectedLanguage, Locale language) {
        // PickLanguageCountryActivity: language row chosen
        this.kind = KIND_PICK_LANGUAGE;
        this.context = context;
        this.tag = languageRadioButtonLayouts;
        this.view = selectedLanguage;
        this.payload = language;
    }

    /**
     * The caller passes kind, so this one constructor serves both the advanced toggle (2) and the
     * radio station (3) branches. For the radio kind, tag must be the RadioStation and payload the
     * ProgressBar that shows its progress.
     */
    public MultiClickListener(ThemedBaseActivity context, CompoundButton view, Serializable tag, Object payload, int kind) {
        // AlarmDetailsActivity: advanced-option boolean toggle, or CustomRadioStreamActivity: play a radio station
        this.kind = kind;
        this.context = context;
        this.view = view;
        this.tag = tag;
        this.payload = payload;
    }

    public MultiClickListener(TimerListAdapter context, b_2 holder, ViewGroup iconsLayout, View activeDisplays) {
        // TimerListAdapter: timer row options button (options menu)
        this.kind = KIND_TIMER_LONG_PRESS;
        this.context = context;
        this.tag = holder;
        this.payload = iconsLayout;
        this.view = activeDisplays;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case KIND_ONCLICK:
                // android:onClick handler (cached Method + Context chain)
                if (((Method) this.payload) == null) {
                    View hostView = (View) this.view;
                    Context currentContext = hostView.getContext();
                    while (currentContext != null) {
                        try {
                            if (!currentContext.isRestricted()) {
                                // getMethod sees only public methods, inherited ones included. A
                                // private or protected handler ends in NoSuchMethodException, and
                                // the walk goes on to the next base context.
                                Method method = currentContext.getClass().getMethod((String) this.tag, View.class);
                                if (method != null) {
                                    this.payload = method;
                                    this.context = currentContext;
                                    break;
                                }
                            }
                        } catch (NoSuchMethodException e) {
                            // Failed to find method, keep searching up the hierarchy.
                        }
                        if (currentContext instanceof ContextWrapper) {
                            currentContext = ((ContextWrapper) currentContext).getBaseContext();
                        } else {
                            // Can't search up the hierarchy, null out and fail.
                            currentContext = null;
                        }
                    }
                    // A null context here means the chain ran out without a match. The message
                    // adds the view's resource entry name only when the view has an id.
                    if (currentContext == null) {
                        String name = hostView.getId() == View.NO_ID ? "" : " with id '" + hostView.getContext().getResources().getResourceEntryName(hostView.getId()) + "'";
                        throw new IllegalStateException("Could not find method " + ((String) this.tag) + "(View) in a parent or ancestor Context for android:onClick attribute defined on view " + hostView.getClass() + name);
                    }
                }
                try {
                    ((Method) this.payload).invoke((Context) this.context, view);
                    return;
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException("Could not execute non-public method for android:onClick", e);
                } catch (InvocationTargetException e) {
                    throw new IllegalStateException("Could not execute method for android:onClick", e);
                }
            // The prompt clears its own click listener before starting AlarmDetailsActivity, so
            // later taps on it do nothing while the dialog closes.
            case KIND_INFO_DIALOG:
                // Welcome dialog: create-alarm prompt (opens alarm details, marks info shown, dismisses)
                ((TextView) this.view).setOnClickListener(null);
                ((Context) this.context).startActivity(new Intent((Context) this.context, AlarmDetailsActivity.class));
                TaskRunner.execute(new TaskRunnable(this, 13));
                // Device-protected storage can be read before the user unlocks the device. The
                // current time in milliseconds is stored under the key passed as tag, and apply
                // writes it in the background.
                SharedPreferences.Editor editor = ((Context) this.context).createDeviceProtectedStorageContext()
                        .getSharedPreferences("InfoDialogPreferences", 0).edit();
                editor.putLong((String) this.tag, System.currentTimeMillis());
                editor.apply();
                // The event's item_name records which dialog action was taken. The dialog is
                // dismissed only after the activity start, the preference write and the analytics
                // call.
                Bundle bundle_create_alarm = new Bundle();
                bundle_create_alarm.putString("item_name", "action_create_alarm");
                Utility.logAnalyticsEvent((Context) this.context, "post_install_welcome_dialog", bundle_create_alarm);
                ((AlertDialog2) this.payload).dismiss();
                return;
            case KIND_PICK_LANGUAGE:
                // PickLanguageCountryActivity: language row chosen
                for (View layout : (Set<View>) this.tag) {
                    // All checkmarks are hidden, then the chosen row's is shown, so exactly one is
                    // visible. INVISIBLE keeps the rows from shifting.
                    layout.setVisibility(View.INVISIBLE);
                }
                // The view is the chosen row, so only its own imageSelectedLanguage child is shown
                // again.
                this.view.findViewById(R.id.imageSelectedLanguage).setVisibility(View.VISIBLE);
                // With app-locale support, the language tag is saved first. MainActivity is then
                // started with FLAG_ACTIVITY_CLEAR_TOP, which clears any activities above it, and
                // the per-app locale list is set to just the chosen Locale. Otherwise applyLocale
                // handles the change on this activity.
                if (Logger2.supportsAppLocales()) {
                    // Locale.toString gives the underscore form. For example, a locale with
                    // language pt and country BR is saved as pt_BR.
                    PickLanguageCountryActivity.saveLanguageTag((PickLanguageCountryActivity) this.context, ((Locale) this.payload).toString());
                    Intent intentMainActivity = new Intent(((PickLanguageCountryActivity) this.context), MainActivity.class);
                    intentMainActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    ((PickLanguageCountryActivity) this.context).startActivity(intentMainActivity);
                    RemoteConfig.setApplicationLocales(LocaleListCompat.wrap(new LocaleList((Locale) this.payload)));
                } else {
                    PickLanguageCountryActivity.applyLocale((PickLanguageCountryActivity) this.context, (Locale) this.payload);
                }
                return;
            case KIND_HELP_TOGGLE:
                // HelpActivity: Q&A expand/collapse toggle
                TransitionHelper.beginDelayedTransition((ViewGroup) ((HelpActivity) this.context).findViewById(R.id.linearLayoutHelpRoot), null);
                // The delayed transition begun above must start before the visibility change for
                // that change to be animated.
                LinearLayout expandedLayout = (LinearLayout) this.view;
                // Update the visibility of the view
                int toggledVisibility = expandedLayout.getVisibility() == View.VISIBLE? View.GONE : View.VISIBLE;
                expandedLayout.setVisibility(toggledVisibility);
                // The icon follows the new state: an expanded answer shows the close icon and a
                // collapsed one shows the open icon.
                if(expandedLayout.getVisibility() == View.VISIBLE){
                    ((ImageView)this.payload).setImageDrawable(Utility.getThemeDrawable((HelpActivity) this.context, R.drawable.icon_expand_close));
                } else {
                    ((ImageView)this.payload).setImageDrawable(Utility.getThemeDrawable((HelpActivity) this.context, R.drawable.icon_expand_open));
                }
                // Only expanding logs a help event, with the question text as the item, so
                // collapsing is never counted.
                if(expandedLayout.getVisibility() == View.VISIBLE){
                    Bundle bundle_stopped_button = Utility.createItemBundle((String)this.tag);
                    Utility.logAnalyticsEvent((HelpActivity) this.context, "help", bundle_stopped_button);
                }
                return;
            // tag is the option key in alarmSettings. payload is the analytics item
            // name logged for the change.
            case KIND_ADVANCED_TOGGLE:
                // AlarmDetailsActivity: advanced-option boolean toggle
                ((Switch) this.view).setChecked(!((Switch) this.view).isChecked());
                // For the snooze key, both snooze detail wrappers follow the switch inside one
                // delayed transition. They are visible when it is on and GONE when it is off.
                if(((String) this.tag).equals("pref_alarm_SnoozeEnabled")){
                    TransitionHelper.beginDelayedTransition((RelativeLayout)((AlarmDetailsActivity) this.context).findViewById(R.id.relativeLayoutDetailsRoot), null);
                    LinearLayout snoozeEnabledDetails = (LinearLayout)((AlarmDetailsActivity) this.context).findViewById(R.id.linearLayoutDetailsSnoozeEnabledWrapper);
                    snoozeEnabledDetails.setVisibility(((Switch) this.view).isChecked()?View.VISIBLE:View.GONE);
                    LinearLayout snoozeEnabledAdvancedDetails = (LinearLayout)((AlarmDetailsActivity) this.context).findViewById(R.id.linearLayoutDetailsSnoozeEnabledAdvancedWrapper);
                    snoozeEnabledAdvancedDetails.setVisibility(((Switch) this.view).isChecked()?View.VISIBLE:View.GONE);
                }
                // Both fields take the same new value. The option is also stored in alarmSettings
                // below, as every tag is.
                if(((String) this.tag).equals("alarmDeleteAfterDismissed")){
                    ((AlarmDetailsActivity) this.context).deleteAfterDismissed = ((Switch) this.view).isChecked();
                    ((AlarmDetailsActivity) this.context).deleteAfterDismissedToggled = ((Switch) this.view).isChecked();
                }
                ((AlarmDetailsActivity) this.context).alarmSettings.put((String) this.tag, ((Switch) this.view).isChecked());
                Objects.toString(((AlarmDetailsActivity) this.context).alarmSettings.get((String) this.tag));
                ((AlarmDetailsActivity) this.context).logItemEvent((String) this.payload);
                return;
            // All radio buttons are unchecked before the chosen one is checked, so exactly one
            // stays selected. Any pending stop, current player and progress updates left from the
            // previous station are cancelled before the new one starts.
            case KIND_PLAY_RADIO_STATION:
                // CustomRadioStreamActivity: play the chosen radio station
                for (RadioButton radioButton : (HashSet<RadioButton>) ((CustomRadioStreamActivity) this.context).radioButtons) {
                    radioButton.setChecked(false);
                }
                ((RadioButton) this.view).setChecked(true);
                ((CustomRadioStreamActivity) this.context).selectedStation = (RadioStation) this.tag;
                if(((CustomRadioStreamActivity) this.context).stopHandler != null){
                    if(((CustomRadioStreamActivity) this.context).stopRunnable != null) {
                        ((CustomRadioStreamActivity) this.context).stopHandler.removeCallbacks(((CustomRadioStreamActivity) this.context).stopRunnable);
                    }
                }
                // The old player is stopped and dropped before a new one is made, so two streams
                // are never left playing together from this path.
                if (((CustomRadioStreamActivity) this.context).musicPlayer != null) {
                    ((CustomRadioStreamActivity) this.context).musicPlayer.stopPlayback();
                    ((CustomRadioStreamActivity) this.context).musicPlayer = null;
                }
                if(((CustomRadioStreamActivity) this.context).progressHandler != null){
                    if(((CustomRadioStreamActivity) this.context).progressTask!= null){
                        ((CustomRadioStreamActivity) this.context).progressHandler.removeCallbacks(((CustomRadioStreamActivity) this.context).progressTask);
                    }
                }
                // Each progress bar is made determinate and reset to zero. Only the chosen row's
                // bar then gets a new BackgroundTask.
                for (ProgressBar progressBar : (HashSet<ProgressBar>) ((CustomRadioStreamActivity) this.context).progressBars) {
                    progressBar.setIndeterminate(false);
                    progressBar.setProgress(0);
                }
                ((CustomRadioStreamActivity) this.context).currentVolume = ((CustomRadioStreamActivity) this.context).audioManager.getStreamVolume(AudioManager.STREAM_ALARM);
                // The ratio is the alarm stream's current level over its maximum, floored at 0.1
                // (the float 0.1 widened to double). For example, 7 of 15 gives about 0.467, while
                // 1 of 15 (about 0.067) or 0 becomes 0.1. The new player starts not ready and
                // paused, with restoreVolume off, and is sent the station location. A stop is
                // posted for 60000 ms, one minute later, and a fresh Handler posts the progress
                // task.
                double volumeRatio = (double) ((CustomRadioStreamActivity) this.context).currentVolume / ((CustomRadioStreamActivity) this.context).maxVolume;
                ((CustomRadioStreamActivity) this.context).musicPlayer = new MusicPlayer((float) (volumeRatio > 0.10000000149011612 ? volumeRatio : 0.10000000149011612), 0, (CustomRadioStreamActivity) this.context);
                ((CustomRadioStreamActivity) this.context).musicPlayer.restoreVolume = false;
                ((CustomRadioStreamActivity) this.context).musicPlayer.ready = false;
                ((CustomRadioStreamActivity) this.context).musicPlayer.paused = true;
                ((CustomRadioStreamActivity) this.context).musicPlayer.sendRadioMessage(((RadioStation) this.tag).location, false, false);
                ((CustomRadioStreamActivity)this.context).stopHandler.postDelayed(((CustomRadioStreamActivity) this.context).stopRunnable, 60000L);
                ((CustomRadioStreamActivity) this.context).progressHandler = new Handler();
                ((CustomRadioStreamActivity) this.context).progressHandler.post(((CustomRadioStreamActivity) this.context).progressTask = new BackgroundTask((CustomRadioStreamActivity)this.context, (ProgressBar) this.payload));
                return;
            // Opens an options menu anchored at viewHolder.e, which is used as an ImageButton. The
            // button is first tinted with the theme's colorControlActivated color.
            default:
                // TimerListAdapter: timer row options button (options menu)
                final b_2 viewHolder = (b_2) this.tag;
                ((ImageButton)viewHolder.e).setColorFilter(Logger2.resolveThemeColor(((TimerListAdapter) this.context).getContext(), R.attr.colorControlActivated), PorterDuff.Mode.SRC_IN);
                // The active flag is read before the dialog opens and is handed to the dismiss
                // listener at the end. viewHolder.a is the String that both TimerManager lookups
                // take.
                Boolean active = Boolean.valueOf(TimerManager.getTimerValue((String) viewHolder.a, "isActive"));
                // Adding a minute is disabled once the timer reaches 99:59:00
                boolean canAddMinute = TimerManager.getTimerDurationMillis((String) viewHolder.a) < 359940000;
                String[] data = {((TimerListAdapter) this.context).getContext().getString(R.string.timer_options_add_minute), ((TimerListAdapter) this.context).getContext().getString(R.string.timer_options_edit), ((TimerListAdapter) this.context).getContext().getString(R.string.timer_options_delete)};
                String[] timerDisabledData = canAddMinute?new String[]{}:new String[]{((TimerListAdapter) this.context).getContext().getString(R.string.timer_options_add_minute)};
                AlertDialogBuilder dialogBuilder = new AlertDialogBuilder(((TimerListAdapter) this.context).getContext(), SettingsManager.getDialogTheme(((TimerListAdapter) this.context).getContext()));
                AlertDialogAdapter adapter = new AlertDialogAdapter(((TimerListAdapter) this.context).getContext(), data, timerDisabledData);
                // ActionClickListener gets this listener and the code 11. It and the adapter are
                // placed on the builder params before create, so the dialog is built with them.
                ActionClickListener clickListener = new ActionClickListener(this, 11);
                AlertDialogParams p = (AlertDialogParams) dialogBuilder.params;
                p.adapter = adapter;
                p.onClickListener = clickListener;
                // The width is measured from the three labels and later becomes the dialog
                // window's width.
                int maxWidth = AlarmListAdapter.measureMaxTextWidth(((TimerListAdapter) this.context).getContext(), data, Utility.getDensity(((TimerListAdapter) this.context).getContext()));
                AlertDialog2 alarmOptionsDialog = dialogBuilder.create();
                alarmOptionsDialog.show();
                ((TimerListAdapter) this.context).activeDialogs.add(alarmOptionsDialog);
                // The window is adjusted only after show, and only when getWindow returns a
                // window; otherwise the positioning and background steps are skipped.
                if(alarmOptionsDialog.getWindow()!= null){
                    alarmOptionsDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
                    WindowManager.LayoutParams wlp = alarmOptionsDialog.getWindow().getAttributes();
                    int[] location = new int[2];
                    ((ImageButton)viewHolder.e).getLocationInWindow(location);
                    // The offset divides the drawable's minimum height by a fixed 1.5, not by the
                    // screen density. For example, a 72 px drawable gives 48, so the menu's
                    // top-left corner sits 48 px below the button's position in the window.
                    float density = 1.5f;
                    int offsetY = Math.round(((ImageButton)viewHolder.e).getDrawable().getMinimumHeight() / density);
                    wlp.x = location[0];
                    wlp.y = location[1] + offsetY;
                    wlp.gravity = Gravity.TOP | Gravity.LEFT;
                    wlp.width = maxWidth;

                    alarmOptionsDialog.getWindow().setAttributes(wlp);
                    alarmOptionsDialog.getWindow().setBackgroundDrawableResource(R.drawable.dialog_light_background_rounded_with_right_padding);
                }
                // On dismiss, AlarmOptionsDismissListener receives this listener, the active value
                // read earlier, the dialog and the code 1. The dialog was also added to
                // activeDialogs above.
                alarmOptionsDialog.setOnDismissListener(new AlarmOptionsDismissListener(this, active, alarmOptionsDialog, 1));
                return;
        }
    }
}
