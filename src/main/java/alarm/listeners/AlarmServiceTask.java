/*
 * Runs one of several jobs against a shared AlarmService, chosen by the action code: starting a
 * weather fetch from stored coordinates, applying an auto-dismiss or auto-snooze timeout,
 * switching into mayday mode, restarting vibration, unmuting and resuming, checking alarms, muting
 * during a call, and retrying a volume restore. Instances are posted to the service's handlers,
 * and some cases cancel or re-post the service's other tasks on those handlers. Every case reads
 * or writes the service's fields (finished, muted, paused, preview, volumeRestoreAttempts and
 * others) directly, so what a task does depends on the service state at the moment it runs.
 */
package alarm.listeners;

import android.os.Handler;
import android.os.Vibrator;
import android.speech.tts.TextToSpeech;

import com.midara.alarmclock.R;
import com.midara.alarmclock.services.AlarmService;

import app.ads.internal.TaskRunner;
import app.alarm.SettingsManager;
import app.compat.Utility;
import app.logging.Logger2;
import app.alarm.ui2.MusicPlayer;
import app.alarm.ui2.ToastUtils;

public final class AlarmServiceTask implements Runnable {
   /**
    * Picks the branch in run(): codes 0 to 7 have their own cases, and any other value falls to
    * the default case, which only sends a play message to the music player.
    */
   public final int action;
   public final AlarmService service;

   public AlarmServiceTask(AlarmService service, int action) {
      this.action = action;
      this.service = service;
   }

   /**
    * Returns false once the service is finished, or when verifyAlarm throws for the current alarm
    * key, and true otherwise. The mayday case calls this again before each setup step, so a
    * service that finishes partway through skips the remaining steps.
    */
   public final boolean isServiceActive() {
      if (this.service.finished) {
         return false;
      } else {
         boolean active;
         try {
            AlarmService service = this.service;
            service.verifyAlarm(service.alarmKey);
         } catch (Exception e) {
            active = false;
            return active;
         }

         active = true;
         return active;
      }
   }

   @Override
   public final void run() {
      AlarmService service = this.service;
      switch (this.action) {
         case 0:
            // The coordinates are stored as floats and widened to double. -1 is the default when a
            // key is absent, so the fetch starts only when both keys hold a value other than -1.
            double latitude = service.createDeviceProtectedStorageContext().getSharedPreferences("ApplicationStatisticsPreferences", 0).getFloat("754899f9-0531-47b6-8b42-8617c6fd5b3e", -1.0F);
            double longitude = service.createDeviceProtectedStorageContext().getSharedPreferences("ApplicationStatisticsPreferences", 0).getFloat("3f24f079-c989-4e0c-8069-87a878c74fb6", -1.0F);
            if (latitude != -1.0 && longitude != -1.0) {
               WeatherFetchTask task = new WeatherFetchTask(service, latitude, longitude);
               // The service keeps a reference to the running fetch.
               service.weatherFetchTask = task;
               task.execute();
            }
            break;
         case 1:
            try {
               // Keys containing "alarm_" use the alarm's own settings. Any other key uses the
               // global timer auto-dismiss preference and has no snooze path.
               if (service.alarmKey.contains("alarm_")) {
                  boolean snoozeEnabled = Boolean.valueOf(service.getAlarmStore().getAlarmField(service.alarmKey, "pref_alarm_SnoozeEnabled"));
                  boolean snoozeLimitReached = service.getAlarmStore().isSnoozeLimitReached(service.alarmKey);
                  long autoDismissDuration = Long.valueOf(service.getAlarmStore().getAlarmField(service.alarmKey, "pref_alarm_AutoDismissDuration"));
                  // Stays 0 when snooze is disabled or its limit is reached, so only auto-dismiss
                  // can apply.
                  long autoSnoozeDuration = 0L;
                  if (snoozeEnabled && !snoozeLimitReached) {
                     autoSnoozeDuration = Long.valueOf(service.getAlarmStore().getAlarmField(service.alarmKey, "pref_alarm_AutoSnoozeDuration"));
                  }

                  // Dismiss wins when it is set and is not longer than the snooze time, or when
                  // snooze is off. Examples: dismiss 5 and snooze 10 dismisses; dismiss 10 and
                  // snooze 5 snoozes; dismiss 0 and snooze 5 snoozes; both 0 returns with no
                  // action.
                  if (autoDismissDuration > 0L && (autoDismissDuration <= autoSnoozeDuration || autoSnoozeDuration == 0L)) {
                     service.autoDismissed = true;
                     if (!Utility.isDoNotDisturbBlocking(service, true)) {
                        ToastUtils.showWarningToast(service, service.getString(R.string.dismiss_alarm_auto_dismiss_message), true);
                     }

                     // In preview the flag is set and the toast is shown, but dismissAlarm is
                     // skipped; finishAlarm below still runs.
                     if (!service.preview) {
                        service.dismissAlarm();
                     }
                  } else if (autoSnoozeDuration > 0L) {
                     service.autoSnoozed = true;
                     if (!Utility.isDoNotDisturbBlocking(service, true)) {
                        ToastUtils.showWarningToast(service, service.getString(R.string.snooze_alarm_auto_snooze_message), true);
                     }

                     // Outside preview, the service always releases its resources and stops itself
                     // in the finally block, even when disabling fails, and the early return skips
                     // finishAlarm. In preview, control falls through to finishAlarm instead.
                     if (!service.preview) {
                        try {
                           service.disableServices();
                        } catch (Exception e) {
                           Logger2.logError("AlarmService", "snoozeActiveService() - error disabling or stopping services", e);
                           Utility.logMiscError(service, "alarm_service_snooze_active_service");
                        } finally {
                           service.releaseResources();
                           service.stopSelf();
                        }

                        return;
                     }
                  } else {
                     return;
                  }
               } else {
                  // A non-numeric preference makes Long.valueOf throw, and the outer catch logs
                  // it. The same holds for the alarm fields read above.
                  long autoDismissDuration = Long.valueOf(SettingsManager.getStringPref(service, "pref_timer_AutoDismissDuration"));
                  if (autoDismissDuration <= 0L) {
                     return;
                  }

                  service.autoDismissed = true;
                  if (!Utility.isDoNotDisturbBlocking(service, true)) {
                     ToastUtils.showWarningToast(service, service.getString(R.string.dismiss_timer_auto_dismiss_message), true);
                  }

                  service.dismissAlarm();
               }

               // Reached after an alarm or timer dismissal, or after an auto-snooze in preview.
               service.finishAlarm();
            } catch (Exception e) {
               // Any flag set before the failure stays set.
               Logger2.logWarning("AlarmService", "performAutoAction() - error trying to perform the auto-action", e);
            }
            break;
         case 2:
            // Tears down the current sound, vibration, speech and call handling, then rebuilds
            // them with maydayMode on. This happens only while the service is active and mayday is
            // required for the key.
            if (this.isServiceActive() && service.isMaydayRequired(service.alarmKey)) {
               // Pending speech and auto-action callbacks are removed so they cannot fire against
               // the reset state.
               Handler speakHandler = service.speakHandler;
               if (speakHandler != null) {
                  TaskRunner speakTask = service.speakTask;
                  if (speakTask != null) {
                     speakHandler.removeCallbacks(speakTask);
                  }
               }

               Handler autoActionHandler = service.autoActionHandler;
               if (autoActionHandler != null) {
                  AlarmServiceTask autoActionTask = service.autoActionTask;
                  if (autoActionTask != null) {
                     autoActionHandler.removeCallbacks(autoActionTask);
                  }
               }

               service.muted = false;
               service.paused = false;
               service.volumeRestoreAttempts = 0;

               // unregisterReceiver throws IllegalArgumentException for a receiver that is not
               // registered, so that case is ignored.
               try {
                  AlarmEventReceiver eventReceiver = service.eventReceiver;
                  if (eventReceiver != null) {
                     service.unregisterReceiver(eventReceiver);
                  }
               } catch (IllegalArgumentException e) {
                  // the receiver was not registered
               }

               Vibrator vibrator = service.vibrator;
               if (vibrator != null && vibrator.hasVibrator()) {
                  service.vibrator.cancel();
               }

               TextToSpeech textToSpeech = service.textToSpeech;
               if (textToSpeech != null) {
                  try {
                     textToSpeech.shutdown();
                     service.textToSpeech = null;
                  } catch (Exception e) {
                  }
               }

               // Restores the volume saved earlier, then clears it so it is not restored a second
               // time.
               Integer savedVolume = service.savedVolume;
               if (savedVolume != null) {
                  MusicPlayer.setVolumeIfChanged(service.audioManager, savedVolume);
                  service.savedVolume = null;
               }

               MusicPlayer musicPlayer = service.musicPlayer;
               if (musicPlayer != null) {
                  musicPlayer.stopPlayback();
                  service.musicPlayer = null;
               }

               // Set before the setup calls below, so they all run with mayday mode already on.
               service.maydayMode = true;
               if (this.isServiceActive()) {
                  service.setUpAudio();
               }

               if (this.isServiceActive()) {
                  service.setUpVibration(false);
               }

               if (this.isServiceActive()) {
                  service.setUpSpeech();
               }

               // Stops the old phone-state listening (listen with 0 stops all events) and, on
               // Android 12 or later, unregisters the telephony callback. It also cancels pending
               // volume-restore and call-mute tasks before registering a fresh call listener.
               if (service.telephonyManager != null && this.isServiceActive()) {
                  if (service.phoneStateListener != null) {
                     service.telephonyManager.listen(service.phoneStateListener, 0);
                  }

                  if (Logger2.isAndroid12Plus()) {
                     if (service.telephonyCallback != null) {
                        service.telephonyManager.unregisterTelephonyCallback(service.telephonyCallback);
                     }
                  }

                  Handler volumeRestoreHandler = service.volumeRestoreHandler;
                  if (volumeRestoreHandler != null) {
                     AlarmServiceTask volumeRestoreTask = service.volumeRestoreTask;
                     if (volumeRestoreTask != null) {
                        volumeRestoreHandler.removeCallbacks(volumeRestoreTask);
                     }
                  }

                  Handler callMuteHandler = service.callMuteHandler;
                  if (callMuteHandler != null) {
                     AlarmServiceTask callMuteTask = service.callMuteTask;
                     if (callMuteTask != null) {
                        callMuteHandler.removeCallbacks(callMuteTask);
                     }
                  }

                  service.setUpCallListener();
               }

               if (this.isServiceActive()) {
                  service.startActivity(AlarmService.createActivityIntent(service.getApplicationContext(), Utility.getDismissActivityClass(service), service.alarmKey));
               }

               if (!service.preview) {
                  // Analytics are skipped in preview.
                  Utility.logEvent(service.analytics, "mayday_mode", Utility.createItemBundle("handler_start"));
               }
            }
            break;
         case 3:
            // Passes true, where the mayday case passes false.
            service.setUpVibration(true);
            break;
         case 4:
            service.muted = false;
            AlarmService.resumeAlarm(service, true);
            break;
         case 5:
            service.getAlarmStore().verifyAlarmSubset(1, false);
            break;
         case 6:
            // While the alarm is paused for a call and not finished, this case mutes again and
            // re-posts the call-mute task every 30000 ms (30 s).
            if (service.paused && !service.finished) {
               service.muteForCall(true);
               service.callMuteHandler.postDelayed(service.callMuteTask, 30000L);
            }
            break;
         case 7:
            if (!service.finished) {
               // The counter is incremented before the check, so at most 10 attempts are made, 500
               // ms apart. On the tenth attempt the count is no longer below 10, so the alarm
               // resumes even if the restore failed, about 4.5 s (9 × 500 ms) after the first
               // attempt.
               ++service.volumeRestoreAttempts;
               if (!service.restoreVolume(false) && service.volumeRestoreAttempts < 10) {
                  service.volumeRestoreHandler.postDelayed(service.volumeRestoreTask, 500L);
               } else {
                  Logger2.log("AlarmService", "muteVolumeDuringPhoneCall() - volume restored after phone call - total attempts: " + service.volumeRestoreAttempts);
                  service.paused = false;
                  service.volumeRestoreAttempts = 0;
                  AlarmService.resumeAlarm(service, true);
               }
            }
            break;
         default:
            // Playback is nudged only when a player exists and the alarm is neither muted nor
            // paused.
            if (service.musicPlayer != null) {
               if (!service.muted && !service.paused) {
                  service.musicPlayer.sendPlayMessage();
               }
            }
      }

   }
}
