/*
 * Drives an alarm's ringing under Robolectric, from the broadcast to the dismiss screen. Each test
 * creates its alarm through AlarmStore and sends the PendingIntent held by the shadow
 * AlarmManager, as the system would. The service start that the receiver requests becomes a real
 * AlarmService through a ServiceController, and the dismiss screen is built from the activity
 * intent that the service started. The app keeps state in statics (AlarmStore, TimerManager,
 * StopwatchManager, AlarmService), so @Before clears them and @After destroys the service and
 * drains AsyncWorker. Much of the app's work finishes on other threads, so checks go through
 * waitFor, which polls while moving the main looper's clock.
 */
package com.midara.alarmclock.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.ComponentName;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.media.MediaPlayer;
import android.media.AudioManager;
import android.net.Network;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Bundle;
import android.os.IBinder;
import android.os.PersistableBundle;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.speech.tts.TextToSpeech;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.midara.alarmclock.R;
import com.midara.alarmclock.views.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.TreeSet;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import app.alarm.AlarmStore;
import app.alarm.StopwatchManager;
import app.alarm.TimerManager;
import app.alarm.stats.AlarmStatsDb;
import app.alarm.ui2.AsyncWorker;
import app.listeners.DismissActivity;

/** The ringing of an alarm, from the AlarmManager broadcast to the dismiss screen's buttons. */
@RunWith(RobolectricTestRunner.class)
public class RingingTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The ringing service built by fire or by the preview test; stopRinging destroys it when it is
     * set. It stays null in tests that never start the service.
     */
    private ServiceController<AlarmService> ringing;
    private final Uri primarySound = Uri.parse("android.resource://com.midara.alarmclock/2131886084");

    /**
     * Each test gets fresh Robolectric storage, but statics outlive a test. Nulling the cached
     * defaults and singletons makes the next use load them again from this test's storage rather
     * than keep what a previous test loaded.
     */
    @Before
    public void forgetLoadedState() {
        AlarmStore.defaultValues = null;
        TimerManager.defaultValues = null;
        StopwatchManager.instance = null;
        AlarmService.activeEventId = null;
        // Registered before each test because ShadowMediaPlayer fails on data sources it doesn't
        // know. MediaInfo(60000, 0) gives a 60 s tone with no preparation delay, so playback can
        // start at once.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, primarySound), new ShadowMediaPlayer.MediaInfo(60000, 0));
    }

    @After
    public void stopRinging() throws InterruptedException {
        // The service keeps the ringing in statics, which the next test class would see.
        if (ringing != null) {
            // Destroying the service runs its teardown, which clears the statics that the dismiss
            // test checks afterwards, such as activeEventId.
            ringing.destroy();
        }
        // Work left on the app's shared thread would hold up the next test's.
        CountDownLatch idle = new CountDownLatch(1);
        // The latch opens only when the worker reaches this task. Its await gives up after 10 s
        // and the result is ignored, so a stuck worker slows teardown but doesn't fail it.
        AsyncWorker.post(idle::countDown);
        idle.await(10, TimeUnit.SECONDS);
    }

    /** A one-time alarm for 7:30 with the label given, made as the editor makes it. */
    private String newAlarm(String label) {
        // The empty TreeSet means no repeat days, which makes the alarm one-time. The returned key
        // is what the store, the intents ("intentExtraName") and the assertions use to name the
        // alarm.
        return new AlarmStore(app).createAlarm(7, 30, 0, new TreeSet<>(), "", label, false, true, false, 0L);
    }

    /** Lets 600 ms pass, on the looper's clock and the wall clock. */
    private static void pause() throws InterruptedException {
        // Moving the looper clock runs delayed main-thread messages that fall inside the 600 ms.
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        // The sleep moves System.currentTimeMillis, which the looper leaves alone. Checks that
        // compare wall times, such as the one-second dismiss gate and the 500 ms shake spacing,
        // need this second clock to move too.
        Thread.sleep(600);
    }

    /** Lets the app's threads and the clock run (50 ms a step) until the condition holds. */
    private static void waitFor(Callable<Boolean> condition) throws Exception {
        // This runs at most 400 rounds: about 20 s on the looper clock and 4 s of real sleep. The
        // sleep gives background threads time to post their results.
        for (int i = 0; i < 400 && !condition.call(); i++) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
        // The condition is evaluated once more, so a timeout fails here with the test's own
        // assertion.
        assertTrue(condition.call());
    }

    /**
     * Sends the broadcast of the alarm set with AlarmManager, as the system does when it is due,
     * and starts the service that the receiver asks for.
     */
    private ServiceController<AlarmService> fire(String key) throws Exception {
        // The shadow AlarmManager keeps every alarm the app set. These alarms are never fired on
        // their own.
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm scheduled = null;
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            // The alarm is matched by the key extra on its saved intent. If several alarms match,
            // the last one in the list wins.
            if (key.equals(shadowOf(alarm.operation).getSavedIntent().getStringExtra("intentExtraName"))) {
                scheduled = alarm;
            }
        }
        // This fails when the app never scheduled the alarm, for example when it was created
        // inactive.
        assertNotNull(scheduled);
        // EXTRA_ALARM_COUNT of 1 is the extra that AlarmManager adds when it delivers a due alarm.
        scheduled.operation.send(app, 0, new Intent().putExtra(Intent.EXTRA_ALARM_COUNT, 1));
        // The receiver may request the service from a worker thread, so the test polls. peek
        // leaves the intent queued for getNextStartedService to take.
        waitFor(() -> shadowOf(app).peekNextStartedService() != null);
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals("startAction", start.getAction());
        // Robolectric records service starts but doesn't run them. The test builds the service
        // itself and delivers the start intent with flags 0 and start id 1.
        ringing = Robolectric.buildService(AlarmService.class, start).create().startCommand(0, 1);
        return ringing;
    }

    private DismissActivity openDismissScreen(String key) {
        // This consumes the oldest started activity, which should be the dismiss screen the
        // service launched. Later calls then see newer starts, such as the relaunches in the
        // call/screen-off test.
        Intent shown = shadowOf(app).getNextStartedActivity();
        assertEquals(DismissActivity.class.getName(), shown.getComponent().getClassName());
        assertEquals(key, shown.getStringExtra("intentExtraName"));
        // setup() takes the activity through create, start and resume, so its views and listeners
        // exist before buttons are clicked.
        return Robolectric.buildActivity(DismissActivity.class, shown).setup().get();
    }

    /**
     * This is the notification last passed to startForeground. The dismiss test expects null once
     * the service is destroyed.
     */
    private static Notification foreground(AlarmService service) {
        return shadowOf(service).getLastForegroundNotification();
    }

    /**
     * The title combines "Alarm" with the label in parentheses: "Work" gives "Alarm (Work)". The
     * foreground type is read from the manifest entry through the package manager.
     */
    @Test
    public void firedAlarmRingsInTheForegroundAndShowsTheDismissScreen() throws Exception {
        String key = newAlarm("Work");
        AlarmService service = fire(key).get();

        assertEquals(key, AlarmService.activeEventId);
        Notification notification = foreground(service);
        assertEquals("Alarm (Work)", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PLAYBACK,
                app.getPackageManager().getServiceInfo(new ComponentName(app, AlarmService.class), 0).getForegroundServiceType());
        DismissActivity screen = openDismissScreen(key);
        assertEquals("Work", ((TextView) screen.findViewById(R.id.textViewLabelDismissActivity)).getText().toString());
        assertTrue(screen.findViewById(R.id.textClockDismissActivity).isShown());
    }

    /**
     * The chosen ringtone is made to throw IOException when set as data source. The test expects
     * the player to end up on primarySound. Crescendo "10" should make the volume start under 0.2
     * and then rise.
     */
    @Test
    public void soundFallsBackToTheBundledToneAndFadesIn() throws Exception {
        String key = newAlarm("Sound");
        Uri missing = Uri.parse("content://media/external/audio/media/404");
        ShadowMediaPlayer.addException(DataSource.toDataSource(app, missing), new IOException("gone"));
        new AlarmStore(app).putAlarmValue(key, "pref_alarm_SoundTypeRingtoneLocation", missing.toString(), false);
        new AlarmStore(app).putAlarmValue(key, "pref_alarm_VibrationEnabled", true, false);
        new AlarmStore(app).putAlarmValue(key, "pref_alarm_VolumeCrescendoDuration", "10", false);
        AlarmService service = fire(key).get();

        waitFor(() -> service.musicPlayer.mediaPlayer != null && service.musicPlayer.mediaPlayer.isPlaying());
        MediaPlayer player = service.musicPlayer.mediaPlayer;
        assertEquals(DataSource.toDataSource(app, primarySound), shadowOf(player).getDataSource());
        float early = shadowOf(player).getLeftVolume();
        assertTrue("starts low: " + early, early < 0.2f);
        waitFor(() -> shadowOf(player).getLeftVolume() > early);
        Vibrator vibrator = (Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE);
        assertTrue(shadowOf(vibrator).isVibrating());
        // A repeat index of 0 makes Vibrator loop the pattern from its start rather than play it
        // once.
        assertEquals(0, shadowOf(vibrator).getRepeat());
    }

    /**
     * Each of the ten songs is registered with the media shadow so any of them can be played. The
     * list is stored joined by the literal separator that the test writes.
     */
    @Test
    public void aPlaylistSetToShufflePlaysItsSongsInAShuffledOrder() throws Exception {
        String key = newAlarm("Shuffle");
        List<String> songs = new ArrayList<>();
        for (int i = 1; i <= 10; i++) {
            songs.add("content://media/external/audio/media/" + i);
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, Uri.parse(songs.get(i - 1))), new ShadowMediaPlayer.MediaInfo(60000, 0));
        }
        new AlarmStore(app).putAlarmValue(key, "pref_alarm_SoundType", "3", false);
        new AlarmStore(app).putAlarmValue(key, "pref_alarm_SoundTypePlaylistLocation", String.join(",#:@,';<> ", songs), false);
        new AlarmStore(app).putAlarmValue(key, "pref_alarm_SoundTypePlaylistOrder", "2", false);
        AlarmService service = fire(key).get();

        waitFor(() -> service.musicPlayer.mediaPlayer != null && service.musicPlayer.mediaPlayer.isPlaying());
        List<String> order = new ArrayList<>();
        service.musicPlayer.uriMap.values().forEach(uri -> order.add(uri.toString()));
        // Ten songs have 3,628,800 orders, so a correct shuffle matches the stored order about
        // once in 3.6 million runs.
        assertNotEquals("played in the stored order", songs, order);
        // Equal sets with equal sizes (ten and ten) mean each song appears once and none is lost
        // or added.
        assertEquals(new HashSet<>(songs), new HashSet<>(order));
        // The first URI in the player's map is expected to be the one playing.
        assertEquals(DataSource.toDataSource(app, Uri.parse(order.get(0))), shadowOf(service.musicPlayer.mediaPlayer).getDataSource());
    }

    /**
     * The delay is "1" and the repeat is "60", so 60 s of looper time brings the second utterance.
     * Registering the default locale lets the service's language check pass.
     */
    @Test
    public void speakTimeSpeaksTheLabelWhileTheMusicPausesAndThenRepeats() throws Exception {
        String key = newAlarm("Gym");
        new AlarmStore(app).putAlarmValue(key, "pref_alarm_SpeakTimeDelay", "1", false);
        new AlarmStore(app).putAlarmValue(key, "pref_alarm_SpeakTimeRepeat", "60", false);
        ShadowTextToSpeech.addLanguageAvailability(Locale.getDefault());
        AlarmService service = fire(key).get();
        ShadowLooper.idleMainLooper();

        TextToSpeech speech = service.textToSpeech;
        // The TTS shadow never calls onInit by itself, so the test delivers SUCCESS. This is what
        // makes the service speak.
        shadowOf(speech).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        assertTrue(shadowOf(speech).getLastSpokenText(), shadowOf(speech).getLastSpokenText().contains("Gym"));
        // Starting an utterance should pause the music, and onDone should resume it and release
        // the engine. A null textToSpeech shows the engine was released.
        shadowOf(speech).getUtteranceProgressListener().onStart("1");
        assertTrue(service.musicPlayer.pausedForSpeech);
        shadowOf(speech).getUtteranceProgressListener().onDone("1");
        assertFalse(service.musicPlayer.pausedForSpeech);
        assertNull(service.textToSpeech);
        ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS);
        assertNotNull("spoken again after the repeat time", service.textToSpeech);
        // The repeat names the minutes since the alarm started (the wall clock, which the looper doesn't move).
        service.alarmStartTime -= 10 * 60000L;
        shadowOf(service.textToSpeech).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        assertTrue(shadowOf(service.textToSpeech).getLastSpokenText(), shadowOf(service.textToSpeech).getLastSpokenText().endsWith(" Minutes passed: 10."));
    }

    /**
     * After the click, the one-time alarm should be off, and the post-alarm view shown.
     */
    @Test
    public void dismissButtonTurnsTheOneTimeAlarmOffAndStopsTheRinging() throws Exception {
        String key = newAlarm("Dismiss me");
        ServiceController<AlarmService> service = fire(key);
        DismissActivity screen = openDismissScreen(key);

        screen.findViewById(R.id.buttonDismissDismissActivity).performClick();

        assertEquals("false", AlarmStore.getAlarmField(key, "isActive"));
        assertTrue(screen.findViewById(R.id.scrollViewPostAlarmDismissActivity).isShown());
        // The service asked to stop itself. Robolectric only records that request, so the test
        // destroys the service to run its teardown.
        Intent stopped = shadowOf(app).getNextStoppedService();
        assertEquals(AlarmService.class.getName(), stopped.getComponent().getClassName());
        service.destroy();
        assertNull(AlarmService.activeEventId);
        assertNull(foreground(service.get()));
        assertTrue(shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().isEmpty());
        // The statistics counter and the database row are written in the background, hence the
        // polling.
        waitFor(() -> app.createDeviceProtectedStorageContext().getSharedPreferences("ApplicationStatisticsPreferences", 0).getInt("alarmCounter", 0) == 1);
        Calendar original = Calendar.getInstance();
        // The month is taken from the alarm's original trigger time, which can fall in the next
        // month or year: an alarm made on a month's last evening rings on the 1st.
        original.setTimeInMillis(Long.valueOf(AlarmStore.getAlarmField(key, "alarmOriginalTriggerTime")));
        AlarmStatsDb stats = new AlarmStatsDb(app);
        waitFor(() -> {
            // A fresh readable database is taken each round, so each poll queries the database
            // again.
            stats.mDb = stats.mDbHelper.getReadableDatabase();
            return stats.getStatsForYearMonth(original.get(Calendar.MONTH), original.get(Calendar.YEAR)).size() == 1;
        });
        assertEquals("Dismiss me", stats.getStatsForYearMonth(original.get(Calendar.MONTH), original.get(Calendar.YEAR)).get(0).label);
        stats.closeDatabase();
    }

    /**
     * The snooze duration "10" is in minutes: 600000 ms. The expected trigger lies between the
     * time before the click + 600000 and the time after it + 600000, which allows for the time the
     * click takes.
     */
    @Test
    public void snoozeButtonRingsAgainAfterTheSnoozeTime() throws Exception {
        String key = newAlarm("Snooze me");
        new AlarmStore(app).putAlarmValue(key, "pref_alarm_SnoozeDuration", "10", false);
        fire(key);
        DismissActivity screen = openDismissScreen(key);
        long before = System.currentTimeMillis();

        screen.findViewById(R.id.buttonSnoozeDismissActivity).performClick();

        long trigger = Long.valueOf(AlarmStore.getAlarmField(key, "alarmTriggerTimeInMillis"));
        assertTrue(trigger >= before + 600000L && trigger <= System.currentTimeMillis() + 600000L);
        assertEquals("1", AlarmStore.getAlarmField(key, "alarmSnoozedCount"));
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        // The next scheduled system alarm must be the snoozed one.
        assertEquals(trigger, alarms.peekNextScheduledAlarm().triggerAtTime);
        assertFalse(shadowOf(app).getNextStoppedService() == null);
    }

    /**
     * The do-not-disturb window runs from a minute ago to an hour ahead, so it covers now. The
     * alarm is the only one scheduled, so peekNextScheduledAlarm gives its intent.
     */
    @Test
    public void silentModeSkipsTheAlarmWithTheSkippedNotification() throws Exception {
        String key = newAlarm("Quiet");
        PreferenceManager.getDefaultSharedPreferences(app.createDeviceProtectedStorageContext()).edit()
                .putLong("prefDoNotDisturbStart", System.currentTimeMillis() - 60000L)
                .putLong("prefDoNotDisturbEnd", System.currentTimeMillis() + 3600000L).commit();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        alarms.peekNextScheduledAlarm().operation.send(app, 0, new Intent().putExtra(Intent.EXTRA_ALARM_COUNT, 1));

        ShadowNotificationManager notifications = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
        int id = Integer.valueOf(AlarmStore.getAlarmField(key, "id"));
        waitFor(() -> notifications.getNotification(id) != null);
        assertEquals("false", AlarmStore.getAlarmField(key, "isActive"));
        Notification skipped = notifications.getNotification(id);
        assertEquals(app.getString(R.string.alarm_skipped) + " (Quiet)", skipped.extras.getString(Notification.EXTRA_TITLE));
        // Skipping should turn the alarm off and post a notification under the alarm's id, without
        // starting the ringing service.
        assertNull(shadowOf(app).getNextStartedService());
    }

    /**
     * Both alarms start at 7:30. The first is moved an hour into the past so it counts as missed
     * while the phone was off.
     */
    @Test
    public void bootSetsActiveAlarmsAgainAndReportsTheOneMissedWhileOff() throws Exception {
        String missed = newAlarm("Missed");
        String later = newAlarm("Later");
        long hourAgo = System.currentTimeMillis() - 3600000L;
        new AlarmStore(app).putAlarmValue(missed, "alarmTriggerTimeInMillis", hourAgo, false);
        new AlarmStore(app).putAlarmValue(missed, "alarmOriginalTriggerTime", hourAgo, false);
        AlarmManager alarmManager = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        // A reboot clears AlarmManager, so every scheduled alarm is cancelled before the boot
        // broadcast.
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(alarmManager).getScheduledAlarms()) {
            alarmManager.cancel(alarm.operation);
        }

        app.sendBroadcast(new Intent(Intent.ACTION_LOCKED_BOOT_COMPLETED));

        waitFor(() -> "false".equals(AlarmStore.getAlarmField(missed, "isActive")));
        waitFor(() -> shadowOf(alarmManager).peekNextScheduledAlarm() != null);
        // Once the missed alarm is off, the alarm set again is expected to be "Later", at its
        // stored trigger time.
        assertEquals(Long.valueOf(AlarmStore.getAlarmField(later, "alarmTriggerTimeInMillis")).longValue(), shadowOf(alarmManager).peekNextScheduledAlarm().triggerAtTime);
        Notification notice = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(Integer.valueOf(AlarmStore.getAlarmField(missed, "id")));
        assertEquals(app.getString(R.string.notification_missed_alarm_title) + " (Missed)", notice.extras.getString(Notification.EXTRA_TITLE));
        // The alarm tab's fix-errors banner offers the missed-alarms fix.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(main.findViewById(R.id.linearLayoutErrors).isShown());
    }

    /**
     * The app's default uncaught-exception handler is called directly, as if a crash occurred
     * while ringing. The retry should be set 10 s out, between before + 10000 and now + 10000.
     */
    @Test
    public void aCrashWhileRingingSetsTheAlarmAgainThroughTheRetryReceiver() throws Exception {
        String key = newAlarm("Crash");
        fire(key);
        long before = System.currentTimeMillis();

        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), new NoClassDefFoundError("gone"));

        ShadowAlarmManager.ScheduledAlarm retry = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).peekNextScheduledAlarm();
        assertEquals(RetryReceiver.class.getName(), shadowOf(retry.operation).getSavedIntent().getComponent().getClassName());
        assertTrue(retry.triggerAtTime >= before + 10000L && retry.triggerAtTime <= System.currentTimeMillis() + 10000L);

        // Dismissing the alarm cancels the retry with it.
        openDismissScreen(key).findViewById(R.id.buttonDismissDismissActivity).performClick();
        // After the dismiss, nothing is scheduled: neither the retry nor the alarm itself, which
        // is one-time.
        assertNull(shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).peekNextScheduledAlarm());
    }

    /**
     * Here the missing class is only the cause of a RuntimeException. The test expects the handler
     * to look at the cause and still set the retry.
     */
    @Test
    public void aCrashCausedByAMissingClassIsAbsorbedTooAndSetsTheAlarmAgain() throws Exception {
        String key = newAlarm("Crash");
        fire(key);

        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), new RuntimeException(new ClassNotFoundException("gone")));

        ShadowAlarmManager.ScheduledAlarm retry = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).peekNextScheduledAlarm();
        assertEquals(RetryReceiver.class.getName(), shadowOf(retry.operation).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void previewFromTheRowOptionsRingsOnceAndLeavesTheAlarmAsItWas() throws Exception {
        String key = newAlarm("Preview me");
        String trigger = AlarmStore.getAlarmField(key, "alarmTriggerTimeInMillis");
        // The cached defaults are cleared again after createAlarm, so MainActivity loads them
        // afresh.
        AlarmStore.defaultValues = null;
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView list = main.findViewById(R.id.listViewAlarms);
        // The list loads on a background thread.
        waitFor(() -> list.getChildCount() > list.getHeaderViewsCount());
        View row = list.getChildAt(list.getHeaderViewsCount());
        row.findViewById(R.id.buttonEditAlarms).performClick();
        AlertDialog options = (AlertDialog) ShadowDialog.getLatestDialog();
        // The test relies on the preview entry sitting at position and id 3 in the options dialog.
        options.getListView().performItemClick(null, 3, 3);
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();

        Intent start = shadowOf(app).getNextStartedService();
        String previewKey = start.getStringExtra("intentExtraName");
        // Preview is started from the activity, not through AlarmManager, so the service is built
        // from that start intent.
        ringing = Robolectric.buildService(AlarmService.class, start).create().startCommand(0, 1);
        assertTrue(ringing.get().preview);
        DismissActivity screen = openDismissScreen(previewKey);
        assertEquals("Preview me", ((TextView) screen.findViewById(R.id.textViewLabelDismissActivity)).getText().toString());
        // A press within a second of the ringing's start is not taken (DismissHelper.isSafeToDismissOrSnooze).
        pause();
        // Two pauses add 1.2 s, past the one-second window in which presses are ignored.
        pause();
        screen.findViewById(R.id.buttonDismissDismissActivity).performClick();

        // The preview's own key is gone from the store, while the real alarm keeps both its active
        // flag and its trigger time.
        assertNull(AlarmStore.alarms.get(previewKey));
        assertEquals("true", AlarmStore.getAlarmField(key, "isActive"));
        assertEquals(trigger, AlarmStore.getAlarmField(key, "alarmTriggerTimeInMillis"));
    }

    /**
     * Dismiss method "1" with difficulty "0". The first Dismiss press shows a question instead of
     * dismissing.
     */
    @Test
    public void mathChallengeRefusesAWrongAnswerAndAsksAnewAfterTheSecond() throws Exception {
        String key = newAlarm("Math");
        new AlarmStore(app).putAlarmValue(key, "pref_alarm_DismissMethod", "1", false);
        new AlarmStore(app).putAlarmValue(key, "pref_alarm_MathDismissDifficulty", "0", false);
        fire(key);
        DismissActivity screen = openDismissScreen(key);
        TextView question = screen.findViewById(R.id.textViewMathQuestionDismissActivity);

        screen.findViewById(R.id.buttonDismissDismissActivity).performClick();
        assertTrue(question.isShown());
        String first = question.getText().toString();
        // mathAnswer + 1 is always wrong, so the alarm stays active and the same question is
        // shown.
        screen.answerInput.setText(String.valueOf(screen.mathAnswer + 1));
        screen.findViewById(R.id.buttonMathSubmitDismissActivity).performClick();
        assertEquals("true", AlarmStore.getAlarmField(key, "isActive"));
        assertEquals(first, question.getText().toString());
        // Submitting the same wrong answer a second time should reset the wrong count to 0 and
        // show a new question. The text is compared with the screen's current mathQuestion, not
        // with the first question.
        screen.findViewById(R.id.buttonMathSubmitDismissActivity).performClick();
        assertEquals(0, screen.mathWrongCount);
        assertEquals(screen.mathQuestion, question.getText().toString());
        assertFalse(screen.isFinishing());

        // The correct answer to the new question dismisses the alarm.
        screen.answerInput.setText(String.valueOf(screen.mathAnswer));
        screen.findViewById(R.id.buttonMathSubmitDismissActivity).performClick();
        assertEquals("false", AlarmStore.getAlarmField(key, "isActive"));
        assertTrue(screen.findViewById(R.id.scrollViewPostAlarmDismissActivity).isShown());
    }

    /**
     * Snooze method "3" with two shakes. The accelerometer must be added before fire, so the
     * screen finds it when it registers its listener.
     */
    @Test
    public void shakingSnoozesAndWalkingDismissesOnceTheCountIsReached() throws Exception {
        String key = newAlarm("Move");
        new AlarmStore(app).putAlarmValue(key, "pref_alarm_SnoozeMethod", "3", false);
        new AlarmStore(app).putAlarmValue(key, "pref_alarm_ShakeSnoozeAttempts", "2", false);
        SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sensors).addSensor(accelerometer);
        fire(key);
        DismissActivity screen = openDismissScreen(key);

        screen.findViewById(R.id.buttonSnoozeDismissActivity).performClick();
        SensorEvent still = SensorEventBuilder.newBuilder(accelerometer, new float[] {0f, 0f, 9.8f}).build();
        SensorEvent shake = SensorEventBuilder.newBuilder(accelerometer, new float[] {10f, 0f, 9.8f}).build();
        // The still reading comes first; only the sideways reading of 10 on x is expected to
        // count.
        shadowOf(sensors).sendSensorEventToListeners(still);
        shadowOf(sensors).sendSensorEventToListeners(shake);
        assertEquals(1, screen.shakeCount);
        shadowOf(sensors).sendSensorEventToListeners(shake);
        // A second shake right after the first is ignored. After the 600 ms pause the next shake
        // counts, reaching 2, which snoozes, finishes the screen and unregisters the listener.
        assertEquals("not 500 ms apart", 1, screen.shakeCount);
        pause();
        shadowOf(sensors).sendSensorEventToListeners(shake);
        assertEquals("1", AlarmStore.getAlarmField(key, "alarmSnoozedCount"));
        assertTrue(screen.isFinishing());
        assertFalse(shadowOf(sensors).hasListener(screen.sensorListener));

        // The same alarm now uses dismiss method "4" with 2 steps. A second dismiss screen is
        // built directly, without ringing again.
        new AlarmStore(app).putAlarmValue(key, "pref_alarm_DismissMethod", "4", false);
        new AlarmStore(app).putAlarmValue(key, "pref_alarm_WalkingDismissSteps", "2", false);
        Sensor steps = ShadowSensor.newInstance(Sensor.TYPE_STEP_DETECTOR);
        shadowOf(sensors).addSensor(steps);
        DismissActivity again = Robolectric.buildActivity(DismissActivity.class, new Intent(app, DismissActivity.class).putExtra("intentExtraName", key)).setup().get();
        again.findViewById(R.id.buttonDismissDismissActivity).performClick();
        // Cancel stops the counting; the dialog opened again counts each step once.
        android.hardware.SensorEventListener cancelled = again.sensorListener;
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // Cancelling the step dialog must unregister the listener, or one step would be counted by
        // two listeners.
        ShadowLooper.idleMainLooper();
        assertFalse(shadowOf(sensors).hasListener(cancelled));
        again.findViewById(R.id.buttonDismissDismissActivity).performClick();
        SensorEvent step = SensorEventBuilder.newBuilder(steps, new float[] {1f}).build();
        shadowOf(sensors).sendSensorEventToListeners(step);
        // The pause keeps the two steps 600 ms apart. The count 2 matches the setting, which
        // dismisses the alarm.
        pause();
        shadowOf(sensors).sendSensorEventToListeners(step);
        assertEquals(2, again.walkCount);
        assertEquals("false", AlarmStore.getAlarmField(key, "isActive"));
        assertTrue(again.findViewById(R.id.scrollViewPostAlarmDismissActivity).isShown());
    }

    /** Runs the job that JobScheduler holds for the service, as the system does when it is due. */
    private static <T extends JobService> T runJob(Class<T> service, PersistableBundle extras) {
        // The job service is created by Robolectric, but no system delivers its job. onStartJob is
        // called by hand with job id 1 and the given extras.
        T job = Robolectric.buildService(service).create().get();
        // JobParameters has no public constructor, so reflection calls it. The argument types must
        // match the constructor in the Android version Robolectric runs, or callConstructor
        // throws.
        job.onStartJob(ReflectionHelpers.callConstructor(JobParameters.class,
                ClassParameter.from(IBinder.class, null), ClassParameter.from(String.class, null), ClassParameter.from(int.class, 1),
                ClassParameter.from(PersistableBundle.class, extras), ClassParameter.from(Bundle.class, new Bundle()),
                ClassParameter.from(ClipData.class, null), ClassParameter.from(int.class, 0), ClassParameter.from(boolean.class, false),
                ClassParameter.from(boolean.class, false), ClassParameter.from(boolean.class, false), ClassParameter.from(Uri[].class, null),
                ClassParameter.from(String[].class, null), ClassParameter.from(Network.class, null)));
        return job;
    }

    /**
     * A daily alarm (days 1 to 7) set three hours ahead is expected to leave exactly one pending
     * job: the upcoming-alarm notice for this key.
     */
    @Test
    public void upcomingNotificationJobPostsTheNoticeWhoseSkipActionSkipsTheAlarm() throws Exception {
        Calendar inThreeHours = Calendar.getInstance();
        inThreeHours.add(Calendar.HOUR_OF_DAY, 3);
        String key = new AlarmStore(app).createAlarm(inThreeHours.get(Calendar.HOUR_OF_DAY), inThreeHours.get(Calendar.MINUTE), 0,
                new TreeSet<>(Arrays.asList(1, 2, 3, 4, 5, 6, 7)), "", "Daily", false, true, true, 0L);
        long trigger = Long.valueOf(AlarmStore.getAlarmField(key, "alarmTriggerTimeInMillis"));
        JobScheduler jobs = (JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        JobInfo job = jobs.getAllPendingJobs().get(0);
        assertEquals(AlarmNotificationJobService.class.getName(), job.getService().getClassName());
        assertEquals(key, job.getExtras().getString("intentExtraName"));

        JobService service = runJob(AlarmNotificationJobService.class, job.getExtras());
        waitFor(() -> shadowOf(service).getIsJobFinished());
        int id = Integer.valueOf(AlarmStore.getAlarmField(key, "id"));
        Notification upcoming = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(id);
        assertEquals(app.getString(R.string.alarm_upcoming_notification_action_skip), upcoming.actions[0].title.toString());
        // Sending the Skip action moves the trigger on by one day, 86400000 ms. The one-hour
        // tolerance covers a daylight-saving change between the two triggers, when the gap is 23
        // or 25 hours. The alarm stays active.
        upcoming.actions[0].actionIntent.send();

        waitFor(() -> Long.valueOf(AlarmStore.getAlarmField(key, "alarmTriggerTimeInMillis")) > trigger);
        assertEquals(trigger + 86400000L, Long.valueOf(AlarmStore.getAlarmField(key, "alarmTriggerTimeInMillis")), 3600000L);
        assertEquals("true", AlarmStore.getAlarmField(key, "isActive"));
    }

    /**
     * The reminder job gets a trigger time of now. Its notification is looked up under the id the
     * test expects for it.
     */
    @Test
    public void reminderJobPostsTheReminderWhenNoAlarmRingsTomorrow() throws Exception {
        PersistableBundle extras = new PersistableBundle();
        extras.putLong("alarmReminderTriggerMillis", System.currentTimeMillis());

        JobService service = runJob(AlarmReminderJobService.class, extras);

        waitFor(() -> shadowOf(service).getIsJobFinished());
        Notification reminder = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(2147483607);
        assertEquals(app.getString(R.string.alarm_reminder_notification_title), reminder.extras.getString(Notification.EXTRA_TITLE));
    }

    /**
     * An auto-snooze of "60" seconds should snooze once after 60 s of looper time and stop the
     * service on its own.
     */
    @Test
    public void autoSnoozeAndAutoDismissActAfterTheirTimes() throws Exception {
        String snoozed = newAlarm("Auto snooze");
        new AlarmStore(app).putAlarmValue(snoozed, "pref_alarm_AutoSnoozeDuration", "60", false);
        AlarmService service = fire(snoozed).get();
        ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS);
        assertEquals("1", AlarmStore.getAlarmField(snoozed, "alarmSnoozedCount"));
        assertTrue(shadowOf(service).isStoppedBySelf());
        assertNull(AlarmService.activeEventId);

        String dismissed = newAlarm("Auto dismiss");
        new AlarmStore(app).putAlarmValue(dismissed, "pref_alarm_AutoDismissDuration", "120", false);
        AlarmService second = fire(dismissed).get();
        // The auto-dismiss is set to 120 s. At 119 s the alarm is still active, and 1 s later it
        // is off, which checks the exact boundary.
        ShadowLooper.idleMainLooper(119, TimeUnit.SECONDS);
        assertEquals("true", AlarmStore.getAlarmField(dismissed, "isActive"));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals("false", AlarmStore.getAlarmField(dismissed, "isActive"));
        assertTrue(shadowOf(second).isStoppedBySelf());
    }

    @Test
    public void whileRingingCallsMuteAndScreenOffMaydayAndLowBatteryAreHandled() throws Exception {
        // The permission is granted so the service can follow the phone's call state.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        String key = newAlarm("Busy");
        new AlarmStore(app).putAlarmValue(key, "pref_alarm_MaydayDuration", "1", false);
        // The original trigger is set 59 s ago with a mayday time of 1 minute, so the two later
        // pauses bring the elapsed time to about 60.2 s and cross the minute.
        new AlarmStore(app).putAlarmValue(key, "alarmOriginalTriggerTime", System.currentTimeMillis() - 59000L, false);
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        AlarmService service = fire(key).get();
        int volume = audio.getStreamVolume(AudioManager.STREAM_ALARM);
        assertTrue(volume > 0);
        openDismissScreen(key);

        TelephonyManager phone = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        // A ringing call should pause the alarm and set the alarm stream to 0. Back at idle, the
        // earlier volume should be restored.
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING);
        assertTrue(service.paused);
        assertEquals(0, audio.getStreamVolume(AudioManager.STREAM_ALARM));
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_IDLE);
        ShadowLooper.idleMainLooper();
        assertFalse(service.paused);
        assertEquals(volume, audio.getStreamVolume(AudioManager.STREAM_ALARM));

        // Turning the screen off while ringing should bring the dismiss screen back.
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        ShadowLooper.idleMainLooper();
        assertEquals(DismissActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        pause();
        pause();
        assertTrue("mayday re-alerts", service.maydayMode);
        assertEquals(DismissActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // Moving the start back 3700000 ms puts the ringing over an hour old before the 3%
        // discharging battery report. The sticky broadcast reaches the receiver the service
        // registered. The alarm should then be turned off, the service should stop itself, and the
        // battery-critical text should be posted.
        service.alarmStartTime -= 3700000L;
        Intent battery = new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 3).putExtra("scale", 100)
                .putExtra("status", BatteryManager.BATTERY_STATUS_DISCHARGING);
        app.sendStickyBroadcast(battery);
        ShadowLooper.idleMainLooper();
        assertEquals("false", AlarmStore.getAlarmField(key, "isActive"));
        assertTrue(shadowOf(service).isStoppedBySelf());
        Notification critical = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(Integer.valueOf(AlarmStore.getAlarmField(key, "id")));
        assertEquals(app.getString(R.string.notification_battery_critical_text), critical.extras.getString(Notification.EXTRA_TEXT));
    }

    @Test
    public void muteButtonSilencesTheRingingForTheMuteTime() throws Exception {
        String key = newAlarm("Mute");
        AlarmService service = fire(key).get();
        DismissActivity screen = openDismissScreen(key);

        // Mute should set muted and disable the button. After 30 s of looper time, both are
        // expected to be undone.
        screen.findViewById(R.id.buttonMuteDismissActivity).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(service.muted);
        assertFalse(screen.muteButton.isEnabled());
        ShadowLooper.idleMainLooper(30, TimeUnit.SECONDS);
        assertFalse(service.muted);
        assertTrue(screen.muteButton.isEnabled());
    }
}
