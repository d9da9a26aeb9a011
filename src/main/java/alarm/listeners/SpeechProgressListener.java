/*
 * Handles text-to-speech progress for an alarm announcement. Each callback reaches the
 * AlarmService through the owner's target, a TaskRunner whose own target is the service. onStart
 * pauses and silences the music player and, outside preview, logs which engine, language and voice
 * were used. onDone and onError resume the alarm, shut down and clear the TextToSpeech, then call
 * onSpeechDone; onStop does the same without the shutdown. The two-argument onError stores the
 * code first so the one-argument onError can report it.
 */
package alarm.listeners;

import android.os.Bundle;
import android.os.Handler;
import android.speech.tts.UtteranceProgressListener;

import com.midara.alarmclock.services.AlarmService;

import app.ads.internal.TaskRunner;
import app.alarm.SettingsManager;
import app.compat.Utility;
import app.alarm.ui2.MusicPlayer;

public final class SpeechProgressListener extends UtteranceProgressListener {
   /**
    * Null until the two-argument onError runs, and not reset afterwards.
    */
   public Integer errorCode = null;
   public final SpeechInitListener owner;

   public SpeechProgressListener(SpeechInitListener owner) {
      this.owner = owner;
   }

   @Override
   public final void onDone(String utteranceId) {
      SpeechInitListener owner = this.owner;
      // The alarm resumes before the engine is shut down.
      AlarmService.resumeAlarm((AlarmService)((TaskRunner)owner.target).target, false);

      // A null engine throws NullPointerException, which is caught, so onSpeechDone still runs.
      try {
         ((AlarmService)((TaskRunner)owner.target).target).textToSpeech.shutdown();
         ((AlarmService)((TaskRunner)owner.target).target).textToSpeech = null;
      } catch (NullPointerException e) {
      }

      ((AlarmService)((TaskRunner)owner.target).target).onSpeechDone();
   }

   @Override
   public final void onError(String utteranceId) {
      String eventName;
      // For example, code -5 gives "on_error_-5", and no stored code gives "on_error_unknown".
      if (this.errorCode == null) {
         eventName = "on_error_unknown";
      } else {
         eventName = "on_error_" + this.errorCode;
      }

      StringBuilder message = new StringBuilder("onError() called, tts stopped - errorCode: ");
      Integer code = this.errorCode;
      Object reportedCode = code;
      if (code == null) {
         reportedCode = "unknown";
      }

      message.append(reportedCode);
      SpeechInitListener owner = this.owner;
      owner.reportSpeechError(message.toString(), eventName, false);
      Object target = owner.target;
      AlarmService.resumeAlarm((AlarmService)((TaskRunner)owner.target).target, false);

      try {
         ((AlarmService)((TaskRunner)target).target).textToSpeech.shutdown();
         ((AlarmService)((TaskRunner)target).target).textToSpeech = null;
      } catch (NullPointerException e) {
      }

      ((AlarmService)((TaskRunner)target).target).onSpeechDone();
   }

   @Override
   public final void onError(String utteranceId, int code) {
      this.errorCode = code;
      // The base class's default implementation calls onError(utteranceId), so the handler above
      // runs with errorCode already set.
      super.onError(utteranceId, code);
   }

   @Override
   public final void onStart(String utteranceId) {
      SpeechInitListener owner = this.owner;
      AlarmService service = (AlarmService)((TaskRunner)owner.target).target;
      MusicPlayer musicPlayer = service.musicPlayer;
      if (musicPlayer != null) {
         Handler handler = musicPlayer.handler;
         // Sends message 6 to the player's handler, then marks the player as paused for speech and
         // sets its volume to 0.
         handler.sendMessage(handler.obtainMessage(6));
         service.musicPlayer.pausedForSpeech = true;
         service.musicPlayer.setVolumeAsync(0.0F);
      }

      // Analytics run only outside preview. Any exception here, such as a null engine or
      // preference, is logged as a misc error and does not affect the speech.
      if (!((AlarmService)((TaskRunner)owner.target).target).preview) {
         try {
            String defaultEngine = ((AlarmService)((TaskRunner)owner.target).target).textToSpeech.getDefaultEngine();
            String speakEngine = Utility.getSpeakEngine((AlarmService)((TaskRunner)owner.target).target);
            String engine = speakEngine;
            // A configured engine wins; if it is null or empty, the engine's default is used.
            if (speakEngine == null || speakEngine.isEmpty()) {
               engine = defaultEngine;
            }

            String languageSetting = SettingsManager.getStringPref((AlarmService)((TaskRunner)owner.target).target, "pref_general_SpeakLanguage");
            String voiceSetting = SettingsManager.getStringPref((AlarmService)((TaskRunner)owner.target).target, "pref_general_SpeakVoiceName");
            Bundle bundle = new Bundle();
            bundle.putString("speak_repeat", String.valueOf(((TaskRunner)owner.target).flag));
            bundle.putString("tts_engine", engine);
            bundle.putString("tts_voice_language", owner.language);
            // An empty setting or "0" is reported as "default".
            bundle.putString("tts_language_setting", languageSetting.isEmpty() || languageSetting.equals("0") ? "default" : languageSetting);
            bundle.putString("tts_voice_setting", voiceSetting.isEmpty() ? "default" : voiceSetting);
            Utility.logEvent(((AlarmService)((TaskRunner)owner.target).target).analytics, "tts_alarm_service_success", bundle);
         } catch (Exception e) {
            Utility.logMiscError((AlarmService)((TaskRunner)owner.target).target, "alarm_service_tts_analytics");
         }
      }

   }

   @Override
   public final void onStop(String utteranceId, boolean interrupted) {
      // Unlike onDone and onError, this does not shut down the engine.
      super.onStop(utteranceId, interrupted);
      SpeechInitListener owner = this.owner;
      AlarmService.resumeAlarm((AlarmService)((TaskRunner)owner.target).target, false);
      ((AlarmService)((TaskRunner)owner.target).target).onSpeechDone();
   }
}
