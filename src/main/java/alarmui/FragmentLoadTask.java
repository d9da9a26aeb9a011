/*
 * Runs one of several loads or cleanups off the main thread, chosen by mode, and for the list and
 * screensaver modes then applies the outcome to views on the main thread. doInBackground calls
 * doWork, which leaves its output in the shared result field, and onPostExecute sends modes 0, 1
 * and 4 to applyResult, which reads that field back. Mode 0 loads alarms for the alarm list
 * fragment and mode 1 loads timer ids for the timer fragment. Modes 2 and 3 delete stored
 * preferences, and any other mode finds the next alarm or timer time for the screensaver.
 */
package alarmui;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.alarm.AlarmStore;
import app.alarm.SettingsManager;
import app.alarm.TimerManager;
import app.alarm.ui2.ScreensaverView;
import app.compat.Utility;
import app.events.PreferenceChangeListener;
import app.tasks.ItemClickListener;

import alarm.list.AlarmListAdapter;
import alarm.list.TimerListAdapter;

import app.text.TextFitter;

import app.text.StringUtils;

import com.midara.alarmclock.R;
import com.midara.alarmclock.services.AlarmService;
import com.midara.alarmclock.views.MainActivity;

import java.io.File;
import java.util.Date;
import java.util.Locale;
import java.util.TreeMap;
import java.util.TreeSet;

import app.common.AlarmHolder;

import app.logging.Logger2;

/**
 * Each instance runs once; target is cast to a different type per mode, so the mode given to the
 * constructor must match the target's type or doWork throws ClassCastException.
 */
public final class FragmentLoadTask extends AsyncTask {
	public final int mode;
	public final Object target;
	/**
	 * Holds the input name for modes 2 and 3 and the output of doWork for the other modes; it is
	 * written on the background thread and read later in applyResult.
	 */
	public Object result;

	/**
	 * Leaves result null, which suits modes 0, 1 and 4 because doWork sets it; modes 2 and 3 call
	 * toString on result and need it set before execute.
	 */
	public FragmentLoadTask(Object target, int mode) {
		this.mode = mode;
		this.target = target;
	}
	/**
	 * Presets result before the task runs, which modes 2 and 3 need because they read their
	 * preference name from it.
	 */
	public FragmentLoadTask(AlarmHolder disabledReason, Object sortedList, int mode) {
		this.mode = mode;
		this.target = disabledReason;
		this.result = sortedList;
	}

	// buckets a count into a range label for analytics
	public static String rangeLabel(int count) {
		// Each bucket includes its upper bound, so 5 gives "1-5", and 37 fails the tests up to 25
		// and stops at "26-50"; negative counts are not zero and also land in "1-5".
		if (count == 0) {
			return "0";
		}
		else if (count <= 5) {
			return "1-5";
		}
		else if (count <= 10) {
			return "6-10";
		}
		else if (count <= 15) {
			return "11-15";
		}
		else if (count <= 20) {
			return "16-20";
		}
		else if (count <= 25) {
			return "21-25";
		}
		else if (count <= 50) {
			return "26-50";
		}
		else if (count <= 75) {
			return "51-75";
		}
		else if (count <= 100) {
			return "76-100";
		}
		else if (count <= 200) {
			return "101-200";
		}
		else if (count <= 300) {
			return "201-300";
		}
		else if (count <= 400) {
			return "301-400";
		}
		else if (count <= 500) {
			return "401-500";
		}
		else if (count <= 600) {
			return "501-600";
		}
		else if (count <= 700) {
			return "601-700";
		}
		else if (count <= 800) {
			return "701-800";
		}
		else if (count <= 900) {
			return "801-900";
		}
		else if (count <= 1000) {
			return "901-1000";
		}
		else if (count <= 2000) {
			return "1001-2000";
		}
		else if (count <= 3000) {
			return "2001-3000";
		}
		else if (count <= 4000) {
			return "3001-4000";
		}
		else if (count <= 5000) {
			return "4001-5000";
		}
		else if (count <= 6000) {
			return "5001-6000";
		}
		else if (count <= 7000) {
			return "6001-7000";
		}
		else if (count <= 8000) {
			return "7001-8000";
		}
		else if (count <= 9000) {
			return "8001-9000";
		}
		else if (count <= 10000) {
			return "9001-10000";
		}
		else if (count <= 20000) {
			return "10001-20000";
		}
		else if (count <= 30000) {
			return "20001-30000";
		}
		else if (count <= 40000) {
			return "30001-40000";
		}
		else if (count <= 50000) {
			return "40001-50000";
		}
		// Reached only for counts above 50000, e.g. 50001.
		return "50000+";
	}

	/**
	 * Runs on the background thread; each branch casts target to its own type and leaves its
	 * output in result, except modes 2 and 3, which only read result.
	 */
	public final void doWork() {
		switch (mode) {
			case 0:
				AlarmListFragment alarmListFragment = (AlarmListFragment) this.target;
				final MainActivity activity = (MainActivity) alarmListFragment.k();
				boolean sufficientInterval = false;
				if (activity != null) {
					// Throttles the check to once per hour (3600000 ms) per activity: a load 30
					// minutes after the last check skips it, while one 61 minutes after runs it
					// and resets the stamp.
					if (activity.lastAlarmCheckTime + 3600000L < System.currentTimeMillis()) {
						sufficientInterval = true;
						activity.lastAlarmCheckTime = System.currentTimeMillis();
						alarmListFragment.getAlarmStore().verifyAlarmSubset(10, true);
					}
				}
				// The search with an empty string supplies the list; its result is cast to
				// Object[] here for the count and again in applyResult for the adapter.
				this.result = alarmListFragment.getAlarmStore().searchAlarms("");
				// The analytics event is sent only on loads that ran the hourly check, so this
				// path logs at most once per hour.
				if (sufficientInterval) {
					String typeName = "free_";
					// Any nonzero removeTime in the statistics preferences marks the user as paid,
					// giving labels such as "paid_6-10" instead of "free_6-10".
					if (alarmListFragment.hostActivity.createDeviceProtectedStorageContext().getSharedPreferences("ApplicationStatisticsPreferences", Context.MODE_PRIVATE).getLong("removeTime", 0) != 0) {
						typeName = "paid_";
					}
					Bundle bundle = new Bundle();
					bundle.putString("item_name", typeName + rangeLabel(((Object[])this.result).length));
					// The lifetime counter uses the same buckets; a missing alarmCounter reads as
					// 0 and gives "free_0" or "paid_0".
					bundle.putString("lifetime_active_alarms", typeName + rangeLabel(alarmListFragment.hostActivity.createDeviceProtectedStorageContext().getSharedPreferences("ApplicationStatisticsPreferences", Context.MODE_PRIVATE).getInt("alarmCounter", 0)));
					Utility.logAnalyticsEvent(alarmListFragment.hostActivity, "alarm_list_size", bundle);
				}
				break;
			case 1:
				TimerFragment timerFragment = (TimerFragment) this.target;
				final MainActivity activity2 = (MainActivity) timerFragment.k();
				if (activity2 != null) {
					// Same hourly throttle as the alarm branch, tracked in its own timestamp on
					// the activity.
					if (activity2.lastTimerCheckTime + 3600000L < System.currentTimeMillis()) {
						activity2.lastTimerCheckTime = System.currentTimeMillis();
						TimerManager timerManager = timerFragment.getTimerManager();
						// The id set, trigger times and rescheduling are read and changed while
						// holding TimerManager.lock, so other code that takes the lock cannot
						// alter the timers midway.
						synchronized(TimerManager.lock) {
							// With ten or more active timers they are rescheduled one by one in
							// trigger order instead of going through verifyActiveTimers.
							if (TimerManager.getActiveTimerIds().size() >= 10) {
								final TreeSet<String> activeTimersIds = TimerManager.getActiveTimerIds();
								// Keys are trigger times, so iteration runs from earliest to
								// latest; two timers with the same trigger time share one key and
								// only the id put last is kept.
								final TreeMap<Long, String> activeTimers = new TreeMap<>();
								for (String timerId : activeTimersIds) {
									// The timer that AlarmService is currently handling is left
									// out of the rescheduling.
									if (timerId.equals(AlarmService.activeEventId)) {
										continue;
									}
									activeTimers.put(Long.valueOf(TimerManager.getTimerValue(timerId, "timerTriggerTimeInMillis")), timerId);
								}
								int index = 0;
								for (Long key : activeTimers.keySet()) {
									// The counter is checked before scheduling and breaks only
									// once it exceeds 10, so the timers at indexes 0 through 10
									// are scheduled.
									if (index > 10) {
										break;
									}
									timerManager.scheduleSystemTimer(activeTimers.get(key), false, false);
									index++;
								}
							}
							else {
								// Below ten active timers the whole set goes through
								// verifyActiveTimers instead.
								timerManager.verifyActiveTimers(null);
							}
						}
					}
				}
				// The sorted ids are fetched whether or not a check ran, so each load still
				// refreshes the list.
				this.result = timerFragment.getTimerManager().getSortedTimerIds();
				break;
			case 2:
				// The preference name comes from result, so it must be set before execute; a null
				// result throws NullPointerException here.
				AlarmStore.clearAlarmPrefs((AlarmStore) this.target, this.result.toString(), true);
				break;
			case 3:
				final TimerManager timerManager = ((TimerManager)this.target);
				String preferencesName = this.result.toString();
				Context context = timerManager.context;
				// Both this step and the file path below use the device-protected storage context,
				// so they refer to the same storage area.
				SharedPreferences sharedPrefs = context.createDeviceProtectedStorageContext().getSharedPreferences(preferencesName, Context.MODE_PRIVATE);
				//noinspection ResultOfMethodCallIgnored
				sharedPrefs.edit().clear().commit();
				// A short pause follows the synchronous commit before the file is removed; an
				// interrupt only ends the pause early.
				try {
					Thread.sleep(50);
				} catch (InterruptedException e) {
				}
				// The path is the parent of filesDir plus /shared_prefs/, and the file is the
				// preference name with ".xml" appended.
				File sharedPreferenceDirectory = new File(context.createDeviceProtectedStorageContext().getFilesDir().getParent() + "/shared_prefs/");
				File prefsFile = new File(sharedPreferenceDirectory, StringUtils.concat(preferencesName, ".xml"));
				// The return value is ignored, so a file that is already gone is not reported.
				prefsFile.delete();
				break;
			default:
				ScreensaverView screensaverView = (ScreensaverView) this.target;
				// A fresh store and manager are built from the view's context for this one lookup.
				final AlarmStore alarmStore = new AlarmStore(screensaverView.context);
				final TimerManager timerManager2 = new TimerManager(screensaverView.context);
				Long nextAlarmTime = alarmStore.getNextTriggerMillis();
				Long timerTriggerTime = timerManager2.getNextTriggerTime();
				// Picks the earlier time: a null alarm gives the timer time (which may itself be
				// null), a null timer gives the alarm time, alarm 5000 with timer 3000 gives 3000,
				// and equal times keep the alarm.
				if (nextAlarmTime == null || (timerTriggerTime != null && nextAlarmTime > timerTriggerTime)) {
					this.result = timerTriggerTime;
				} else {
					this.result = nextAlarmTime;
				}
				break;
		}
	}

	/**
	 * Runs on the main thread through onPostExecute, where the parameter is always null and is
	 * only passed to the superclass; each branch builds its views from the result that doWork left
	 * for the same mode.
	 */
	public final void applyResult(Void result) {
		switch (mode) {
			case 0: {
				super.onPostExecute(result);
				AlarmListFragment alarmListFragment = (AlarmListFragment) target;
				// Skips all view setup once the activity is gone or finishing, or the fragment is being removed.
				if (alarmListFragment.k() == null || alarmListFragment.k().isFinishing() ||
						alarmListFragment.k().isDestroyed() ||
						alarmListFragment.isRemoving()) {
					return;
				}
				// Hides the loading indicator now that the data is ready.
				alarmListFragment.progressLayout.clearAnimation();
				alarmListFragment.progressLayout.setVisibility(View.GONE);
				boolean multiWindowMode = alarmListFragment.k().isInMultiWindowMode();
				alarmListFragment.alarmListView = alarmListFragment.k().findViewById(R.id.listViewAlarms);
				View bar = alarmListFragment.k().getLayoutInflater().inflate(R.layout.fragment_alarm_header, null);
				// The header is added before setAdapter, the order ListView requires on older
				// platform releases.
				alarmListFragment.alarmListView.addHeaderView(bar);
				// The adapter gets the alarm array from doWork and the multi-window flag read just
				// above.
				final AlarmListAdapter alarmAdapter = new AlarmListAdapter(alarmListFragment.hostActivity, alarmListFragment.k(), (Object[]) this.result, multiWindowMode);
				alarmListFragment.alarmListView.setAdapter(alarmAdapter);
				// In landscape the start and end padding are multiplied by 4, so 16 px on each
				// side becomes 64 px; top and bottom stay unchanged.
				if (Utility.isLandscape(alarmListFragment.k())) {
					final int densityMultiplier = 4;
					alarmListFragment.alarmListView.setPaddingRelative(alarmListFragment.alarmListView.getPaddingStart() * densityMultiplier,
							alarmListFragment.alarmListView.getPaddingTop(),
							alarmListFragment.alarmListView.getPaddingEnd() * densityMultiplier,
							alarmListFragment.alarmListView.getPaddingBottom());
				}
				TextView noAlarmsTextView = alarmListFragment.k().findViewById(R.id.textNoAlarms);
				final TextFitter appTheme = new TextFitter(alarmListFragment.k());
				// The empty-list message is fitted starting from size 19 in landscape and 22 in
				// portrait.
				int landscapeDp = 19;
				if (!Utility.isLandscape(alarmListFragment.k())) {
					landscapeDp = 22;
				}
				appTheme.fitText(noAlarmsTextView, landscapeDp, 0.75f, alarmListFragment.q(R.string.alarm_no_alarms_found));
				final LinearLayout linearLayout = alarmListFragment.k().findViewById(R.id.emptyLinearLayout);
				alarmListFragment.alarmListView.setEmptyView(linearLayout);
				alarmListFragment.emptyAnimation = alarmListFragment.k().findViewById(R.id.lottieEmptyAnimationView);
				linearLayout.addOnLayoutChangeListener(new EmptyViewLayoutListener(this, 0));
				alarmListFragment.alarmListView.addOnLayoutChangeListener(new EmptyViewLayoutListener(this, 1));
				// get all of the header views
				alarmListFragment.contentRoot = bar.findViewById(R.id.linearLayoutAlarmFragment);
				alarmListFragment.emptyStateText = bar.findViewById(R.id.textViewNoAlarms);
				alarmListFragment.timeText = bar.findViewById(R.id.textViewNextAlarm);
				alarmListFragment.labelText = bar.findViewById(R.id.textViewNextAlarmTimeTo);
				alarmListFragment.doNotDisturbText = bar.findViewById(R.id.textViewDoNotDisturb);
				alarmListFragment.emptyImage = bar.findViewById(R.id.imageViewNoAlarms);
				alarmListFragment.alarmIconAnimation = bar.findViewById(R.id.lottieAnimationView);
				alarmListFragment.alarmListContainer = bar.findViewById(R.id.linearLayoutActiveAlarms);
				alarmListFragment.emptyStateContainer = bar.findViewById(R.id.linearLayoutNoAlarms);
				alarmListFragment.silentModeBanner = bar.findViewById(R.id.linearLayoutDoNotDisturbEnabled);
				alarmListFragment.normalModeBanner = bar.findViewById(R.id.linearLayoutDoNotDisturbDisabled);
				// When the app font preference is "2", both header texts grow by 2: 24 becomes 26
				// and 26 becomes 28.
				final String stringPref = SettingsManager.getStringPref(alarmListFragment.hostActivity, "pref_general_AppFont");
				int densityAdd = 0;
				if (stringPref.equals("2")) {
					densityAdd += 2;
				}
				final int firstTextFontDp = 24 + densityAdd;
				appTheme.fitText(alarmListFragment.emptyStateText, firstTextFontDp, 0.7f, alarmListFragment.q(R.string.no_alarms_set));
				int thirdTextFontDp = 26 + densityAdd;
				appTheme.fitText(alarmListFragment.doNotDisturbText, thirdTextFontDp, 0.7f, alarmListFragment.q(R.string.menu_silent_mode));
				alarmListFragment.alarmListView.setOnItemClickListener(new ItemClickListener(alarmListFragment, 1));
				// refreshContent runs only after every header field above has been assigned.
				alarmListFragment.refreshContent(true, false);
				alarmListFragment.prefsListener = new PreferenceChangeListener(this, 1);
				// The preference listener is always created but registered only while the fragment
				// is not paused.
				if (alarmListFragment.k() != null && !alarmListFragment.isPaused) {
					alarmListFragment.prefs.registerOnSharedPreferenceChangeListener(alarmListFragment.prefsListener);
				}
				if (alarmListFragment.alarmFab != null) {
					alarmListFragment.alarmFab.setOnClickListener(new AlarmFabClickListener(alarmListFragment, 0));
				}
				// Modal multiple choice lets a long press start a selection action mode, handled
				// by the callback set next.
				alarmListFragment.alarmListView.setChoiceMode(AbsListView.CHOICE_MODE_MULTIPLE_MODAL);
				alarmListFragment.alarmListView.setMultiChoiceModeListener(new MultiSelectModeCallback(this, 0));
				// Set last, so animateEnabled becomes true only once the whole list setup has
				// finished.
				alarmListFragment.animateEnabled = true;
				break;
			}
			case 1: {
				super.onPostExecute(result);
				TimerFragment timerFragment = (TimerFragment) target;
				if (timerFragment.k() == null || timerFragment.k().isFinishing() ||
						timerFragment.k().isDestroyed() ||
						timerFragment.isRemoving()) {
					return;
				}
				if (timerFragment.addTimerFab != null) {
					timerFragment.addTimerFab.setOnClickListener(new TimerFabClickListener(timerFragment, 1));
					// A pending timer shortcut is used once: the action is cleared before the
					// simulated FAB click so later loads do not repeat it, and the current timer
					// state is reset first.
					if ("com.midara.alarmclock.timer-shortcut".equals(MainActivity.shortcutAction)) {
						MainActivity.shortcutAction = "";
						TimerManager.setEnabled(false);
						TimerManager.clearCurrentTimerName();
						timerFragment.addTimerFab.callOnClick();
					}
				}
				timerFragment.timerList = timerFragment.k().findViewById(R.id.listViewTimers);
				View bar = timerFragment.k().getLayoutInflater().inflate(R.layout.fragment_timer_header, null);
				timerFragment.timerList.addHeaderView(bar);
				// The timer adapter receives the sorted ids from doWork as an array.
				final TimerListAdapter timerAdapter = new TimerListAdapter(timerFragment.hostActivity, timerFragment.k(), (Object[]) this.result);
				timerFragment.timerList.setAdapter(timerAdapter);
				if (Utility.isLandscape(timerFragment.k())) {
					final int densityMultiplier = 4;
					timerFragment.timerList.setPaddingRelative(timerFragment.timerList.getPaddingStart() * densityMultiplier,
							timerFragment.timerList.getPaddingTop(),
							timerFragment.timerList.getPaddingEnd() * densityMultiplier,
							timerFragment.timerList.getPaddingBottom());
				}
				TextView noTimersTextView = timerFragment.k().findViewById(R.id.textNoTimers);
				final TextFitter appTheme = new TextFitter(timerFragment.k());
				int landscapeDp = 19;
				if (!Utility.isLandscape(timerFragment.k())) {
					landscapeDp = 22;
				}
				appTheme.fitText(noTimersTextView, landscapeDp, 0.75f, timerFragment.q(R.string.timer_no_timers_found));
				final LinearLayout linearLayout = timerFragment.k().findViewById(R.id.emptyTimerLinearLayout);
				timerFragment.timerList.setEmptyView(linearLayout);
				timerFragment.emptyAnimation = timerFragment.k().findViewById(R.id.lottieTimerEmptyAnimationView);
				linearLayout.addOnLayoutChangeListener(new TimerLayoutListener(this, 0));
				timerFragment.timerList.addOnLayoutChangeListener(new TimerLayoutListener(this, 1));
				timerFragment.timersContainer = bar.findViewById(R.id.linearLayoutTimerFragment);
				timerFragment.silentModeContainer = bar.findViewById(R.id.linearLayoutDoNotDisturbEnabled);
				timerFragment.nextTimerIcon = bar.findViewById(R.id.imageViewNextTimer);
				// The next-timer icon starts hidden; updateNextTimerView runs further down once
				// the header views are assigned.
				timerFragment.nextTimerIcon.setVisibility(View.INVISIBLE);
				timerFragment.noTimersText = bar.findViewById(R.id.textViewNoTimers);
				// Both header texts take the theme's colorPrimary.
				final int accentColor = Logger2.getThemeColor(timerFragment.hostActivity, R.attr.colorPrimary);
				timerFragment.noTimersText.setTextColor(accentColor);
				timerFragment.nextTimerText = bar.findViewById(R.id.textViewNextTimer);
				timerFragment.nextTimerText.setTextColor(accentColor);
				appTheme.fitText(timerFragment.noTimersText, 24, 0.7f, timerFragment.q(R.string.no_timers_set));
				final TextView doNotDisturbTextView = bar.findViewById(R.id.textViewDoNotDisturb);
				appTheme.fitText(doNotDisturbTextView, 24, 0.7f, timerFragment.q(R.string.menu_silent_mode));
				timerFragment.timerList.setOnItemClickListener(new ItemClickListener(timerFragment, 2));
				timerFragment.updateNextTimerView(true);
				timerFragment.preferenceListener = new PreferenceChangeListener(this, 2);
				// Same pause rule as the alarm list for registering the preference listener.
				if (timerFragment.k() != null && !timerFragment.paused) {
					timerFragment.timerPreferences.registerOnSharedPreferenceChangeListener(timerFragment.preferenceListener);
				}
				timerFragment.timerList.setChoiceMode(AbsListView.CHOICE_MODE_MULTIPLE_MODAL);
				timerFragment.timerList.setMultiChoiceModeListener(new MultiSelectModeCallback(this, 1));
				// Set last, after every setup step above has run.
				timerFragment.listAttached = true;
				break;
			}
			default: {
				super.onPostExecute(result);
				// Null when doWork found neither an alarm nor a timer; then the screensaver is
				// left unchanged.
				Long theTime = (Long) this.result;
				if (theTime != null) {
					ScreensaverView screensaverView = (ScreensaverView) target;
					// A paused screensaver is not updated.
					if (!screensaverView.paused) {
						final Context context = screensaverView.context;
						String timestamp = null;
						long nextTriggerTime = theTime;
						// Times within 86340000 ms (23 h 59 min) from now show only the clock
						// time, such as "7:30 PM" or "19:30" for a trigger a few hours ahead;
						// later times go through formatDateTime.
						if (nextTriggerTime <= System.currentTimeMillis() + 86340000L) {
							// get the date/time format
							String timeFormatString;
							if (Utility.useTwelveHourFormat(context)) {
								timeFormatString = "h:mm a";
							}
							else {
								timeFormatString = "HH:mm";
							}
							// getBestDateTimePattern adapts the skeleton to the default locale's
							// field order and separators.
							String localizedPattern = DateFormat.getBestDateTimePattern(Locale.getDefault(), timeFormatString);
							timestamp = (String) DateFormat.format(localizedPattern, new Date(nextTriggerTime));
						}
						else {
							timestamp = TextFitter.formatDateTime(context, nextTriggerTime);
						}
						final TextView viewById = screensaverView.clockContainer.findViewById(R.id.screensaverTextNextAlarm);
						viewById.setText(timestamp);
						screensaverView.clockContainer.findViewById(R.id.linearLayoutNextAlarm).setVisibility(View.VISIBLE);
					}
				}
				break;
			}
		}
	}

	/**
	 * The work is kept in result rather than returned, so the value handed to onPostExecute is
	 * always null.
	 */
	@Override
	public final Object doInBackground(Object[] voids) {
		doWork();
		return null;
	}

	/**
	 * Only modes 0, 1 and 4 touch views; modes 2, 3 and any other mode only call the superclass,
	 * so applyResult's screensaver branch is reached here only with mode 4.
	 */
	@Override
	public final void onPostExecute(Object result) {
		switch (mode) {
			case 0:
			case 1:
			case 4:
				applyResult((Void) result);
				break;
			default:
				super.onPostExecute(result);
				break;
		}
	}
}
