/*
 * Routes dialog button clicks to one of several actions picked by actionId, casting the shared
 * target object to the type that action needs. Ids 0 and 1 record a choice or finish a debug
 * selection, 2 and 3 open HelpActivity, 4 and 9 send the user to system settings, 5 and 7 cancel
 * the dialog, 6 deletes the alarm being edited and returns to MainActivity, 8 starts an alarm
 * preview through AlarmService, and 10 hands off to SpeechSettingsActivity. Any other id treats
 * which as a row action on a timer list: add a minute, open a picker, or delete the timer with a
 * slide-out animation.
 */
package app.ads;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ProgressBar;

import androidx.appcompat.widget.SwitchCompat;

import com.midara.alarmclock.R;
import com.midara.alarmclock.services.AlarmService;
import com.midara.alarmclock.utils.CustomDismissSnoozeMethodPreference;
import com.midara.alarmclock.utils.CustomMaydayPreference;
import com.midara.alarmclock.views.HelpActivity;
import com.midara.alarmclock.views.MainActivity;
import com.midara.alarmclock.views.MusicPreferenceActivity;
import com.midara.alarmclock.views.SpeechSettingsActivity;

import java.util.concurrent.atomic.AtomicInteger;

import app.alarm.AlarmStore;
import app.alarm.ui.AlertDialog2;
import app.alarm.ui.MultiClickListener;
import app.alarm.ui2.ToastUtils;
import app.compat.ApiCompat;
import app.compat.Utility;
import power.WakeLocks;
import app.listeners.AlarmDetailsClickListener;
import app.listeners.AlarmDetailsClickListener2;
import app.listeners.SpeechSettingsClickListener;
import app.logging.Logger2;
import app.alarm.notification.ClickActionHolder;
import app.alarm.ui.PickerHolder;
import alarm.list.TimerListAdapter;
import alarmui.AlarmListFragment;

/**
 * One class serves many dialogs; the actionId and target pair given at construction decides which
 * branch runs, so target must be of the type that branch casts to or onClick throws
 * ClassCastException.
 */
public final class ActionClickListener implements DialogInterface.OnClickListener {
    /**
     * Selects the branch in onClick; any id outside 0 to 10 falls into the timer-row handling of
     * the default branch.
     */
    public final int actionId;
    /**
     * Held untyped and cast in each branch, for example an AtomicInteger for id 0 and a
     * MultiClickListener for the default branch.
     */
    public final Object target;

    public ActionClickListener(Object target, int actionId) {
        this.actionId = actionId;
        this.target = target;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (this.actionId) {
            
            // Stores the clicked index in the shared AtomicInteger, where any code holding the
            // same instance can read it later.
            case 0:
                ((AtomicInteger) this.target).set(which);
                return;
                
            case 1:
                var ctrl = (DebugDialogController) this.target;
                ctrl.completeSelection();
                break;
                
            // Cases 2 and 3 differ only in the preference the context comes from and the action
            // string set on the HelpActivity intent.
            case 2:
                var intent = new Intent(((CustomDismissSnoozeMethodPreference) this.target).context, HelpActivity.class);
                intent.setAction("actionDismissSnoozeMethods");
                ((CustomDismissSnoozeMethodPreference) this.target).context.startActivity(intent);
                break;
                
            case 3:
                var intent2 = new Intent(((CustomMaydayPreference) this.target).context, HelpActivity.class);
                intent2.setAction("actionMaydayMode");
                ((CustomMaydayPreference) this.target).context.startActivity(intent2);
                break;
                
            // Logs the grant click, then opens the exact-alarm permission screen; the data Uri has
            // the form package:<package name>, which scopes that settings action to this app.
            case 4:
                var activity = (Activity) this.target;
                Utility.logAnalyticsEvent(activity, "error_alarm_permission", 
                                        Utility.createItemBundle("grant_button"));
                
                var intent3 = new Intent();
                intent3.setAction("android.settings.REQUEST_SCHEDULE_EXACT_ALARM");
                intent3.setData(Uri.parse("package:" + activity.getPackageName()));
                activity.startActivity(intent3);
                break;
                
            // Both ids only cancel the dialog, which also runs its cancel listener if one is set.
            case 5:
            case 7:
                dialog.cancel();
                break;
                
            case 6:
                // When the alarm id is set and isAlarmNotExpired reports false, the alarm is
                // reactivated and a warning shown instead of deleting, and the early return skips
                // the list refresh and navigation below.
                try {
                    if (((AlarmDetailsClickListener) this.target).activity.alarmId != null &&
                        !((AlarmDetailsClickListener) this.target).activity.getAlarmStore()
                        .isAlarmNotExpired(((AlarmDetailsClickListener) this.target).activity.alarmId)) {
                        ((AlarmDetailsClickListener) this.target).activity.getAlarmStore()
                            .reactivateFailedAlarm(((AlarmDetailsClickListener) this.target).activity.alarmId);
                        ((AlarmDetailsClickListener) this.target).activity.getAlarmStore().showReactivatedWarning();
                        return;
                    }
                    
                    ((AlarmDetailsClickListener) this.target).activity.saveButton.setOnClickListener(null);
                    ((AlarmDetailsClickListener) this.target).activity.cancelButton.setOnClickListener(null);
                    ((AlarmDetailsClickListener) this.target).activity.deleteButton.setOnClickListener(null);
                    ((AlarmDetailsClickListener) this.target).activity.timePicker.setOnTimeChangedListener(null);
                    ((AlarmDetailsClickListener) this.target).activity.handler.removeCallbacks(
                        ((AlarmDetailsClickListener) this.target).activity.timeUpdateRunnable);
                    
                    // The button, picker and runnable listeners are detached just above so no
                    // further edits or time updates act on the alarm being deleted; the value
                    // deleteAlarm returns is then published through AlarmStore.extras.
                    var extras = ((AlarmDetailsClickListener) this.target).activity.getAlarmStore()
                        .deleteAlarm(((AlarmDetailsClickListener) this.target).activity.alarmId, true, true);
                    
                    // The static extras are written under AlarmStore.updateLock, so the write is
                    // ordered with any other code that takes the same lock.
                    synchronized (AlarmStore.updateLock) {
                        AlarmStore.extras = extras;
                    }
                    // After deletion the feature flag is turned off and the current alarm cleared
                    // before the delete event is logged.
                    AlarmStore.setAlarmFeatureEnabled(false);
                    AlarmStore.clearCurrentAlarm();
                    ((AlarmDetailsClickListener) this.target).activity.logItemEvent("item_delete_alarm");
                } catch (Exception e) {
                    // Failures are logged and reported to the user; the list refresh and
                    // navigation below still run, so the list shows the alarm's actual state.
                    Logger2.error("AlarmDetailsActivity",
                        "onClick() - unable to delete alarm: " + e.getMessage());
                    ToastUtils.showErrorToast(((AlarmDetailsClickListener) this.target).activity,
                        ((AlarmDetailsClickListener) this.target).activity.getString(R.string.generic_error_message), true);
                }
                // Runs on both the success and the error path; the list is marked for reload
                // before MainActivity starts, and the zero transitions switch screens without
                // animation.
                AlarmListFragment.refreshPending = true;
                ((AlarmDetailsClickListener) this.target).activity.startActivity(
                    new Intent(((AlarmDetailsClickListener) this.target).activity, MainActivity.class));
                ((AlarmDetailsClickListener) this.target).activity.overridePendingTransition(0, 0);
                break;
                
            case 8:
                var activity2 = ((AlarmDetailsClickListener2) this.target).activity;
                // Builds a preview alarm from the picker's current hour and minute plus the
                // current settings; a null id means creation failed, and then only an error toast
                // is shown.
                String alarmId = activity2.getAlarmStore().createPreviewAlarm(
                        activity2.timePicker.getCurrentHour(),
                        activity2.timePicker.getCurrentMinute(),
                        activity2.alarmId,
                        activity2.alarmSettings
                );
                
                if (alarmId != null) {
                    // Fades the progress bar in over 500 ms with deceleration, while the following
                    // lines hide the buttons and scroll area and show the progress layout during
                    // the preview start.
                    var alphaAnim = new AlphaAnimation(0.0f, 1.0f);
                    alphaAnim.setInterpolator(new DecelerateInterpolator());
                    alphaAnim.setDuration(500L);
                    var progressBar = (ProgressBar) ((AlarmDetailsClickListener2) this.target)
                        .activity.findViewById(R.id.progressBarAlarmDetails);
                    progressBar.setIndeterminate(true);
                    progressBar.startAnimation(alphaAnim);
                    
                    ((AlarmDetailsClickListener2) this.target).activity.cancelButton.setVisibility(View.GONE);
                    ((AlarmDetailsClickListener2) this.target).activity.saveButton.setVisibility(View.GONE);
                    ((AlarmDetailsClickListener2) this.target).activity.findViewById(
                        R.id.scrollBarAlarmDetails).setVisibility(View.GONE);
                    ((AlarmDetailsClickListener2) this.target).activity.findViewById(
                        R.id.linearLayoutAlarmDetailsProgressBar).setVisibility(View.VISIBLE);
                    
                    // The service receives the preview id under intentExtraName with the action
                    // startAction.
                    var previewIntent = new Intent(((AlarmDetailsClickListener2) this.target)
                        .activity, AlarmService.class);
                    previewIntent.setAction("startAction");
                    previewIntent.putExtra("intentExtraName", alarmId);
                    
                    // The wake lock is taken before the service starts; AlarmService releases it
                    // when it is done.
                    WakeLocks.acquire(((AlarmDetailsClickListener2) this.target).activity);
                    // When Logger2.supportsForegroundService returns true the service is started
                    // as a foreground service through ApiCompat, otherwise with a plain
                    // startService.
                    if (Logger2.supportsForegroundService()) {
                        ApiCompat.startForegroundServiceCompat(((AlarmDetailsClickListener2) this.target)
                            .activity, previewIntent);
                    } else {
                        ((AlarmDetailsClickListener2) this.target)
                            .activity.startService(previewIntent);
                    }
                    ((AlarmDetailsClickListener2) this.target)
                        .activity.logItemEvent("item_preview_alarm");
                } else {
                    var context = ((AlarmDetailsClickListener2) this.target).activity;
                    ToastUtils.showErrorToast(context, context.getString(
                        R.string.settings_alarm_preview_error), true);
                }
                break;
                
            case 9:
                Logger2.warn("MusicPreferenceActivity", "onRequestPermissionsResult() - storage permission blocked, opening app settings");
                // Opens this app's details page in system settings; the two flags start it in a
                // new task that replaces any existing one, and a failure to start only logs a misc
                // error.
                try {
                    var settingsIntent = new Intent();
                    settingsIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                    settingsIntent.addFlags(
                        Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK
                    );
                    settingsIntent.setData(Uri.fromParts(
                        "package",
                        ((MusicPreferenceActivity) this.target).getPackageName(),
                        null
                    ));
                    ((MusicPreferenceActivity) this.target).startActivity(settingsIntent);
                } catch (Exception e) {
                    Utility.logMiscError(
                        (MusicPreferenceActivity) this.target,
                        "music_preference_storage_blocked"
                    );
                }
                break;
                
            case 10:
                // Returns straight after delegating the confirm to SpeechSettingsActivity.
                SpeechSettingsActivity.handleDialogConfirm(((SpeechSettingsClickListener) this.target).activity);
                return;
                
            default:
                // The dialog is first dropped from the adapter's activeDialogs when it is an
                // AlertDialog2, then which picks the row action.
                if (dialog instanceof AlertDialog2) {
                    ((TimerListAdapter) ((MultiClickListener) this.target).context)
                        .activeDialogs.remove(dialog);
                }
                
                switch (which) {
                    // Index 0 adds a minute only when scheduling is allowed (otherwise the utility
                    // shows its fix dialog) and the timer keyed by holder.a is not about to fire.
                    case 0:
                        var multiListener = (MultiClickListener) this.target;
                        if (Utility.canScheduleAlarmOrShowFixDialog(
                            ((TimerListAdapter) multiListener.context).activity, "timer_adapter")) {
                            var listener = ((MultiClickListener) this.target);
                            if (((TimerListAdapter) listener.context).timerStore
                                .isNotAboutToFire((String) ((android.support.v4.media.b_2) listener.tag).a)) {
                                ((TimerListAdapter) ((MultiClickListener) this.target).context)
                                    .timerStore
                                    .addMinute((String) ((android.support.v4.media.b_2) ((MultiClickListener) this.target).tag).a, true);
                            }
                        }
                        break;
                        
                    // Index 1 builds and shows the picker dialog for the key held in holder.a.
                    case 1:
                        var multiListener2 = (MultiClickListener) this.target;
                        PickerHolder.createDialog(
                            ((TimerListAdapter) multiListener2.context).getContext(),
                            ((TimerListAdapter) multiListener2.context).activity,
                            (String) ((android.support.v4.media.b_2) multiListener2.tag).a
                        ).show();
                        break;
                        
                    // Index 2 deletes only a timer that is not about to fire: its running
                    // CountDownTimer is cancelled, the stored timer deleted and the selection
                    // cleared, then the row animates out.
                    case 2:
                        var multiListener3 = (MultiClickListener) this.target;
                        var adapter = (TimerListAdapter) multiListener3.context;
                        var holder = (android.support.v4.media.b_2) multiListener3.tag;
                        var parent = (ViewGroup) multiListener3.payload;
                        var rowView = multiListener3.view;
                        var timerStore = adapter.timerStore;
                        if (timerStore.isNotAboutToFire((String) holder.a)) {
                            var timer = (CountDownTimer) TimerListAdapter.timers.get((String) holder.a);
                            if (timer != null) {
                                timer.cancel();
                            }
                            // The deleteTimer result is handed to the delayed ClickActionHolder
                            // below, which completes the row removal.
                            var removed = timerStore.deleteTimer((String) holder.a, false);
                            adapter.selectedIds.clear();
                            AbsListView listView = (ListView) parent;
                            // Resetting the choice mode drops any pending multi-selection
                            listView.clearChoices();
                            listView.setChoiceMode(AbsListView.CHOICE_MODE_NONE);
                            // Passing through CHOICE_MODE_NONE before setting
                            // CHOICE_MODE_MULTIPLE_MODAL is what performs the reset.
                            listView.setChoiceMode(AbsListView.CHOICE_MODE_MULTIPLE_MODAL);
                            var slideOut = AnimationUtils.loadAnimation(adapter.getContext(),
                                    R.anim.custom_slide_out_right);
                            rowView.startAnimation(slideOut);
                            // The row, its two buttons and its switch stop reacting to input so
                            // nothing acts on the timer while the row slides out.
                            rowView.setOnClickListener(null);
                            ((ImageButton) holder.e).setOnClickListener(null);
                            ((ImageButton) holder.f).setOnClickListener(null);
                            ((SwitchCompat) holder.h).setOnCheckedChangeListener(null);
                            ((SwitchCompat) holder.h).setEnabled(false);
                            // Finish removing the row once the slide-out animation has run
                            new Handler().postDelayed(
                                    new ClickActionHolder(adapter, slideOut, removed, parent, holder, 6),
                                    slideOut.getDuration());
                        }
                        break;
                        
                    default:
                        // Any other index is only logged as an error.
                        Logger2.error("TimerRowAdapter", 
                            "getButtonListener() - onClick(): unable to process index: " + which);
                }
                break;
        }
    }
}
