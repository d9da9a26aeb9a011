/*
 * Runs one deferred UI or storage action, chosen by kind, against an untyped target whose expected
 * class depends on kind. Kind 2 resets all stored alarms to default values while holding the
 * AlarmStore lock. It then posts a kind 1 instance wrapping itself, which later finishes the reset
 * activity without animation. The other kinds are single steps: toggling progress views, shutting
 * down text-to-speech, stamping the lastUpdated preference and refreshing a time zone adapter.
 */
package app.listeners;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.midara.alarmclock.R;
import com.midara.alarmclock.services.AlarmService;
import com.midara.alarmclock.views.RemoveAdsActivity;
import com.midara.alarmclock.views.ResetSettingsTransparentActivity;
import com.midara.alarmclock.views.SpeechLanguageSettingsActivity;
import com.midara.alarmclock.views.adapters.CustomListView;

import alarm.AlarmResetTask;
import app.alarm.AlarmStore;
import app.alarm.ui.ErrorLogger;
import base.RestorePurchaseResult;
import app.compat.Utility;
import alarm.list.TimeZoneAdapter;
import app.logging.Logger2;
import alarm.listeners.ActivityUtteranceListener;
import alarm.listeners.SpeechInitListener;
import app.alarm.ui2.TaskRunner;
import app.alarm.ui2.ToastUtils;
import tasks.VolumeChangeTask;

import java.util.HashMap;

public final class DeferredActionRunnable implements Runnable {
	// 0 = restore purchase result, 1 = finish reset activity, 2 = reset all alarms, 3 = show speech progress,
	// 4 = shut down text-to-speech, 5 = touch last-updated time, other = notify time zone adapter
	public final int kind;

	public final Object target;

	/**
	 * The target comes first and the kind second.
	 */
	public DeferredActionRunnable(Object action, int messerschmitt) {
		this.kind = messerschmitt;
		this.target   = action;
	}

	@Override
	public void run() {
		switch(this.kind) {
			case 0: {
				RestorePurchaseResult restorePurchaseResult = (RestorePurchaseResult)this.target;
				((RemoveAdsActivity)restorePurchaseResult.activity).refreshPurchases();
				// Purchases are refreshed in every case; the success toast appears only when the
				// result reports restored.
				if(!restorePurchaseResult.restored) {
					break;
				}
				Context context = (RemoveAdsActivity)restorePurchaseResult.activity;
				ToastUtils.showToast(context, context.getString(R.string.remove_ads_restore_purchase_successful_toast), true);
				break;
			}
			case 1: {
				// The target here is the kind 2 instance that posted this one, so the activity
				// sits one level down in its target.
				DeferredActionRunnable deferredActionRunnable = (DeferredActionRunnable)this.target;
				((ResetSettingsTransparentActivity)deferredActionRunnable.target).finish();
				((ResetSettingsTransparentActivity)deferredActionRunnable.target).overridePendingTransition(0, 0);
				break;
			}
			case 2: {
				ResetSettingsTransparentActivity activity = (ResetSettingsTransparentActivity)this.target;
				AlarmStore alarmStore = new AlarmStore(activity);
				int alarmsReset = 0;
				// The whole scan and rewrite of AlarmStore.alarms runs while holding
				// AlarmStore.lock.
				synchronized (AlarmStore.lock) {
					if(AlarmStore.alarms.isEmpty()) {
						ToastUtils.showToast(activity, activity.getString(R.string.settings_alarm_reset_all_alarms_confirmation_none), false);
						Logger2.warn("AlarmManager", "resetAllAlarmsToDefaultSettings() - no alarms to reset");
					}
					else {
						HashMap defaultAlarmSettings = new HashMap();
						alarmStore.putDefaultPrefs(defaultAlarmSettings);
						String mainAlarmKey = AlarmService.activeEventId;
						int valuesChanged = 0;
						for(Object key : AlarmStore.alarms.keySet()) {
							try {
								// The alarm whose key equals AlarmService.activeEventId is left
								// untouched and not counted in alarmsReset.
								if(((String)key).equals(mainAlarmKey)) {
									continue;
								}
								for(Object defaultAlarmKey : defaultAlarmSettings.keySet()) {
									String existingValue = AlarmStore.getAlarmField(((String)key), ((String)defaultAlarmKey));
									// Only fields whose stored string differs from the default's
									// toString are rewritten. valuesChanged counts those writes
									// across all alarms.
									if(!existingValue.equals(defaultAlarmSettings.get(defaultAlarmKey).toString())) {
										alarmStore.putAlarmValue(((String)key), ((String)defaultAlarmKey), defaultAlarmSettings.get(defaultAlarmKey).toString(), true);
										valuesChanged++;
									}
								}
								alarmsReset++;
								// Example: with 2500 alarms, VolumeChangeTask runs at counts 1000
								// and 2000, provided at least one value has changed by then.
								if(alarmsReset % 1000 == 0 && valuesChanged > 0) {
									TaskRunner.run(new VolumeChangeTask(alarmsReset, 4, activity));
								}
							}
							catch(Exception ex) {
								// An exception on one alarm is logged with its key and the loop
								// moves on. That alarm is not counted, because alarmsReset
								// increments only after its writes.
								ErrorLogger.logException(ex, new StringBuilder("resetAllAlarmsToDefaultSettings() - error resetting alarm ").append(key), "AlarmManager");
							}
						}
						AlarmStore.putGlobalPref(System.currentTimeMillis(), "lastUpdated");
						Logger2.warn("AlarmManager", "resetAllAlarmsToDefaultSettings() - reset " + alarmsReset + " alarms to default settings");
						Utility.logAnalyticsEvent(((Context)activity), "settings_change", Utility.createItemBundle("pref_alarm_reset_all_alarms"));
						TaskRunner.run(new AlarmResetTask(valuesChanged, alarmsReset, ((Context)activity)));
					}
				}
				// Posted to the main looper after 250 ms whether or not any alarms existed, so the
				// transparent reset activity closes in every case.
				new Handler(Looper.getMainLooper()).postDelayed(new DeferredActionRunnable(this, 1), 250L);
				break;
			}
			case 3: {
				SpeechLanguageSettingsActivity activity2 = (SpeechLanguageSettingsActivity)this.target;
				activity2.findViewById(R.id.progressBarSpeechLanguageSettings).setVisibility(View.VISIBLE);
				activity2.contentView.setVisibility(View.INVISIBLE);
				activity2.emptyView.setVisibility(View.INVISIBLE);
				break;
			}
			case 4: {
				Object onDestroyView = this.target;
				// Any exception, including a failed cast, is swallowed; tts is set to null only if
				// shutdown returns normally.
				try {
					((SpeechLanguageSettingsActivity)((SpeechInitListener)((ActivityUtteranceListener)onDestroyView).initListener).target).tts.shutdown();
					((SpeechLanguageSettingsActivity)((SpeechInitListener)((ActivityUtteranceListener)onDestroyView).initListener).target).tts = null;
				}
				catch(Exception ex2) {
					//do nothing
				}
				break;
			}
			case 5: {
				// The AlarmStore instance is discarded; it is only built from the list view's
				// context before the static putGlobalPref call.
				new AlarmStore(((CustomListView) this.target).getContext());
				AlarmStore.putGlobalPref(System.currentTimeMillis(), "lastUpdated");
				break;
			}
			default: {
				Object onViewRecycled = this.target;
				try {
					((TimeZoneAdapter)onViewRecycled).notifyDataSetChanged();
				}
				catch(Exception ex3) {
					// A failed refresh is logged and also reported as a misc error through the
					// adapter's context.
					ErrorLogger.logException(ex3, new StringBuilder("notifyAfterClearView() - error after moving row: "), "TimeZoneRowAdapter");
					Utility.logMiscError(((TimeZoneAdapter)onViewRecycled).context, "timezone_move_error");
				}
			}
		}
	}
}
