/*
 * Robolectric tests for what the dismiss screen shows after an alarm is dismissed. Each test sets
 * preferences, creates a 7:30 one-time alarm through AlarmStore, and uses ringAndOpen to fire the
 * alarm's scheduled PendingIntent, start AlarmService by hand and build DismissActivity from the
 * intent the service started. Any preferences must be written before ringAndOpen, because the
 * service and the screen read them as they start. Tests then press dismiss, advance the looper,
 * and check views, stored counters and log lines. setUp clears static state and starts a local
 * weather server; tearDown destroys the service if one was started and stops the server.
 */
package app.listeners;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.speech.tts.TextToSpeech;
import android.widget.TextView;

import com.midara.alarmclock.R;
import com.midara.alarmclock.services.AlarmService;
import com.midara.alarmclock.views.AlarmDetailsActivity;
import com.midara.alarmclock.views.RemoveAdsActivity;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.util.Locale;
import java.util.TreeSet;
import java.util.concurrent.TimeUnit;

import app.alarm.AlarmStore;
import app.alarm.SettingsManager;
import app.alarm.StopwatchManager;
import app.alarm.TimerManager;
import l6.AdBanner;
import servers.WeatherApiServer;

/** The dismiss screen after the dismissal: the clock, the weather, and the ad slot's fallback. */
@RunWith(RobolectricTestRunner.class)
public class PostDismissTest {
    /**
     * The application instance shared with the code under test, so its shadows record started
     * services and activities.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Set by ringAndOpen; stays null in a test that never rings, which is why tearDown checks it.
     */
    private ServiceController<AlarmService> ringing;
    private HttpServer weatherServer;

    @Before
    public void setUp() throws Exception {
        AlarmStore.defaultValues = null;
        TimerManager.defaultValues = null;
        StopwatchManager.instance = null;
        // A leftover active event from an earlier test could change how the next ring is handled,
        // so it is cleared here.
        AlarmService.activeEventId = null;
        // Runs AsyncTask background work on the calling thread, so its results are ready when
        // control returns to the test.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, Uri.parse("android.resource://com.midara.alarmclock/2131886084")), new ShadowMediaPlayer.MediaInfo(60000, 0));
        // Each test gets its own server; withoutAnAnswerOnlyTheClockShows stops it early.
        weatherServer = WeatherApiServer.start();
    }

    @After
    public void tearDown() {
        if (ringing != null) {
            ringing.destroy();
        }
        weatherServer.stop(0);
    }

    /** A one-time alarm for 7:30 with the label given, made as the editor makes it. */
    private String newAlarm(String label) {
        return new AlarmStore(app).createAlarm(7, 30, 0, new TreeSet<>(), "", label, false, true, false, 0L);
    }

    /** The alarm rung as AlarmManager's broadcast rings it; its dismiss screen. */
    private DismissActivity ringAndOpen(String key) {
        // Sends every scheduled alarm whose intent names this key, with the count extra that
        // AlarmManager adds. If none matches, nothing is sent and the poll below runs out of
        // rounds.
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms()) {
            if (key.equals(shadowOf(alarm.operation).getSavedIntent().getStringExtra("intentExtraName"))) {
                try {
                    alarm.operation.send(app, 0, new Intent().putExtra(Intent.EXTRA_ALARM_COUNT, 1));
                } catch (Exception e) {
                    // The checked exception from send() becomes an AssertionError, so the helper
                    // needs no throws clause.
                    throw new AssertionError(e);
                }
            }
        }
        // Up to 400 rounds, each advancing 50 ms of looper time and sleeping 10 ms. peek leaves
        // the intent in place for the next line to take.
        for (int i = 0; i < 400 && shadowOf(app).peekNextStartedService() == null; i++) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        ringing = Robolectric.buildService(AlarmService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        Intent shown = shadowOf(app).getNextStartedActivity();
        // Makes sure the screen that opened belongs to the alarm that was rung.
        assertEquals(key, shown.getStringExtra("intentExtraName"));
        return Robolectric.buildActivity(DismissActivity.class, shown).setup().get();
    }

    private void storeLocation(float latitude, float longitude) {
        // Writes the latitude and longitude under two keys of this preferences file. apply()
        // updates the in-memory values at once, so the next read in the same process sees them.
        app.createDeviceProtectedStorageContext().getSharedPreferences("ApplicationStatisticsPreferences", 0).edit()
                .putFloat("754899f9-0531-47b6-8b42-8617c6fd5b3e", latitude).putFloat("3f24f079-c989-4e0c-8069-87a878c74fb6", longitude).apply();
    }

    private static String text(DismissActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void dismissalShowsTheClockAndTheWeatherOfTheStoredLocation() {
        SettingsManager.getPreferences(app).edit().putBoolean("pref_general_WeatherPostDismissalEnabled", true).putString("pref_general_WeatherUnit", "0").apply();
        storeLocation(51.5f, -0.1f);
        DismissActivity screen = ringAndOpen(newAlarm("Weather"));

        screen.findViewById(R.id.buttonDismissDismissActivity).performClick();
        assertTrue(screen.findViewById(R.id.scrollViewPostAlarmDismissActivity).isShown());
        assertEquals("Alarm dismissed", text(screen, R.id.textViewFadingMessagePostAlarmDismissActivity));
        // After three seconds the fading message has gone and the weather has arrived.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);

        // The screen stays open after the dismissal and shows the post-dismissal content.
        assertFalse(screen.isFinishing());
        assertFalse(screen.findViewById(R.id.textViewFadingMessagePostAlarmDismissActivity).isShown());
        assertTrue(screen.findViewById(R.id.textClockPostDismissActivity).isShown());
        assertEquals("10°", text(screen, R.id.textViewTemperaturePostDismissActivity));
        assertEquals("Rainy", text(screen, R.id.textViewConditionsPostDismissActivity));
    }

    @Test
    public void withoutAnAnswerOnlyTheClockShows() {
        // With the server stopped before the ring, the weather request gets no answer.
        weatherServer.stop(0);
        SettingsManager.getPreferences(app).edit().putBoolean("pref_general_WeatherPostDismissalEnabled", true).apply();
        storeLocation(51.5f, -0.1f);
        DismissActivity screen = ringAndOpen(newAlarm("No weather"));

        screen.findViewById(R.id.buttonDismissDismissActivity).performClick();
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);

        assertTrue(screen.findViewById(R.id.textClockPostDismissActivity).isShown());
        // Without an answer the weather fields and the provider line stay hidden, while the clock
        // still shows.
        assertFalse(screen.findViewById(R.id.textViewTemperaturePostDismissActivity).isShown());
        assertFalse(screen.findViewById(R.id.textViewWeatherProviderPostAlarmDismissActivity).isShown());
    }

    @Test
    public void noAdShowsTheSlotsOwnImageAndTheRetryAsksOnce() {
        DismissActivity screen = ringAndOpen(newAlarm("Free"));
        ShadowLooper.idleMainLooper();
        // The ad loading area is hidden before the dismissal.
        assertFalse(screen.findViewById(R.id.linearLayoutAdLoadingPostDismissActivity).isShown());

        screen.findViewById(R.id.buttonDismissDismissActivity).performClick();
        // Eleven seconds of looper time is enough for the ad attempt to end without an ad.
        ShadowLooper.idleMainLooper(11, TimeUnit.SECONDS);

        assertTrue(screen.findViewById(R.id.imageViewAdFallbackPostDismissActivity).isShown());
        assertFalse(screen.findViewById(R.id.linearLayoutConsentPostDismissActivity).isShown());
        // Each no-fill adds one to this counter, which starts at 0 here.
        assertEquals(1, SettingsManager.getPreferences(app).getInt("pref_ad_helper_no_fill_counter", 0));
    }

    @Test
    public void secondNoFillOffersConsentAndRemoveAds() {
        // An install time two days ago: 2 × 86400000 ms = 172800000 ms.
        app.createDeviceProtectedStorageContext().getSharedPreferences("ApplicationStatisticsPreferences", 0).edit()
                .putLong("installMillis", System.currentTimeMillis() - 2 * 86400000L).apply();
        // The counter already holds 1, so this dismissal is the second no-fill.
        SettingsManager.getPreferences(app).edit().putInt("pref_ad_helper_no_fill_counter", 1).apply();
        DismissActivity screen = ringAndOpen(newAlarm("Consent"));
        ShadowLooper.idleMainLooper();
        screen.findViewById(R.id.buttonDismissDismissActivity).performClick();

        assertTrue(screen.findViewById(R.id.linearLayoutConsentPostDismissActivity).isShown());
        screen.findViewById(R.id.textViewUpdateConsentPostDismissActivity).performClick();
        ShadowLooper.idleMainLooper();
        // Tapping update consent shows no toast and reveals the Remove ads link.
        assertNull(ShadowToast.getLatestToast());
        assertTrue(screen.findViewById(R.id.textViewRemoveAdsPostDismissActivity).isShown());

        screen.findViewById(R.id.textViewRemoveAdsPostDismissActivity).performClick();
        assertEquals(RemoveAdsActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // Opening RemoveAdsActivity also finishes the dismiss screen.
        assertTrue(screen.isFinishing());
    }

    @Test
    public void paidAppShowsNoAdSlot() {
        // A stored removeTime marks the app as paid, so no ad slot is created.
        app.createDeviceProtectedStorageContext().getSharedPreferences("ApplicationStatisticsPreferences", 0).edit()
                .putLong("removeTime", System.currentTimeMillis()).apply();
        DismissActivity screen = ringAndOpen(newAlarm("Paid"));
        screen.findViewById(R.id.buttonDismissDismissActivity).performClick();

        assertTrue(screen.findViewById(R.id.scrollViewPostAlarmDismissActivity).isShown());
        assertFalse(screen.findViewById(R.id.linearLayoutAdPostDismissActivity).isShown());
        assertEquals(null, screen.adBanner);
    }

    @Test
    public void editorOpenedAfterTheDismissalLogsItsMissingAdOnce() {
        DismissActivity screen = ringAndOpen(newAlarm("Edit"));
        screen.findViewById(R.id.buttonDismissDismissActivity).performClick();
        screen.findViewById(R.id.buttonEditPostDismissActivity).performClick();
        Intent edit = shadowOf(app).getNextStartedActivity();
        // Takes started intents in order until it reaches the editor, skipping any other
        // activities the dismissal started.
        while (!edit.getComponent().getClassName().equals(AlarmDetailsActivity.class.getName())) {
            edit = shadowOf(app).getNextStartedActivity();
        }

        AlarmDetailsActivity editor = Robolectric.buildActivity(AlarmDetailsActivity.class, edit).setup().get();
        ShadowLooper.idleMainLooper();
        ((AdBanner) editor.adContainer.adView).loadAd(null);
        ShadowLooper.idleMainLooper();

        assertTrue(editor.findViewById(R.id.linearLayoutAlarmDetailsAd).isShown());
        int errors = 0;
        // Counts Analytics log lines with this event; exactly one must appear.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Analytics")) {
            errors += item.msg.contains("error_alarm_details_3_no_fill") ? 1 : 0;
        }
        assertEquals(1, errors);
    }

    @Test
    public void ringingSpeaksTheFetchedWeatherForTheWeatherToken() {
        SettingsManager.getPreferences(app).edit().putBoolean("pref_general_WeatherPostDismissalEnabled", true).putString("pref_general_WeatherUnit", "0")
                .putString("pref_general_speech_settings_primary_speech_with_label", "$l, $w").apply();
        storeLocation(51.5f, -0.1f);
        String key = newAlarm("Run");
        new AlarmStore(app).putAlarmValue(key, "pref_alarm_SpeakTimeDelay", "1", false);
        // Makes the shadow report the default locale as available, so speech is not refused for
        // lack of a language.
        ShadowTextToSpeech.addLanguageAvailability(Locale.getDefault());
        ringAndOpen(key);
        ShadowLooper.idleMainLooper();

        TextToSpeech speech = ringing.get().textToSpeech;
        // The shadow does not call onInit by itself, so the test reports a successful init to
        // start speaking.
        shadowOf(speech).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        assertEquals("Run, 10°", shadowOf(speech).getLastSpokenText());
    }
}
