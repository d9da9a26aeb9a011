/*
 * Runs one of many deferred actions chosen by an integer code, so a single Runnable type can be
 * posted to handlers, executors or task runners for many unrelated components. The constructor
 * stores a target object and a code. run() switches on the code, casts the target to the type that
 * branch expects and performs that action, so a mismatched pair fails with a ClassCastException.
 * Several branches finish a broadcast receiver's pending result. One branch re-posts itself every
 * 200 ms to keep a timer or stopwatch notification current. The receiver branch reports retry
 * outcomes through sendRetryResult.
 */
package app.tasks;

import android.app.ForegroundServiceStartNotAllowedException;
import android.app.Notification;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.preference.PreferenceManager;
import android.speech.tts.TextToSpeech;
import android.transition.TransitionManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.auth.FirebaseAuth;
import com.midara.alarmclock.AlarmApplication;
import com.midara.alarmclock.R;
import com.midara.alarmclock.services.AlarmBackupAgent;
import com.midara.alarmclock.services.AlarmService;
import com.midara.alarmclock.services.InternalEventReceiver;
import com.midara.alarmclock.services.NotificationService;
import com.midara.alarmclock.services.RetryReceiver;
import com.midara.alarmclock.services.ScreensaverDreamService;
import com.midara.alarmclock.utils.CustomSpeakTestPreference;
import com.midara.alarmclock.views.AlarmDetailsActivity;
import com.midara.alarmclock.views.BackupRestoreActivity;
import com.midara.alarmclock.views.ContactPageActivity;
import com.midara.alarmclock.views.FixErrorsActivity;
import com.midara.alarmclock.views.MusicPreferenceActivity;
import com.midara.alarmclock.views.RemoveAdsActivity;

import results.ResultHolder;

import location.LocationSuccessListener;

import app.alarm.ui.MultiClickListener;
import app.alarm.ui.DispatchingClickListener;

import app.alarm.AlarmStore;
import app.alarm.SettingsManager;
import app.alarm.StopwatchManager;

import app.alarm.ui2.BannerMover;
import app.alarm.ui2.MusicPlayer;
import app.alarm.ui2.MusicPlayerHandler;
import app.alarm.ui2.ScreensaverView;
import app.alarm.ui2.ToastUtils;
import app.alarm.ui2.TaskRunner;
import app.alarm.ui2.TtsInitListener;
import app.alarm.ui2.VolumePreference;

import app.compat.ApiCompat;
import app.compat.Utility;

import app.listeners.AlarmCalendarClickListener;
import app.listeners.DialogShowListener;
import app.listeners.DismissActivity;
import app.listeners.DismissAdListener;
import app.listeners.RadioChangeHandler;
import app.listeners.RemoveAdsBillingListener;
import app.listeners.ShakeListener;
import app.listeners.WalkListener;

import app.notification.StopwatchNotification;
import app.notification.TimerNotification;

import app.notifications.CompatHelper;

import app.report.BackgroundTask;

import alarm.listeners.AlarmReceiver2;
import alarm.listeners.ActivityUtteranceListener;
import alarm.listeners.InitTask;
import alarm.listeners.InternalEventTask;
import alarm.listeners.ReceiverTask;

import app.text.StringUtils;
import app.text.TextFitter;
import power.WakeLocks;
import app.common.AlarmHolder;
import consent.ConsentRequestLauncher;
import slide.SlideCompleteListener;
import app.logging.Logger2;

import ads.AdRequest;
import ads.AdRequestBuilder;

import realtime.BackoffInfo;
import realtime.RealtimeUpdater;

import installs.InstallationsClient;

import java.io.File;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Both fields are final and set once, so the same instance can be posted again unchanged; case 9
 * relies on this when it re-posts itself.
 */
public final class TaskRunnable implements Runnable {
    /**
     * Selects the switch branch in run(). Codes 0 to 28 each have their own branch, and any other
     * value, negative or larger, falls to the default branch.
     */
    public final int taskId;
    /**
     * Receiver of the action. Its required runtime type depends on taskId, for example a
     * TextInputLayout for 0 or a ReceiverTask for 5, and each branch casts it without checking.
     */
    public final Object target;

    /**
     * The target comes first and the code second. Nothing is validated here, so a wrong pairing
     * only shows up when run() casts the target.
     */
    public TaskRunnable(Object obj, int i){
        this.taskId = i;
        this.target = obj;
    }

    // Runs the task selected by taskId against the target object.
    @Override
    public final void run() {
        int i = this.taskId;
        // Only case 12 reads this flag, and it becomes true only when no alarm event is active.
        boolean noActiveEvent = false;
        switch (i) {
            case 0:
                // Clicks the layout's end icon programmatically. jumpDrawablesToCurrentState then
                // skips the drawable's state-change animation, so the icon shows its final state
                // at once.
                TextInputLayout textInputLayout = (TextInputLayout) this.target;
                View view = textInputLayout.findViewById(com.google.android.material.R.id.text_input_end_icon);
                view.performClick();
                view.jumpDrawablesToCurrentState();
                return;
            case 1:
                FirebaseAuth firebaseAuth = (FirebaseAuth) this.target;
                Iterator it = firebaseAuth.d.iterator();
                if (it.hasNext()) {
                    StringUtils.consume(it.next());
                    throw null;
                }
                return;
            case 2:
                RealtimeUpdater updater = (RealtimeUpdater) this.target;
                // Does nothing unless the updater allows a request.
                if (updater.canMakeRequest()) {
                    BackoffInfo backoffInfo = updater.metadata.getBackoffInfo();
                    long currentTimeMillis = System.currentTimeMillis();
                    // Inside a backoff window only a retry is scheduled; for example, with
                    // backoffEndTime 5 s in the future, before() is true and the fetch is
                    // deferred.
                    if (new Date(currentTimeMillis).before(backoffInfo.backoffEndTime)) {
                        updater.scheduleRetry();
                        return;
                    }
                    InstallationsClient installations = (InstallationsClient) updater.installations;
                    // The installation id and the token are requested as two separate tasks so
                    // that both can be awaited together.
                    Task idTask = installations.getIdTask();
                    Task tokenTask = installations.getTokenTask();
                    // whenAllComplete completes when both tasks finish, even if one failed, so the
                    // continuation built with code 9 receives both tasks and has to check their
                    // results itself. It runs on the updater's executor.
                    Task continuedTask = Tasks.whenAllComplete(idTask, tokenTask).continueWithTask(updater.executor, new LocationSuccessListener(updater, idTask, tokenTask, 9));
                    // A second whenAllComplete wraps the chained task so the follow-up built with
                    // code 18 runs whether that chain succeeded or failed, again on the updater's
                    // executor.
                    Tasks.whenAllComplete(continuedTask).continueWith(updater.executor, new ConsentRequestLauncher(18, updater, continuedTask));
                    return;
                }
                return;
            case 3:
                Context context = (AlarmApplication) this.target;
                int backupVersion = AlarmBackupAgent.backupVersion;
                int[][] themeStyles = SettingsManager.mainThemeStyles;
                // The flag lives in the device-protected storage context, whose default
                // preferences are a different file from the normal context's, so it has to be
                // cleared through this context.
                Context deviceProtectedStorageContext = context.createDeviceProtectedStorageContext();
                SharedPreferences.Editor editorEdit = PreferenceManager.getDefaultSharedPreferences(deviceProtectedStorageContext).edit();
                editorEdit.putBoolean("perform_restore_actions", false);
                // apply() updates the in-memory preferences at once and writes to disk in the
                // background, so later reads in this process already see false.
                editorEdit.apply();
                // After the restore, the speech language is reapplied from the app_language_tag
                // resource and the widgets are updated, so both reflect the restored settings.
                AlarmBackupAgent.restoreSettings(context);
                String string = context.getString(R.string.app_language_tag);
                Utility.updateSpeechLanguage(context, string, false);
                AlarmStore.triggerWidgetUpdate(context, false);
                return;
            case 4:
                // Updates the app widgets for a target that must itself be a Context, without any
                // restore step.
                AlarmStore.updateAppWidgets((Context) this.target);
                return;
            case 5:
                ReceiverTask receiverTask = (ReceiverTask) this.target;
                String receiverTag = receiverTask.owner.logTag;
                receiverTask.extraName.contains("alarm_");
                // When a RetryReceiver fires for the event the alarm service is already handling,
                // the service is not started again: the branch logs finish_retry_same_event,
                // finishes the pending result and ends.
                if ((receiverTask.owner instanceof RetryReceiver) && receiverTask.extraName.equals(AlarmService.activeEventId)) {
                    Utility.logAnalyticsEvent(receiverTask.context, "alarm_receiver", Utility.createItemBundle("finish_retry_same_event"));
                    Utility.finishPendingResult(receiverTask.context, receiverTask.pendingResult, "receiver_same_event");
                    return;
                }
                Context context2 = receiverTask.context;
                // The start intent carries the event name and the wall-clock time of the request
                // under foregroundRequestedMillis.
                Intent intent = new Intent(context2, (Class<?>) AlarmService.class);
                intent.setAction("startAction");
                intent.putExtra("intentExtraName", receiverTask.extraName);
                intent.putExtra("foregroundRequestedMillis", System.currentTimeMillis());
                // Without foreground-service support, as reported by Logger2, a plain startService
                // is used and none of the retry handling below applies.
                if (!Logger2.supportsForegroundService()) {
                    receiverTask.context.startService(intent);
                } else {
                    try {
                        // This call may throw. On success, a RetryReceiver on a platform that
                        // restricts foreground starts logs successful_retry.
                        ApiCompat.startForegroundServiceCompat(((ReceiverTask) this.target).context, intent);
                        if (Logger2.restrictsForegroundStart() && ((ReceiverTask) this.target).owner instanceof RetryReceiver) {
                            sendRetryResult("successful_retry");
                        }
                    } catch (Exception e) {
                        // eventName stays finish_foreground_exception unless a retry attempt has
                        // already failed.
                        String eventName = "finish_foreground".concat("_exception");
                        // Only a ForegroundServiceStartNotAllowedException on a restricting
                        // platform gets special handling; any other exception goes straight to
                        // logging and rethrowing.
                        if (Logger2.restrictsForegroundStart() && (e instanceof ForegroundServiceStartNotAllowedException)) {
                            // A first-time receiver reschedules: alarms are set again 5000 ms from
                            // now through the system alarm, and timers are rescheduled through the
                            // timer store.
                            if (!(receiverTask.owner instanceof RetryReceiver)) {
                                sendRetryResult("attempting_retry");
                                if (receiverTask.extraName.contains("alarm_")) {
                                    receiverTask.owner.alarmStore.activateSystemAlarm(receiverTask.extraName, System.currentTimeMillis() + 5000, false, false, true);
                                } else {
                                    receiverTask.owner.timerStore.scheduleSystemTimer(receiverTask.extraName, false, true);
                                }
                                Utility.logAnalyticsEvent(receiverTask.context, "alarm_receiver", Utility.createItemBundle("finish_foreground_retry"));
                                AlarmReceiver2 alarmReceiver2 = receiverTask.owner;
                                Context context3 = receiverTask.context;
                                BroadcastReceiver.PendingResult pendingResult = receiverTask.pendingResult;
                                // The same pending result is passed to a new ReceiverTask tagged
                                // receiver_retry, and this branch returns without finishing or
                                // rethrowing.
                                TaskRunner.execute(new ReceiverTask(alarmReceiver2, context3, pendingResult, "receiver_retry"));
                                return;
                            }
                            // A RetryReceiver that hits the same exception gives up: it logs
                            // failed_retry, and the event name becomes
                            // finish_foreground_retry_exception.
                            sendRetryResult("failed_retry");
                            eventName = "finish_foreground".concat("_retry_exception");
                        }
                        Utility.logAnalyticsEvent(receiverTask.context, "alarm_receiver", Utility.createItemBundle(eventName));
                        // Every path that reaches this line rethrows after logging, so the finish
                        // step after the if-else is not reached on these paths.
                        throw e;
                    }
                }
                // Reached after a successful start of either kind: logs finish and finishes the
                // pending result with the tag receiver_active_event.
                Utility.logAnalyticsEvent(receiverTask.context, "alarm_receiver", Utility.createItemBundle("finish"));
                Utility.finishPendingResult(receiverTask.context, receiverTask.pendingResult, "receiver_active_event");
                return;
            case 6:
                InitTask initTask = (InitTask) this.target;
                // The init receiver's pending result is finished first. Then the shared static
                // wake lock is released if one is held.
                Utility.finishPendingResult(initTask.context, initTask.pendingResult, "init_receiver");
                PowerManager.WakeLock wakeLock = WakeLocks.wakeLock;
                if (wakeLock != null) {
                    try {
                        wakeLock.release();
                        return;
                    } catch (RuntimeException unused) {
                        return;
                    } finally {
                        // The finally block clears the static reference on both the normal path
                        // and the RuntimeException path, so a failed release, for example of an
                        // under-locked lock, still drops the reference and a later run does not
                        // try again.
                        WakeLocks.wakeLock = null;
                    }
                }
                return;
            case 7:
                InternalEventTask internalEventTask = (InternalEventTask) this.target;
                Context context4 = internalEventTask.context;
                int eventCount = InternalEventReceiver.eventCount;
                // Shows the deactivated message and then finishes the pending result with its own
                // success tag.
                InternalEventReceiver.showMessage(context4, R.string.alarm_deactivated);
                Utility.finishPendingResult(internalEventTask.context, internalEventTask.pendingResult, "internal_deactivate_successful");
                return;
            case 8:
                InternalEventTask internalEventTask2 = (InternalEventTask) this.target;
                Context context5 = internalEventTask2.context;
                int eventCount2 = InternalEventReceiver.eventCount;
                // Same pattern as case 7, but with the skipped message and the
                // internal_skip_successful tag.
                InternalEventReceiver.showMessage(context5, R.string.alarm_skipped);
                Utility.finishPendingResult(internalEventTask2.context, internalEventTask2.pendingResult, "internal_skip_successful");
                return;
            case 9:
                // An active alarm event takes precedence: when activeEventId is non-null, the
                // service drops its notifications and stops at the end of this case.
                String str = AlarmService.activeEventId;
                NotificationService notificationService = (NotificationService) this.target;
                if (str == null) {
                    // Timer branch, taken only while a timer id is set and the timer manager says
                    // its notifications should be shown.
                    if (notificationService.timerId != null && notificationService.getTimerManager().shouldShowNotifications(notificationService.timerId)) {
                        long remainingMillis = notificationService.getTimerManager().getRemainingMillis(notificationService.timerId, System.currentTimeMillis());
                        notificationService.timerRemainingMillis = remainingMillis;
                        // Less than 500 ms remaining counts as finished. For example, 450 ms
                        // remaining cancels the notifications and stops the service instead of
                        // updating.
                        if (remainingMillis < 500) {
                            notificationService.cancelNotifications();
                            notificationService.stopSelf();
                            return;
                        }
                        // The notification is rebuilt only when the formatted text differs from
                        // the last one shown, so the 200 ms polling reposts only on a visible
                        // change.
                        if (!AlarmHolder.formatTime(remainingMillis).equals(notificationService.timerText)) {
                            notificationService.timerText = AlarmHolder.formatTime(notificationService.timerRemainingMillis);
                            TimerNotification timerNotification = notificationService.timerNotification;
                            Notification timerContent = timerNotification.buildNotification(notificationService.timerName);
                            // The timer uses id 2147483646 and the stopwatch uses
                            // Integer.MAX_VALUE, so each replaces only its own notification.
                            Utility.showNotification(timerNotification.context, 2147483646, timerContent);
                        }
                        // Re-posts this same instance, which makes the case a 200 ms loop that
                        // runs until one of the stop conditions is met.
                        notificationService.handler.postDelayed(this, 200L);
                        return;
                    }
                    // The stopwatch branch needs all three conditions: stopwatch display enabled,
                    // stopwatchState 1 and showNotifications 1. Any other combination ends the
                    // service.
                    if (!notificationService.showStopwatch || notificationService.getStopwatch().stopwatchState != 1 || notificationService.getStopwatch().showNotifications != 1) {
                        notificationService.cancelNotifications();
                        notificationService.stopSelf();
                        return;
                    }
                    long elapsedMillis = notificationService.getStopwatch().getElapsedTime();
                    notificationService.stopwatchElapsedMillis = elapsedMillis;
                    // An elapsed time at or above 359999990 ms ends the loop instead of updating
                    // the notification.
                    if (elapsedMillis >= 359999990) {
                        notificationService.cancelNotifications();
                        notificationService.stopSelf();
                        return;
                    }
                    String elapsedText = StopwatchManager.formatElapsed(elapsedMillis, false, true);
                    if (!elapsedText.equals(notificationService.stopwatchText)) {
                        notificationService.stopwatchText = StopwatchManager.formatElapsed(notificationService.stopwatchElapsedMillis, false, true);
                        StopwatchNotification stopwatchNotification = notificationService.stopwatchNotification;
                        Notification stopwatchContent = stopwatchNotification.buildNotification(notificationService.stopwatchName);
                        Utility.showNotification(stopwatchNotification.context, Integer.MAX_VALUE, stopwatchContent);
                    }
                    notificationService.handler.postDelayed(this, 200L);
                    return;
                }
                boolean serviceRunning = NotificationService.isRunning;
                notificationService.cancelNotifications();
                notificationService.stopSelf();
                return;
            case 10:
                ScreensaverView screensaverView = ((ScreensaverDreamService) this.target).screensaverView;
                // Nothing to do unless a screensaver view exists and is marked active.
                if (screensaverView == null || !screensaverView.active) {
                    return;
                }
                // Any pending refresh is removed first, so the scheduleRefresh call below does not
                // leave two refresh callbacks queued.
                Handler handler = screensaverView.handler;
                if (handler != null) {
                    BannerMover bannerMover = screensaverView.refreshRunnable;
                    if (bannerMover != null) {
                        handler.removeCallbacks(bannerMover);
                    }
                }
                screensaverView.clockContainer.clearAnimation();
                // unregisterReceiver throws IllegalArgumentException when the receiver is not
                // registered. Every exception is swallowed so the format update and refresh still
                // happen.
                try {
                    screensaverView.context.unregisterReceiver(screensaverView.batteryReceiver);
                } catch (Exception unused2) {
                }
                screensaverView.updateClockFormat();
                screensaverView.scheduleRefresh(true);
                return;
            case 11:
                // The preference is reached through three layers: the utterance listener's init
                // listener, that listener's dispatching click listener, and its target, which must
                // be a CustomSpeakTestPreference.
                CustomSpeakTestPreference customSpeakTestPreference = (CustomSpeakTestPreference) ((DispatchingClickListener) ((TtsInitListener) ((ActivityUtteranceListener) this.target).initListener).target).target;
                int testCount = CustomSpeakTestPreference.testCount;
                // Only when do-not-disturb blocks the alarm stream is a warning logged and an
                // error toast shown; otherwise the case does nothing.
                if (Utility.isDoNotDisturbBlocking(customSpeakTestPreference.getContext(), true)) {
                    Logger2.warn("CustomSpeakTestPreference", "warnIfDoNotDisturbBlockingAudio() - do not disturb is blocking alarm stream for text-to-speech playback");
                    ToastUtils.showErrorToast(customSpeakTestPreference.getContext(), customSpeakTestPreference.getContext().getResources().getString(R.string.do_not_disturb_blocking_audio), true);
                    return;
                }
                return;
            case 12:
                MusicPlayer musicPlayer = ((VolumePreference) this.target).player;
                // Stops the preview player and drops the reference. restoreVolume is set before
                // stopPlayback and is true only when AlarmService.activeEventId is null.
                if (musicPlayer != null) {
                    if (AlarmService.activeEventId == null) {
                        noActiveEvent = true;
                    }
                    musicPlayer.restoreVolume = noActiveEvent;
                    ((VolumePreference) this.target).player.stopPlayback();
                    ((VolumePreference) this.target).player = null;
                    return;
                }
                return;
            case 13:
                // Creates the initial alarms through a new AlarmStore built on the click
                // listener's context.
                new AlarmStore((Context) ((MultiClickListener) this.target).context).createInitialAlarms(false);
                return;
            case 14:
                int instanceCount = MusicPlayerHandler.NONE;
                // This applies only to a system player that is still buffering. retryCount is
                // set to 2 before the errors are reported.
                if (((MusicPlayerHandler) this.target).state.systemPlayer && !((MusicPlayerHandler) this.target).state.buffered) {
                    ((MusicPlayerHandler) this.target).state.retryCount = 2;
                    // The ExoPlayer-style error is reported only when the player uses the volume
                    // controller, while handleRadioErrors runs in both cases.
                    if (((MusicPlayerHandler) this.target).state.usesVolumeController) {
                        ((MusicPlayerHandler) this.target).reportExoError("buffering_unknown", "buffering_error", true);
                    }
                    ((MusicPlayerHandler) this.target).handleRadioErrors("[buffering error]", "radioBufferingHandler", "radio buffering timed out", true, true);
                    return;
                }
                return;
            case 15:
                RadioChangeHandler radioChangeHandler = (RadioChangeHandler) this.target;
                // Refreshes only while the activity is alive, so a callback that arrives after
                // finish or destroy is dropped.
                if (((AlarmDetailsActivity) radioChangeHandler.target).isFinishing() || ((AlarmDetailsActivity) radioChangeHandler.target).isDestroyed()) {
                    return;
                }
                AlarmDetailsActivity alarmDetailsActivity = (AlarmDetailsActivity) radioChangeHandler.target;
                HashMap map = AlarmDetailsActivity.alarmCache;
                alarmDetailsActivity.refreshViews(true);
                return;
            case 16:
                AlarmCalendarClickListener alarmCalendarClickListener = (AlarmCalendarClickListener) this.target;
                // Same guard and refresh as case 15, but the activity is reached through the
                // calendar click listener.
                if (alarmCalendarClickListener.activity.isFinishing() || alarmCalendarClickListener.activity.isDestroyed()) {
                    return;
                }
                AlarmDetailsActivity alarmDetailsActivity2 = alarmCalendarClickListener.activity;
                HashMap map2 = AlarmDetailsActivity.alarmCache;
                alarmDetailsActivity2.refreshViews(true);
                return;
            case 17:
                BackgroundTask backgroundTask = (BackgroundTask) this.target;
                ((BackupRestoreActivity) backgroundTask.target).findViewById(R.id.progressBar).setVisibility(View.GONE);
                TextView textView = (TextView) ((BackupRestoreActivity) backgroundTask.target).findViewById(R.id.textViewProgressSuccess);
                textView.setVisibility(View.VISIBLE);
                Context context6 = (Context) backgroundTask.payload;
                new TextFitter(context6).fitText(textView, 64, 0.6f, textView.getText().toString());
                ((BackupRestoreActivity) backgroundTask.target).overlayView.setBackgroundColor(Color.parseColor("#BB000000"));
                ((BackupRestoreActivity) backgroundTask.target).overlayView.clearAnimation();
                return;
            case 18:
                BackupRestoreActivity backupRestoreActivity = (BackupRestoreActivity) this.target;
                // The animation is cleared before hiding so the overlay does not keep animating
                // while it is GONE.
                backupRestoreActivity.overlayView.clearAnimation();
                backupRestoreActivity.overlayView.setVisibility(View.GONE);
                return;
            case 19:
                DismissActivity dismissActivity = (DismissActivity) ((SlideCompleteListener) this.target).owner;
                int dismissCount = DismissActivity.dismissCount;
                // Snoozes through the slide listener's owner, which must be a DismissActivity.
                dismissActivity.snoozeAlarm();
                return;
            case 20:
                DismissActivity dismissActivity2 = (DismissActivity) ((ResultHolder) this.target).value;
                int dismissCount2 = DismissActivity.dismissCount;
                // Dismisses through the result holder's value, which must be a DismissActivity.
                dismissActivity2.dismissAlarm();
                return;
            case 21:
                DismissAdListener dismissAdListener = (DismissAdListener) this.target;
                // An ad is loaded only when the activity is alive and the network is connected.
                if (!dismissAdListener.activity.isFinishing() && !dismissAdListener.activity.isDestroyed() && Utility.isNetworkConnected(dismissAdListener.activity)) {
                    try {
                        // retryPending is set before loadAd. An exception from any step in this
                        // try is recorded under mobileads_initialize and not rethrown.
                        MobileAds.a(((DismissAdListener) this.target).activity);
                        ((DismissAdListener) this.target).retryPending = true;
                        ((DismissAdListener) this.target).activity.adBanner.loadAd(new AdRequest(new AdRequestBuilder(3)));
                        return;
                    } catch (Exception e2) {
                        Utility.recordException("mobileads_initialize", "DismissActivity", e2);
                        return;
                    }
                }
                return;
            // Cases 22 to 24 each dismiss the dialog held by their listener. Case 22 reaches its
            // dialog through the dispatching listener's target.
            case 22:
                ((DialogShowListener) ((DispatchingClickListener) this.target).target).dialog.dismiss();
                return;
            case 23:
                ((ShakeListener) this.target).dialog.dismiss();
                return;
            case 24:
                ((WalkListener) this.target).dialog.dismiss();
                return;
            case 25:
                // Declared outside the try so the catch can still shut the engine down when
                // construction succeeded but a later step failed.
                TextToSpeech textToSpeech = null;
                try {
                    String stringPref = SettingsManager.getStringPref((ContactPageActivity) this.target, "pref_general_SpeakEngine");
                    String speakEngine = Utility.getSpeakEngine((ContactPageActivity) this.target);
                    // Built with a null init listener and used here only for the engine queries
                    // below, then shut down.
                    textToSpeech = new TextToSpeech((ContactPageActivity) this.target, null, speakEngine);
                    ((ContactPageActivity) this.target).ttsEngine = textToSpeech.getDefaultEngine();
                    // ttsEngine starts as the system default and is replaced by the saved
                    // preference only when that preference is non-empty and matches an installed
                    // engine's name; otherwise the default stays.
                    Iterator<TextToSpeech.EngineInfo> it2 = textToSpeech.getEngines().iterator();
                    while (true) {
                        if (!it2.hasNext()) {
                            break;
                        }
                        TextToSpeech.EngineInfo next = it2.next();
                        if (!stringPref.isEmpty() && next.name.equals(stringPref)) {
                            ((ContactPageActivity) this.target).ttsEngine = stringPref;
                            break;
                        }
                    }
                    // getPackageInfo throws NameNotFoundException for an unknown package, which
                    // lands in the catch and sets ttsEngine to error.
                    if (((ContactPageActivity) this.target).ttsEngine != null && !((ContactPageActivity) this.target).ttsEngine.isEmpty()) {
                        PackageInfo packageInfo = ((ContactPageActivity) this.target).getPackageManager().getPackageInfo(((ContactPageActivity) this.target).ttsEngine, 0);
                        ((ContactPageActivity) this.target).ttsVersion = "\nTTS Version: " + packageInfo.versionName;
                    }
                    textToSpeech.shutdown();
                } catch (Exception unused3) {
                    ((ContactPageActivity) this.target).ttsEngine = "error";
                    // After any failure, ttsEngine becomes error and the engine, if it was
                    // created, is still shut down.
                    if (textToSpeech != null) {
                        textToSpeech.shutdown();
                    }
                }
                ((ContactPageActivity) this.target).alarmCounts = new AlarmStore((ContactPageActivity) this.target).getAlarmCounts();
                // Alarm counts are gathered whatever the TTS outcome. Then logcat is asked to dump
                // the log to log_output.txt in the files directory.
                try {
                    File file = new File(((ContactPageActivity) this.target).getFilesDir(), "log_output.txt");
                    Runtime runtime = Runtime.getRuntime();
                    StringBuilder sb = new StringBuilder();
                    sb.append("logcat -d -f ");
                    sb.append(file.getAbsolutePath());
                    // Any earlier dump file is removed before the new logcat process is started.
                    file.delete();
                    // exec has logcat dump the current log into the app's files directory and
                    // exit. The process is not waited for here.
                    runtime.exec(sb.toString());
                    return;
                } catch (Exception unused4) {
                    // A failure to start the process is only logged as error_gather_logs; the
                    // fields set earlier keep their values.
                    Utility.logAnalyticsEvent((ContactPageActivity) this.target, "contact", Utility.createItemBundle("error_gather_logs"));
                    return;
                }
            case 26:
                FixErrorsActivity fixErrorsActivity = (FixErrorsActivity) this.target;
                int requestCode = FixErrorsActivity.requestCode;
                LinearLayout linearLayout = (LinearLayout) fixErrorsActivity.findViewById(R.id.linearLayoutFixMissedAlarms);
                LinearLayout linearLayout2 = (LinearLayout) fixErrorsActivity.findViewById(R.id.linearLayoutFixLockscreen);
                LinearLayout linearLayout3 = (LinearLayout) fixErrorsActivity.findViewById(R.id.linearLayoutFixNotifications);
                // beginDelayedTransition has to be called before the visibility changes below so
                // the scroll view animates them.
                TransitionManager.beginDelayedTransition((ScrollView) fixErrorsActivity.findViewById(R.id.scrollViewFixErrors));
                // A fix section is hidden only while it is shown and its condition now holds.
                if (linearLayout.getVisibility() == View.VISIBLE && ((PowerManager) fixErrorsActivity.getSystemService(Context.POWER_SERVICE)).isIgnoringBatteryOptimizations(fixErrorsActivity.getPackageName())) {
                    linearLayout.setVisibility(View.GONE);
                    // The hidden state is persisted and clear_missed is logged only for a section
                    // that was visible and is now fixed.
                    Utility.setMissedAlarmsFixHidden(fixErrorsActivity, false);
                    Utility.logAnalyticsEvent(fixErrorsActivity, "error_fix", Utility.createItemBundle("clear_missed"));
                }
                // The notifications section also needs platform support for notification settings.
                // If the alarm channel is still disabled, the channels are repaired automatically
                // and auto_fix_high_notifications is logged.
                if (linearLayout3.getVisibility() == View.VISIBLE && Logger2.supportsNotificationSettings() && Utility.areNotificationsReady(fixErrorsActivity, false)) {
                    linearLayout3.setVisibility(View.GONE);
                    if (!Utility.isAlarmChannelEnabled(fixErrorsActivity)) {
                        CompatHelper.repairNotificationChannels(fixErrorsActivity, false);
                        Utility.logAnalyticsEvent(fixErrorsActivity, "error_fix", Utility.createItemBundle("auto_fix_high_notifications"));
                    }
                    Utility.setNotificationsFixHidden(fixErrorsActivity, false);
                    Utility.logAnalyticsEvent(fixErrorsActivity, "error_fix", Utility.createItemBundle("clear_notifications"));
                }
                // This case never hides the lockscreen section, so the success view appears only
                // if that section was already gone along with the other two.
                if (linearLayout.getVisibility() == View.GONE && linearLayout2.getVisibility() == View.GONE && linearLayout3.getVisibility() == View.GONE) {
                    ((RelativeLayout) fixErrorsActivity.findViewById(R.id.relativeLayoutFixErrors)).setVisibility(View.VISIBLE);
                    LottieAnimationView lottieAnimationView = (LottieAnimationView) fixErrorsActivity.findViewById(R.id.lottieAnimationView);
                    // Rewinds to frame 0 so the animation replays from the start each time the
                    // success view is shown.
                    lottieAnimationView.setFrame(0);
                    lottieAnimationView.playAnimation();
                    return;
                }
                return;
            case 27:
                MusicPreferenceActivity musicPreferenceActivity = (MusicPreferenceActivity) this.target;
                MusicPlayer musicPlayer2 = musicPreferenceActivity.musicPlayer;
                // Stops the player and drops the reference only if a player exists, so a second
                // run does nothing.
                if (musicPlayer2 != null) {
                    musicPlayer2.stopPlayback();
                    musicPreferenceActivity.musicPlayer = null;
                    return;
                }
                return;
            case 28:
                RemoveAdsBillingListener removeAdsBillingListener = (RemoveAdsBillingListener) this.target;
                RemoveAdsActivity removeAdsActivity = removeAdsBillingListener.activity;
                int purchaseRequestCode = RemoveAdsActivity.purchaseRequestCode;
                // Switches the screen to the purchased state before showing the success toast.
                removeAdsActivity.showPurchasedState();
                Context context7 = removeAdsBillingListener.activity;
                ToastUtils.showToast(context7, context7.getString(R.string.remove_ads_purchase_successful_toast), true);
                return;
            default:
                com.google.android.gms.common.internal.e0_2 e0_2Var = (com.google.android.gms.common.internal.e0_2) this.target;
                // Any taskId outside 0 to 28 lands here, and nothing happens once the activity is
                // finishing or destroyed.
                if (((RemoveAdsActivity) e0_2Var.b).isFinishing() || ((RemoveAdsActivity) e0_2Var.b).isDestroyed()) {
                    return;
                }
                RemoveAdsActivity removeAdsActivity2 = (RemoveAdsActivity) e0_2Var.b;
                // retryCount is read and then incremented, so a connection starts only for read
                // values 0 to 4. The sixth run and every later run only increment the count.
                int attempts = removeAdsActivity2.retryCount;
                removeAdsActivity2.retryCount = attempts + 1;
                if (attempts < 5) {
                    // Each attempt passes a new connection listener built with the activity and
                    // code 15.
                    removeAdsActivity2.billingClient.startConnection(new com.google.android.gms.common.internal.e0_2(removeAdsActivity2, 15));
                    return;
                }
                return;
        }
    }

    /**
     * Logs a retry_receiver event named by str, with whether battery optimizations are ignored for
     * the receiver's context added to it. The target must be a ReceiverTask, so only case 5 can
     * call this.
     */
    public final void sendRetryResult(String str){
        Bundle bundleCreateItemBundle = Utility.createItemBundle(str);
        bundleCreateItemBundle.putString("battery_optimizations_ignored", Utility.getBatteryOptimizationsIgnored(((ReceiverTask) this.target).context));
        Utility.logAnalyticsEvent(((ReceiverTask) this.target).context, "retry_receiver", bundleCreateItemBundle);
    }
}
