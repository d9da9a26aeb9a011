/*
 * Runs one of seven small jobs chosen by taskId, each casting target to the type its case expects
 * and reading flag as that job's boolean input. Cases 0 to 3 hand work to ad and measurement
 * objects, case 4 starts text-to-speech for a running alarm, and case 5 enables or dims a
 * preference's test button. Any other id refreshes an alarm detail screen's skip indicator and its
 * time-until text. The runner is built once and run later, so target and flag must suit the chosen
 * id; a target of another type fails with ClassCastException inside run.
 */
package app.ads.internal;

import android.content.Context;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.widget.RelativeLayout;

import com.google.android.gms.internal.ads.zzare;
import com.google.android.gms.internal.ads.zzarg;
import com.google.android.gms.internal.ads.zzaus;
import com.midara.alarmclock.R;
import com.midara.alarmclock.services.AlarmService;
import com.midara.alarmclock.utils.CustomSpeakTestPreference;
import com.midara.alarmclock.views.AlarmDetailsActivity;

import app.alarm.AlarmStore;

import app.compat.Utility;

import app.signals.h0_2;

import alarm.listeners.SpeechInitListener;

import transition.TransitionHelper;
import transition.ContentTransition;

import java.util.Calendar;
import java.util.Iterator;
import java.util.TreeMap;
import java.util.TreeSet;

import app.events.f2_2;
import app.events.l1_2;
import app.events.n0_2;
import app.events.u0_2;

import app.ads.internal.g_2;

import app.logging.Logger2;

import x6.a_2;

public final class TaskRunner implements Runnable {
    /**
     * The receiver of the job; its runtime type must be the one that the case for taskId casts to.
     */
    public final Object target;
    public final boolean flag;
    /**
     * Selects the case in run: 0 to 5 each pick a fixed job, and any other value falls through to
     * the alarm details refresh.
     */
    public final int taskId;

    public TaskRunner(int taskId, Object target, boolean flag) {
        this.taskId = taskId;
        this.target = target;
        this.flag = flag;
    }

    @Override
    public final void run() {
        switch (this.taskId) {
            case 0: {
                g_2 signalHolder = (g_2) this.target;
                boolean isEnabled = this.flag;
                // getClass() throws NullPointerException on a null holder here, which happens
                // before the timer starts and outside the catch below.
                signalHolder.getClass();
                // Start time, so that a failure can report how long the attempt ran.
                long startMillis = System.currentTimeMillis();
                try {
                    Context context = signalHolder.J;
                    a_2 versionInfo = signalHolder.L;
                    boolean settingFlag = signalHolder.M;
                    zzare builder = zzarg.zza();
                    builder.zza(isEnabled);
                    builder.zzb(versionInfo.a);
                    zzarg request = (zzarg) builder.zzbn();
                    // Prefers the application context and falls back to the given context when
                    // getApplicationContext returns null.
                    Context applicationContext = context.getApplicationContext();
                    if (applicationContext == null) {
                        applicationContext = context;
                    }
                    zzaus.zza(applicationContext, request, settingFlag).zzp();
                    return;
                } catch (NullPointerException e) {
                    signalHolder.H.zzc(2027, System.currentTimeMillis() - startMillis, e);
                    return;
                }
            }
            case 1: {
                ((h0_2) this.target).e(this.flag, false);
                return;
            }
            case 2: {
                u0_2 task = (u0_2) this.target;
                task.a.A();
                return;
            }
            case 3: {
                f2_2 handler = (f2_2) this.target;
                // Read before a0 changes, so the checks below can tell whether setting the default
                // changed what e() reports.
                boolean wasEnabled = ((l1_2) handler.b).e();
                l1_2 measurement = (l1_2) handler.b;
                // A null a0 counts as false.
                boolean previousDefault = measurement.a0 != null && measurement.a0;
                boolean newDefault = this.flag;
                ((l1_2) handler.b).a0 = Boolean.valueOf(newDefault);
                // Setting the same value again is only logged, and the flow continues past this
                // point.
                if (previousDefault == newDefault) {
                    n0_2 log = ((l1_2) handler.b).I;
                    l1_2.d(log);
                    log.O.c("Default data collection state already set to", Boolean.valueOf(newDefault));
                }

                // Takes the quiet path only when e() flipped and now matches the new default;
                // every other outcome logs the mismatch first, and V() runs on both paths.
                if (((l1_2) handler.b).e() != wasEnabled) {
                    boolean nowEnabled = ((l1_2) handler.b).e();
                    l1_2 current = (l1_2) handler.b;
                    if (nowEnabled == (current.a0 != null && current.a0)) {
                        handler.V();
                        return;
                    }
                }

                n0_2 log = ((l1_2) handler.b).I;
                l1_2.d(log);
                log.L.a(Boolean.valueOf(newDefault), "Default data collection is different than actual status", Boolean.valueOf(wasEnabled));
                handler.V();
                return;
            }

            case 4: {
                // Speech starts only while an event is active, the service has an alarm key and it
                // is not finished; otherwise this job does nothing.
                if (AlarmService.activeEventId != null) {
                    AlarmService service = (AlarmService) this.target;
                    if (service.alarmKey != null) {
                        if (!service.finished) {
                            // speakStartMillis is stamped only on the first speak, so later
                            // repeats keep the original start time.
                            if (service.isFirstSpeak) {
                                service.isFirstSpeak = false;
                                service.speakStartMillis = System.currentTimeMillis();
                            }
                            // The init listener receives this runner, and the engine comes from
                            // Utility.getSpeakEngine.
                            service.textToSpeech = new TextToSpeech(service, new SpeechInitListener(this), Utility.getSpeakEngine(service));
                        }
                    }
                }
                return;
            }
            case 5: {
                CustomSpeakTestPreference preference = (CustomSpeakTestPreference) this.target;
                View testButton = preference.testButton;
                if (testButton != null) {
                    boolean enabled = this.flag;
                    // A disabled button stays visible but is drawn at 40 percent opacity.
                    testButton.setEnabled(enabled);
                    preference.testButton.setAlpha(enabled ? 1.0F : 0.4F);
                }
                return;
            }
            default: {
                AlarmDetailsActivity activity = (AlarmDetailsActivity) this.target;
                String alarmId = activity.alarmId;
                boolean animate = this.flag;
                // The indicator shows while the stored skip time lies in the future; a null
                // alarmId or a past skip time hides it. The stored value is a string parsed as a
                // long, so a non-numeric value throws NumberFormatException.
                if (alarmId != null && Long.valueOf(activity.getAlarmStore().getAlarmField(activity.alarmId, "alarmSkipTimeMillis")) > System.currentTimeMillis()) {
                    activity.skipIndicator.setVisibility(View.VISIBLE);
                } else {
                    // The transition runs only when animating and the indicator is currently
                    // visible or invisible, so hiding an indicator that is already gone does not
                    // animate.
                    if (animate && activity.skipIndicator.getVisibility() != View.GONE) {
                        RelativeLayout rootLayout = (RelativeLayout) activity.findViewById(R.id.relativeLayoutDetailsRoot);
                        ContentTransition transition = new ContentTransition();
                        transition.p(activity.timeUntilText, true);
                        TransitionHelper.a(rootLayout, transition);
                    }
                    activity.skipIndicator.setVisibility(View.GONE);
                }

                int hour = activity.timePicker.getCurrentHour();
                int minute = activity.timePicker.getCurrentMinute();
                // A copy, so clearing it below leaves activity.repeatDays intact.
                TreeSet days = new TreeSet(activity.repeatDays);
                long now = System.currentTimeMillis();
                long limitMillis = 0L;
                // Any alarm type other than 0 ignores repeat days; when dates are selected it also
                // caps the search at the earliest of them.
                if (Integer.valueOf(activity.alarmSettings.get("alarmType").toString()) != 0) {
                    if (!activity.selectedDates.isEmpty()) {
                        // Keyed by epoch millis, so firstKey gives the earliest selected date
                        // whatever the set's order; two dates with equal millis keep only the one
                        // put last.
                        TreeMap datesByTime = new TreeMap();
                        Iterator dateIterator = activity.selectedDates.iterator();

                        while (dateIterator.hasNext()) {
                            Calendar date = (Calendar) dateIterator.next();
                            datesByTime.put(date.getTimeInMillis(), date);
                        }

                        Object firstKey = datesByTime.firstKey();
                        Calendar firstDate = (Calendar) datesByTime.get(firstKey);
                        // Starts from the current instant, then applies the picker's hour and
                        // minute and the earliest date's day, month and year, with seconds and
                        // millis zeroed.
                        Calendar trigger = Calendar.getInstance();
                        trigger.set(Calendar.MILLISECOND, 0);
                        trigger.set(Calendar.SECOND, 0);
                        trigger.set(Calendar.MINUTE, minute);
                        trigger.set(Calendar.HOUR_OF_DAY, hour);
                        trigger.set(Calendar.DAY_OF_MONTH, firstDate.get(Calendar.DAY_OF_MONTH));
                        trigger.set(Calendar.MONTH, firstDate.get(Calendar.MONTH));
                        trigger.set(Calendar.YEAR, firstDate.get(Calendar.YEAR));
                        // A trigger less than 100 ms ahead counts as past and shows an error
                        // instead of a countdown.
                        if (trigger.getTimeInMillis() < now + 100L) {
                            String message = activity.getString(R.string.settings_alarm_type_calendar_must_be_in_future);
                            // Returns early when the error is already shown, so repeated calls do
                            // not restyle or re-animate the label.
                            if (message.contentEquals(activity.timeUntilText.getText())) {
                                return;
                            }

                            int errorColor = Logger2.resolveColor(activity, R.attr.colorTextError);
                            activity.timeUntilText.setText(message);
                            activity.timeUntilText.setTextColor(errorColor);
                            AlarmDetailsActivity.updateTimeUntilStyle(activity, activity.timeUntilText, errorColor);
                            if (animate) {
                                AlarmDetailsActivity.animateTimeUntil(activity);
                            }

                            return;
                        }

                        // Moves to 00:00:00 of that day and steps back one second, so a 07:30
                        // trigger on the earliest day yields 23:59:59 of the day before as
                        // limitMillis.
                        trigger.set(Calendar.MINUTE, 0);
                        trigger.set(Calendar.HOUR_OF_DAY, 0);
                        trigger.add(Calendar.SECOND, -1);
                        limitMillis = trigger.getTimeInMillis();
                    }
                    // Repeat days are dropped for these types even when no date is selected, and
                    // in that case limitMillis stays 0.
                    days.clear();
                }

                // Parentheses are stripped from the formatted text so that the label shows only
                // the countdown.
                String timeUntil = AlarmStore.getTimeUntilAlarmText(activity, AlarmStore.calculateNextTriggerCalendar(hour, minute, days, now, limitMillis), false).replace("(", "").replace(")", "").trim();
                // The label is restyled and animated only when its text actually changes.
                if (!timeUntil.contentEquals(activity.timeUntilText.getText())) {
                    int inactiveColor = Logger2.resolveColor(activity, R.attr.colorTextInactive);
                    activity.timeUntilText.setText(timeUntil);
                    activity.timeUntilText.setTextColor(inactiveColor);
                    AlarmDetailsActivity.updateTimeUntilStyle(activity, activity.timeUntilText, inactiveColor);
                    if (animate) {
                        AlarmDetailsActivity.animateTimeUntil(activity);
                    }
                }

                return;
            }
        }
    }
}
