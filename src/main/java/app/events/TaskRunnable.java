/*
 * Runs one of many unrelated jobs, chosen by an integer task type, on whatever thread executes it.
 * The jobs include measurement consent and session-id handling, setting up upload components,
 * completing a future-backed callback, alarm-list and reminder UI, billing error display,
 * post-dismiss weather display, and draining a task queue. The constructors only store the type
 * and two untyped payloads. run() casts primary and secondary to the types its case expects, so
 * each call site must pair a type number with matching objects or a ClassCastException follows.
 * The queue-draining default branch reuses the mutable primary field to hold the next task, and
 * toString() is customised only for type 10.
 */
package app.events;

import android.app.PendingIntent;
import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.BaseBundle;
import android.os.Build;
import android.os.RemoteException;
import android.transition.TransitionManager;
import android.util.SparseArray;
import android.view.View;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import com.applandeo.materialcalendarview.CalendarView;
import com.google.android.gms.internal.measurement.zzdo;
import com.google.android.gms.measurement.internal.AppMeasurementDynamiteService;
import com.google.android.material.snackbar.SnackbarContentLayout;
import com.google.firebase.auth.FirebaseAuth;
import com.midara.alarmclock.R;
import com.midara.alarmclock.services.AlarmReminderJobService;
import com.midara.alarmclock.services.AlarmService;
import com.midara.alarmclock.utils.CustomSpeakTestPreference;
import com.midara.alarmclock.views.AlarmDetailsActivity;
import com.midara.alarmclock.views.BackupRestoreActivity;
import com.midara.alarmclock.views.RemoveAdsActivity;
import com.midara.alarmclock.views.SettingsActivity;
import com.midara.alarmclock.views.SilentModeActivity;

import app.alarm.AlarmStore;
import app.alarm.SettingsManager;
import app.alarm.notification.AlarmNotifier;
import app.notifications.CompatHelper;
import app.alarm.ui2.Colors;
import app.alarm.ui2.ToastUtils;
import app.alarm.ui2.WeatherResponse;
import app.ads.internal.TaskRunner;
import app.compat.Utility;
import app.alarmclock.util.AppUtils;
import app.listeners.DetailsHolder;
import app.listeners.DismissActivity;
import app.listeners.RemoveAdsBillingListener;
import app.logging.Logger2;
import app.common.AlarmHolder;
import alarm.scheduling.AlarmScheduler;
import app.text.TextFitter;
import alarm.list.TimeZoneAdapter;
import alarm.listeners.SpeechInitListener;
import alarmui.AlarmListFragment;
import alarmui.OneShotClickListener;
import alarmui.TimestampUpdater;

import app.events.a1_2;
import app.events.a3_2;
import app.events.d0_2;
import app.events.e1_2;
import app.events.e_2;
import app.events.f2_2;
import app.events.h3_2;
import app.events.i0_2;
import app.events.i_2;
import app.events.k3_2;
import app.events.l1_2;
import app.events.l4_2;
import app.events.m4_2;
import app.events.n0_2;
import app.events.o_2;
import app.events.s3_2;
import app.events.t3_2;
import app.events.u0_2;
import app.events.v2_2;
import app.events.w1_2;
import app.events.w_2;
import app.events.x0_2;
import app.events.x1_2;
import app.events.x2_2;
import app.events.y0_2;
import app.events.z2_2;
import app.events.z3_2;
import app.events.z_2;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

public final class TaskRunnable implements Runnable {
    /**
     * Selects the branch in run() and in toString(). Values 0 to 27 have their own cases; any
     * other value, negative ones included, falls to the queue-draining default.
     */
    public final int taskType;
    /**
     * Not final because the default branch of run() overwrites it with each task it pulls from the
     * queue, so after a yield the runnable resumes at the stored task.
     */
    public Object primary;
    public final Object secondary;

    /**
     * Stores the task type and both payloads unchanged; nothing is validated until run() casts
     * them.
     */
    public TaskRunnable(int taskType, Object primary, Object secondary) {
        this.taskType = taskType;
        this.primary = primary;
        this.secondary = secondary;
    }

    /**
     * Fills the same fields as the first constructor but takes its arguments in reverse order, so
     * check the order at any new call site.
     */
    public TaskRunnable(Object secondary, Object primary, int taskType) {
        this.taskType = taskType;
        this.primary = primary;
        this.secondary = secondary;
    }

    /**
     * Fixes the type at 8, which makes run() append the given runnable to the service's pending
     * list.
     */
    public TaskRunnable(z3_2 primary, Runnable secondary) {
        this.taskType = 8;
        this.primary = primary;
        this.secondary = secondary;
    }

    @Override
    public final void run() {
        // Locals shared by several cases: i is the argument passed to z2_2 in case 4, i3 starts at
        // 4 (View.INVISIBLE) for case 23, and i4 counts drained tasks in the default branch.
        int i = 1;
        int i3 = 4;
        int i4 = 0;
        switch (this.taskType) {
            case 0:
                // Does its work only on API 30 and above; on older devices the list is ignored
                // after l() has been called.
                f2_2 host = (f2_2) this.primary;
                List<s3_2> list = (List) this.secondary;
                host.l();
                if (Build.VERSION.SDK_INT >= 30) {
                    // The SparseArray maps each record's c key to a stored long that the record's
                    // b value must exceed.
                    SparseArray<Long> v = host.j().v();
                    Iterator it = list.iterator();
                    while (it.hasNext()) {
                        s3_2 eventRecord = (s3_2) it.next();
                        // Skip records that are not newer than the stored value
                        if (v.contains(eventRecord.c) && v.get(eventRecord.c) >= eventRecord.b) {
                            continue;
                        }
                        host.P().add(eventRecord);
                    }
                    // U() is called once, after the whole list has been examined, not once per
                    // added record.
                    host.U();
                }
                return;
            case 1:
                // Replaces Q with the new string whether or not it changed.
                z_2 hostBase = (f2_2) this.primary;
                String newValue = (String) this.secondary;
                i0_2 appInfo = hostBase.m();
                String oldValue = appInfo.Q;
                // x() is triggered only when a non-null earlier value differs, so the first
                // assignment from null, or assigning an equal string, does not call it.
                boolean changed = oldValue != null && !oldValue.equals(newValue);
                appInfo.Q = newValue;
                if (changed) {
                    hostBase.m().x();
                }
                return;
            case 2:
                // The session id is used only when analytics storage consent is granted, q(now)
                // returns false and the stored value is nonzero; every other path reports null to
                // the callback.
                m0.g_2 app = ((f2_2) this.primary).r();
                zzdo callback = (zzdo) this.secondary;
                Long l2 = null;
                if (!app.j().w().i(w1_2.ANALYTICS_STORAGE)) {
                    app.zzj().L.b("Analytics storage consent denied; will not get session id");
                } else {
                    x0_2 j = app.j();
                    if (!j.q(System.currentTimeMillis()) && app.j().S.a() != 0) {
                        l2 = Long.valueOf(app.j().S.a());
                    }
                }
                // A found id goes to the callback through G on the l4_2 object, after l1_2.c has
                // been called on it.
                if (l2 != null) {
                    l4_2 utils = ((l1_2) ((f2_2) this.primary).b).L;
                    l1_2.c(utils);
                    utils.G(callback, l2.longValue());
                } else {
                    // The null reply crosses a binder, so a RemoteException is logged here rather
                    // than rethrown, and the runnable still returns normally.
                    try {
                        callback.zza(null);
                    } catch (RemoteException e) {
                        n0_2 logger = ((l1_2) ((f2_2) this.primary).b).I;
                        l1_2.d(logger);
                        logger.G.c("getSessionId failed with exception", e);
                    }
                }
                return;
            case 3:
                f2_2 host2 = (f2_2) this.primary;
                host2.x((Boolean) this.secondary, true);
                return;
            case 4:
                // Compares the proposed DMA consent with the stored one, parsed from shared
                // preferences, using x1_2.h on their a fields.
                x0_2 j2 = ((f2_2) this.primary).j();
                o_2 consent = (o_2) this.secondary;
                j2.l();
                j2.l();
                o_2 storedConsent = o_2.c(j2.u().getString("dma_consent_settings", null));
                if (x1_2.h(consent.a, storedConsent.a)) {
                    // apply() writes the preference asynchronously, so a read made right after
                    // this may still see the old string.
                    SharedPreferences.Editor edit = j2.u().edit();
                    edit.putString("dma_consent_settings", consent.b);
                    edit.apply();
                    ((f2_2) this.primary).zzj().O.c("Setting DMA consent(FE)", (o_2) this.secondary);
                    a3_2 q = ((f2_2) this.primary).q();
                    q.l();
                    q.s();
                    // When E() is false, or p0() is at least 241200, a z2_2 task built with
                    // argument 1 is passed to v(); otherwise z(false) is called instead. Both
                    // calls follow l() and s().
                    if (!q.E() || q.k().p0() >= 241200) {
                        a3_2 q2 = ((f2_2) this.primary).q();
                        q2.l();
                        q2.s();
                        q2.v(new z2_2(q2, i));
                    } else {
                        ((f2_2) this.primary).q().z(false);
                    }
                } else {
                    ((f2_2) this.primary).zzj().M.c("Lower precedence consent source ignored, proposed source",
                            Integer.valueOf(((o_2) this.secondary).a));
                }
                return;
            case 5:
                // Hands the wrapper to H on the f2_2 reached through the dynamite service, after
                // l1_2.b has been called on it.
                final n5.a_2 wrapper = (n5.a_2) this.primary;
                final f2_2 b = ((AppMeasurementDynamiteService) this.secondary).a.P;
                l1_2.b(b);
                b.H(wrapper);
                return;
            case 6:
                // Nothing is sent when e is null; only the failure is logged.
                a3_2 q3 = (a3_2) this.secondary;
                if (q3.e == null) {
                    q3.zzj().G.b("Failed to send current screen to service");
                } else {
                    try {
                        // A null x2_2 sends 0L and two nulls; otherwise its c, a and b fields are
                        // sent with the package name.
                        if (((x2_2) this.primary) == null) {
                            q3.e.C(0L, null, null, q3.zza().getPackageName());
                        } else {
                            q3.e.C(((x2_2) this.primary).c, ((x2_2) this.primary).a, ((x2_2) this.primary).b, q3.zza().getPackageName());
                        }
                        ((a3_2) this.secondary).G();
                    } catch (RemoteException e2) {
                        ((a3_2) this.secondary).zzj().G.c("Failed to send current screen to the service", e2);
                    }
                }
                return;
            case 7:
                // Only clears e if it is still set, so a repeated disconnect does nothing: no
                // second log entry and no second A() call.
                a3_2 q4 = ((h3_2) this.secondary).c;
                final ComponentName componentName = (ComponentName) this.primary;
                q4.l();
                if (q4.e != null) {
                    q4.e = null;
                    q4.zzj().O.c("Disconnected from device MeasurementService", componentName);
                    q4.l();
                    q4.A();
                }
                return;
            case 8:
                // Runs X() first, then appends the runnable to P and finally calls Z(). P is
                // created lazily on first use and keeps insertion order.
                z3_2 service = (z3_2) this.primary;
                service.X();
                z3_2 service2 = (z3_2) this.primary;
                Runnable runnable = (Runnable) this.secondary;
                service2.zzl().l();
                if (service2.P == null) {
                    service2.P = new ArrayList();
                }
                service2.P.add(runnable);
                ((z3_2) this.primary).Z();
                return;
            case 9:
                // Builds the components in a fixed order: K, the store c, config.e, I, f, H, e and
                // finally d. Each object that needs it has q() called before it is assigned to the
                // service.
                final z3_2 service4 = (z3_2) this.secondary;
                service4.zzl().l();
                service4.K = new a1_2(service4);
                final i_2 store = new i_2(service4);
                store.q();
                service4.c = store;
                e_2 config = service4.M();
                e1_2 provider = service4.a;
                yd.k_2.p(provider);
                config.e = provider;
                final k3_2 triggerUploader = new k3_2(service4);
                triggerUploader.q();
                service4.I = triggerUploader;
                final m4_2 configManager = new m4_2(service4);
                configManager.q();
                service4.f = configManager;
                final v2_2 taskScheduler = new v2_2(service4);
                taskScheduler.q();
                service4.H = taskScheduler;
                final t3_2 uploadManager = new t3_2(service4);
                uploadManager.q();
                service4.e = uploadManager;
                service4.d = new u0_2(service4);
                // R and S must match once every component is built; a mismatch is only logged, and
                // initialization carries on and sets M to true.
                if (service4.R != service4.S) {
                    service4.zzj().G.a(Integer.valueOf(service4.R), "Not all upload components initialized", Integer.valueOf(service4.S));
                }
                service4.M = true;
                // The second phase begins with A0() on the store, then prunes stale trigger URIs
                // before the first-open check.
                final z3_2 service5 = (z3_2) this.secondary;
                service5.zzl().l();
                i_2 store1 = service5.c;
                z3_2.s(store1);
                store1.A0();
                i_2 store2 = service5.c;
                z3_2.s(store2);
                store2.l();
                store2.p();
                // Pruning runs only when Z() is true and the configured maximum age is nonzero; an
                // age of 0 turns pruning off.
                if (store2.Z()) {
                    d0_2 maxAge = w_2.h0;
                    if (((Long) maxAge.a(null)).longValue() != 0) {
                        SQLiteDatabase t = store2.t();
                        // Bound arguments are strings, so the cast forces a numeric comparison.
                        // Because abs() is used, rows are removed on either side of now: with an
                        // age of 1000 and now at 5000, timestamps below 4000 or above 6000 are
                        // deleted.
                        final int delete = t.delete("trigger_uris", "abs(timestamp_millis - ?) > cast(? as integer)", new String[]{String.valueOf(System.currentTimeMillis()), String.valueOf(maxAge.a(null))});
                        if (delete > 0) {
                            store2.zzj().O.c("Deleted stale trigger uris. rowsDeleted", Integer.valueOf(delete));
                        }
                    }
                }
                // The first-open time is written only while it is still 0, so an existing value is
                // never overwritten.
                if (service5.I.I.a() == 0) {
                    final y0_2 firstOpenTime = service5.I.I;
                    firstOpenTime.b(System.currentTimeMillis());
                }
                service5.A();
                return;
            case 10:
                try {
                    // Each path ends with exactly one callback call: c with the cause for an
                    // ExecutionException (not the wrapper), c with the throwable itself for
                    // anything else, or l() on success.
                    da.b_2.m((Future) this.primary);
                } catch (ExecutionException e3) {
                    ((ca.b_2) this.secondary).c(e3.getCause());
                    return;
                } catch (Throwable th2) {
                    ((ca.b_2) this.secondary).c(th2);
                    return;
                }
                ((ca.b_2) this.secondary).l();
                return;
            case 11:
                Iterator it2 = ((FirebaseAuth) this.primary).c.iterator();
                while (it2.hasNext()) {
                    a0.h_2.A(it2.next());
                    throw null;
                }
                Iterator it3 = ((FirebaseAuth) this.primary).b.iterator();
                while (it3.hasNext()) {
                    a0.h_2.A(it3.next());
                    throw null;
                }
                return;
            case 12:
                // Reads the auth token and the app-check token from the storage object's o and p
                // fields, then calls m with the app's a field. a() is called on the app before
                // that field is read.
                ec.c_2 sender = (ec.c_2) this.primary;
                String B = AppUtils.getAuthToken(((com.google.firebase.storage.x_2) this.secondary).o);
                String A = AppUtils.getAppCheckToken(((com.google.firebase.storage.x_2) this.secondary).p);
                da.h_2 firebaseApp = ((com.google.firebase.storage.x_2) this.secondary).k.b.a;
                firebaseApp.a();
                sender.m(firebaseApp.a, B, A);
                return;
            case 13:
                // Shows nothing when the fragment's view f0_3 or m() is null.
                if (((AlarmListFragment) this.secondary).f0_3 != null && ((AlarmListFragment) this.secondary).m() != null) {
                    final com.google.android.material.snackbar.Snackbar g = com.google.android.material.snackbar.Snackbar.make(((AlarmListFragment) this.secondary).f0_3.findViewById(R.id.alarmFragmentSnackBarAnchor), ((AlarmListFragment) this.secondary).m().getResources().getString(R.string.alarm_deleted), com.google.android.material.snackbar.Snackbar.LENGTH_LONG);
                    int backgroundColor = Logger2.getThemeColor(((AlarmListFragment) this.secondary).m(), R.attr.colorSnackBar);
                    g.getView().setBackgroundColor(backgroundColor);
                    ((SnackbarContentLayout) ((android.view.ViewGroup) g.getView()).getChildAt(0)).getActionView().setTextColor(Colors.AMBER);
                    // The click listener receives this runnable, so the undo handler can read the
                    // same payload fields.
                    final OneShotClickListener snackbar2Listener = new OneShotClickListener(0, this);
                    g.setAction(((AlarmListFragment) this.secondary).m().getResources().getString(R.string.capital_undo), snackbar2Listener);
                    final TimestampUpdater timestampUpdater = new TimestampUpdater(0);
                    g.addCallback(timestampUpdater);
                    g.show();
                }
                return;
            case 14:
                // Works in two passes over the same set: first every alarm's preferences are
                // cleared, then after a 250 ms pause each preferences file is deleted. An
                // interrupt only shortens the pause, and deletion still goes ahead.
                Set<String> set = (Set) this.primary;
                AlarmStore alarmStoreObj = (AlarmStore) this.secondary;
                for (String str : set) {
                    AlarmStore.clearAlarmPrefs(alarmStoreObj, str, false);
                }
                try {
                    Thread.sleep(250L);
                } catch (InterruptedException unused) {
                }
                for (String str2 : set) {
                    ((AlarmStore) this.secondary).deleteAlarmPrefsFile(str2, false);
                }
                return;
            case 15:
                Context context = (Context) this.primary;
                // The message resource id is read from the static AlarmHolder.errorMessageResId
                // when this runs, not when the task was built.
                ToastUtils.showToast(context, context.getString(AlarmHolder.errorMessageResId), true);
                return;
            case 16:
                // A missing extra reads as 0, which means no trigger time was passed; such a job
                // is never treated as late.
                final long j5 = ((BaseBundle) ((JobParameters) this.primary).getExtras()).getLong("alarmReminderTriggerMillis");
                // Reminders triggered more than two hours late are not shown
                if (j5 == 0 || j5 + 7200000 >= System.currentTimeMillis()) {
                    new AlarmStore((AlarmReminderJobService) this.secondary);
                    TreeSet<String> activeAlarms = AlarmStore.getActiveAlarms(true);
                    Calendar calendar = Calendar.getInstance();
                    Calendar calendar2 = Calendar.getInstance();
                    if (j5 != 0) {
                        calendar2.setTimeInMillis(j5);
                    }
                    // This moves to the day after the trigger, or after now when no trigger time
                    // was passed.
                    calendar2.add(Calendar.DAY_OF_YEAR, 1);
                    // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday. The preference
                    // string must contain that digit. For a trigger on a Friday, tomorrow is 7, so
                    // the reminder needs "7" in the preference.
                    if (SettingsManager.getStringPref((AlarmReminderJobService) this.secondary, "pref_general_AlarmReminderNotificationDays").contains("" + calendar2.get(Calendar.DAY_OF_WEEK))) {
                        // Snoozed alarms are ignored. The scan stops without a notification at the
                        // first unsnoozed alarm that falls on the target day and year; only
                        // reaching the end of the list shows the reminder.
                        Iterator<String> it4 = activeAlarms.iterator();
                        while (true) {
                            if (it4.hasNext()) {
                                String next = it4.next();
                                if (!Boolean.valueOf(AlarmStore.getAlarmField(next, "alarmIsSnoozed")).booleanValue()) {
                                    // A stored trigger time that is not a decimal long makes
                                    // Long.valueOf throw NumberFormatException, which ends the job
                                    // before it is rescheduled.
                                    calendar.setTimeInMillis(Long.valueOf(AlarmStore.getAlarmField(next, "alarmTriggerTimeInMillis")).longValue());
                                    // An alarm already rings on the next day, so no reminder is needed
                                    if (calendar2.get(Calendar.DAY_OF_YEAR) == calendar.get(Calendar.DAY_OF_YEAR) && calendar2.get(Calendar.YEAR) == calendar.get(Calendar.YEAR)) {
                                        break;
                                    }
                                }
                            } else {
                                Context applicationContext = ((AlarmReminderJobService) this.secondary).getApplicationContext();
                                androidx.core.app.NotificationManagerCompat.from((AlarmReminderJobService) this.secondary);
                                // Silent mode suppresses only the notification; the loop still
                                // breaks, and the reminder is still rescheduled below.
                                if (SilentModeActivity.isSilentModeActive(applicationContext, System.currentTimeMillis())) {
                                    Logger2.log("AlarmReminderNotification", "showReminder() - silent mode is active, skipping notification");
                                } else {
                                    // The channel is created before the builder refers to it,
                                    // because on Android 8 and later a notification posted to a
                                    // missing channel is not shown.
                                    CompatHelper.createAlarmReminderChannel(applicationContext);
                                    final androidx.core.app.NotificationCompat.Builder notificationBuilder = new androidx.core.app.NotificationCompat.Builder(applicationContext, "alarmReminder_v4");
                                    // In NotificationCompat, priority 1 is high, defaults 1 is the
                                    // default sound and visibility 1 is public, so the reminder
                                    // can show on the lock screen.
                                    notificationBuilder.setPriority(1);
                                    notificationBuilder.setAutoCancel(true);
                                    notificationBuilder.setOngoing(false);
                                    notificationBuilder.setColor(Colors.TEAL);
                                    notificationBuilder.setSmallIcon(R.drawable.alarm_notification_reminder);
                                    notificationBuilder.setDefaults(1);
                                    notificationBuilder.setCategory("alarm");
                                    notificationBuilder.setContentTitle(applicationContext.getString(R.string.alarm_reminder_notification_title));
                                    notificationBuilder.setContentText(applicationContext.getString(R.string.alarm_reminder_notification_content_text));
                                    notificationBuilder.setTicker(applicationContext.getString(R.string.alarm_reminder_notification_content_text));
                                    // The reminder dismisses itself after 86,400,000 ms, that is
                                    // 24 hours, if it is not tapped.
                                    notificationBuilder.setTimeoutAfter(86400000L);
                                    notificationBuilder.setLocalOnly(true);
                                    notificationBuilder.setVisibility(1);
                                    notificationBuilder.setContentIntent(Utility.createPendingIntent(applicationContext, null, 2147483607));
                                    Intent intent = new Intent(applicationContext, SettingsActivity.class);
                                    intent.setAction("fragmentDisplayGeneral");
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    // The settings action opens the general settings fragment as a
                                    // fresh task, because the flags clear any existing back stack.
                                    final PendingIntent activity = PendingIntent.getActivity(applicationContext, 2147483597, intent, Utility.getPendingIntentFlags());
                                    final int i6 = R.drawable.notification_settings;
                                    notificationBuilder.addAction(new androidx.core.app.NotificationCompat.Action(i6, applicationContext.getString(R.string.alarm_reminder_notification_action_settings), activity));
                                    Utility.showNotification(applicationContext, 2147483607, notificationBuilder.build());
                                }
                                break;
                            }
                        }
                    }
                }
                // Reached on every path, including late triggers, excluded days and suppressed
                // reminders. The next reminder is scheduled and the job is finished with false, so
                // the system does not retry it.
                JobService jobService = (AlarmReminderJobService) this.secondary;
                AlarmScheduler.scheduleReminder2(jobService);
                jobService.jobFinished((JobParameters) this.primary, false);
                return;
            case 17:
                // The AlarmService is reached through two target fields: the listener's target is
                // a TaskRunner whose own target is the service.
                final AlarmService alarmService = (AlarmService) ((TaskRunner) ((SpeechInitListener) this.secondary).target).target;
                final String str3 = (String) this.primary;
                // The error toast is shown only when Do Not Disturb is not blocking.
                if (!Utility.isDoNotDisturbBlocking(alarmService, true)) {
                    ToastUtils.showErrorToast(((AlarmService) ((TaskRunner) ((SpeechInitListener) this.secondary).target).target).getApplicationContext(), str3, true);
                }
                return;
            case 18:
                // Builds a themed dialog whose message comes from primary and whose OK button has
                // no listener.
                app.alarm.ui.AlertDialogBuilder alertDialogBuilder = new app.alarm.ui.AlertDialogBuilder(((CustomSpeakTestPreference) this.secondary).getContext(), SettingsManager.getDialogTheme(((CustomSpeakTestPreference) this.secondary).getContext()));
                final int i7 = R.string.settings_general_alarm_stats_dialog_title;
                alertDialogBuilder.v(i7);
                final String str4 = (String) this.primary;
                alertDialogBuilder.q(str4);
                final int i8 = R.string.ok;
                alertDialogBuilder.t(i8, null);
                alertDialogBuilder.h().show();
                return;
            case 19:
                ((ScrollView) this.primary).scrollTo(0, 0);
                return;
            case 20:
                // Selecting more than one date checks the date option button and hides the
                // single-date views; zero or one selected date shows them again.
                if (((DetailsHolder) this.secondary).calendarView.getSelectedDates().size() > 1) {
                    ((DetailsHolder) this.secondary).dateOptionButton.setChecked(true);
                    ((DetailsHolder) this.secondary).singleDateView.setVisibility(View.INVISIBLE);
                    ((DetailsHolder) this.secondary).singleDateHint.setVisibility(View.INVISIBLE);
                } else {
                    ((DetailsHolder) this.secondary).singleDateView.setVisibility(View.VISIBLE);
                    ((DetailsHolder) this.secondary).singleDateHint.setVisibility(View.VISIBLE);
                }
                AlarmDetailsActivity alarmDetailsActivity = ((DetailsHolder) this.secondary).activity;
                final CalendarView calendarView = ((DetailsHolder) this.secondary).calendarView;
                final TextView textView = ((DetailsHolder) this.secondary).firstTextView;
                final TextView textView2 = ((DetailsHolder) this.secondary).secondTextView;
                final RadioGroup radioGroup = ((DetailsHolder) this.secondary).radioGroup;
                final Spinner spinner = ((DetailsHolder) this.secondary).firstSpinner;
                final Spinner spinner2 = ((DetailsHolder) this.secondary).secondSpinner;
                final Spinner spinner3 = ((DetailsHolder) this.secondary).thirdSpinner;
                // The holder's views are passed to the activity each time, so its date summaries
                // are rebuilt from the current calendar selection.
                alarmDetailsActivity.updateDateViews(calendarView, textView, textView2, radioGroup, spinner, spinner2, spinner3);
                return;
            case 21:
                // Skipped entirely once the activity is destroyed, so no dialog is attached to a
                // dead window.
                if (!((BackupRestoreActivity) this.secondary).isActivityDestroyed()) {
                    app.alarm.ui.AlertDialog2 alertDialog2 = ((BackupRestoreActivity) this.secondary).dialog;
                    // Any earlier dialog has j() called before the field is replaced, so the field
                    // only ever refers to the newest dialog.
                    if (alertDialog2 != null) {
                        alertDialog2.j();
                    }
                    app.alarm.ui.AlertDialogBuilder alertDialogBuilder2 = new app.alarm.ui.AlertDialogBuilder(((BackupRestoreActivity) this.secondary), SettingsManager.getDialogTheme(((BackupRestoreActivity) this.secondary)));
                    final int i9 = R.string.settings_common_storage_error_header;
                    alertDialogBuilder2.v(i9);
                    final String str5 = (String) this.primary;
                    alertDialogBuilder2.q(str5);
                    final int i10 = R.string.ok;
                    alertDialogBuilder2.t(i10, null);
                    ((BackupRestoreActivity) this.secondary).dialog = alertDialogBuilder2.h();
                    ((BackupRestoreActivity) this.secondary).dialog.show();
                }
                return;
            case 22:
                final ScrollView scrollView = (ScrollView) ((DismissActivity) this.secondary).findViewById(R.id.scrollViewPostAlarmDismissActivity);
                transition.TransitionHelper.a(scrollView, null);
                ((TextView) ((DismissActivity) this.secondary).findViewById(R.id.textViewFadingMessagePostAlarmDismissActivity)).setVisibility(View.GONE);
                final boolean equals = SettingsManager.getStringPref(((DismissActivity) this.secondary), "pref_general_AppFont").equals("6");
                // Shows Celsius when showPrimaryTemperature is true and Fahrenheit otherwise, with
                // a degree sign appended through z.
                final String z = a0.h_2.z(((DismissActivity) this.secondary).showPrimaryTemperature ? ((WeatherResponse) this.primary).temperatureCelsius : ((WeatherResponse) this.primary).temperatureFahrenheit, "°");
                String str6 = z;
                // With the app font preference "6", the text gets a space on each side and extra
                // top padding of 8 dp. At a density of 2.0 that adds 16 px, rounded.
                if (equals) {
                    str6 = a0.h_2.k(" ", z, " ");
                }
                final TextView textView3 = (TextView) ((DismissActivity) this.secondary).findViewById(R.id.textViewTemperaturePostDismissActivity);
                textView3.setVisibility(View.VISIBLE);
                textView3.setText(str6);
                if (equals) {
                    final int paddingStart = textView3.getPaddingStart();
                    final int paddingEnd = textView3.getPaddingEnd();
                    textView3.setPaddingRelative(paddingStart, textView3.getPaddingTop() + Math.round(8.0f * Utility.getDensity(((DismissActivity) this.secondary))), paddingEnd, textView3.getPaddingBottom());
                }
                ((TextView) ((DismissActivity) this.secondary).findViewById(R.id.textViewWeatherProviderPostAlarmDismissActivity)).setVisibility(View.VISIBLE);
                // The sample "100°" is passed to fitText together with 74 and 0.45f.
                new TextFitter((DismissActivity) this.secondary).fitText(textView3, 74, 0.45f, "100°");
                // The conditions row is shown only when both the label and the icon are non-null,
                // so it never shows text without an icon.
                if (((WeatherResponse) this.primary).conditionLabel != null && ((WeatherResponse) this.primary).conditionIcon != null) {
                    final TextView textView4 = (TextView) ((DismissActivity) this.secondary).findViewById(R.id.textViewConditionsPostDismissActivity);
                    textView4.setVisibility(View.VISIBLE);
                    textView4.setText(((WeatherResponse) this.primary).conditionLabel);
                    final int intValue = ((WeatherResponse) this.primary).conditionIcon.intValue();
                    textView4.setCompoundDrawablesRelativeWithIntrinsicBounds(((DismissActivity) this.secondary).getDrawable(intValue), null, null, null);
                }
                return;
            case 23:
                // The log line and, in the generic branch, the event name both use the
                // response-code name; in the event name it is lowercased after "error_purchase_".
                Logger2.logError("RemoveAdsActivity", "onPurchasesUpdated() - purchase error, response code: " + RemoveAdsActivity.getResponseCodeName(((RemoveAdsBillingListener) this.secondary).activity, ((billing.BillingResponse) this.primary).responseCode));
                int i11 = ((billing.BillingResponse) this.primary).responseCode;
                // Code 1 restores the buy button and hides the error text inside one delayed
                // transition. Code 7 shows the already-owned message. Every other code shows the
                // generic error.
                if (i11 == 1) {
                    final Button button = (Button) ((RemoveAdsBillingListener) this.secondary).activity.findViewById(R.id.buttonRemoveAdsBuyButton);
                    final TextView textView5 = (TextView) ((RemoveAdsBillingListener) this.secondary).activity.findViewById(R.id.textViewRemoveAdsErrorMessage);
                    if (textView5.getVisibility() != View.VISIBLE) {
                        i3 = 8;
                    }
                    textView5.setVisibility(i3);
                    TransitionManager.beginDelayedTransition((LinearLayout) ((RemoveAdsBillingListener) this.secondary).activity.findViewById(R.id.linearLayoutRemoveAdsNotPurchased));
                    button.setVisibility(View.VISIBLE);
                    textView5.setVisibility(View.GONE);
                } else if (i11 == 7) {
                    RemoveAdsActivity ownedActivity = ((RemoveAdsBillingListener) this.secondary).activity;
                    ownedActivity.showMessage(ownedActivity.getString(R.string.remove_ads_purchase_error_already_owned), false);
                    ((RemoveAdsBillingListener) this.secondary).activity.logPurchaseEvent("error_purchase_already_owned");
                } else {
                    RemoveAdsActivity errorActivity = ((RemoveAdsBillingListener) this.secondary).activity;
                    errorActivity.showMessage(errorActivity.getString(R.string.remove_ads_purchase_error_generic), true);
                    ((RemoveAdsBillingListener) this.secondary).activity.logPurchaseEvent("error_purchase_" + RemoveAdsActivity.getResponseCodeName(((RemoveAdsBillingListener) this.secondary).activity, ((billing.BillingResponse) this.primary).responseCode).toLowerCase());
                }
                return;
            case 24:
                final String price = ((billing.ProductDetails) this.primary).getOneTimeOffer().a;
                // beginDelayedTransition must come before the text and visibility changes, or they
                // appear without animation.
                TransitionManager.beginDelayedTransition((LinearLayout) ((RemoveAdsBillingListener) this.secondary).activity.findViewById(R.id.linearLayoutRemoveAdsNotPurchased));
                final TextView textView6 = (TextView) ((RemoveAdsBillingListener) this.secondary).activity.findViewById(R.id.textViewRemoveAdsPrice);
                textView6.setText(((billing.ProductDetails) this.primary).getOneTimeOffer().a);
                textView6.setVisibility(View.VISIBLE);
                return;
            case 25:
                ((Animation) this.primary).cancel();
                ((TimeZoneAdapter) this.secondary).items = Utility.getTimeZoneData(((TimeZoneAdapter) this.secondary).context);
                ((TimeZoneAdapter) this.secondary).notifyDataSetChanged();
                return;
            case 26:
                ((nd.l_2) this.secondary).e((nd.a0_2) this.primary);
                return;
            case 27:
                ((nd.l_2) this.primary).e((od.d_2) this.secondary);
                return;
            default:
                // Runs queued tasks; after 16 tasks it yields back to the dispatcher when a dispatch is needed
                do {
                    // A task that throws is reported to the handler, and draining continues with
                    // the next task instead of ending the loop.
                    try {
                        ((Runnable) this.primary).run();
                    } catch (Throwable th3) {
                        zd.b_2.H(vc.l_2.a, th3);
                    }
                    // An empty queue ends run() with no re-dispatch, leaving the last task in
                    // primary.
                    Runnable k = ((sd.i_2) this.secondary).k();
                    if (k == null) {
                        return;
                    }
                    this.primary = k;
                } while (++i4 < 16 || !((sd.i_2) this.secondary).c.j());
                sd.i_2 queue = (sd.i_2) this.secondary;
                // Hands this same runnable back through g. primary already holds the next task, so
                // the next run resumes with it rather than repeating the last one.
                queue.c.g(queue, this);
                return;
        }
    }

    @Override
    public final String toString() {
        if (this.taskType != 10) {
            return super.toString();
        }
        final b4.g_2 toStringHelper = new b4.g_2(TaskRunnable.class.getSimpleName(), 0);
        final ca.b_2 callback = (ca.b_2) this.secondary;
        final d7.n_2 valueHolder = new d7.n_2();
        ((d7.n_2) toStringHelper.f).c = valueHolder;
        toStringHelper.f = valueHolder;
        valueHolder.b = callback;
        return toStringHelper.toString();
    }
}
