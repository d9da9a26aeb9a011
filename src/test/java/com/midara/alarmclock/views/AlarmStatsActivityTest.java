/*
 * Drives the alarm statistics screen under Robolectric. Rows are written straight into
 * AlarmStatsDb for chosen months, the activity is built, and each test waits until its graph panel
 * turns visible before reading every TextView under the stats container. Month navigation is
 * checked by clicking an arrow, hiding the graph panel again so that the wait has something to
 * wait for, and then reading the texts again. One test reaches the screen through the settings
 * headers instead. It then clears the stored rows through a preference's confirmation dialog and
 * reads the current month back from the database.
 */
package com.midara.alarmclock.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

import app.alarm.stats.AlarmStatsDb;
import app.model.Alarm;

@RunWith(RobolectricTestRunner.class)
public class AlarmStatsActivityTest {

    /** Stores a dismissed alarm's row as DismissStatsTask does: under the month and year it rang. */
    private static void storeDismissal(Calendar rang, long activeMillis, int snoozes, String label) {
        // The writable database is put into mDb by hand before the insert and closed after it, so
        // each call opens and releases its own connection before the activity reads the rows.
        AlarmStatsDb db = new AlarmStatsDb(RuntimeEnvironment.getApplication());
        db.mDb = db.mDbHelper.getWritableDatabase();
        long start = rang.getTimeInMillis();
        // The row starts at the ring time, and its second time is activeMillis later. The month
        // and year passed are those of the ring time, so a row built with at(1, ...) is filed
        // under the previous month. Calendar.MONTH is zero-based, and the value is passed as it
        // is.
        db.insertStats(new Alarm(start, start + activeMillis, activeMillis, activeMillis, 0, snoozes, TimeZone.getDefault().getID(), label),
                rang.get(Calendar.MONTH), rang.get(Calendar.YEAR));
        db.closeDatabase();
    }

    /**
     * Returns a time monthsBack months before now, on the given day and hour, at minute zero;
     * seconds and milliseconds keep their current values.
     */
    private static Calendar at(int monthsBack, int day, int hour) {
        Calendar calendar = Calendar.getInstance();
        // The day is set to 15 before the month shift, so the shift starts from a day that every
        // month has. The requested day is set only after the shift.
        calendar.set(Calendar.DAY_OF_MONTH, 15);
        calendar.add(Calendar.MONTH, -monthsBack);
        calendar.set(Calendar.DAY_OF_MONTH, day);
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, 0);
        return calendar;
    }

    /** Waits for AlarmStatsTask to load the month in the background and draw it. */
    private static void awaitStats(AlarmStatsActivity activity) throws InterruptedException {
        // Polls up to 200 times, 10 ms apart (about two seconds), and idles the main looper each
        // time so the background result can be delivered. When time runs out it returns without
        // failing, and the later assertions report the problem.
        for (int i = 0; i < 200 && activity.graphPanel.getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
    }

    /**
     * Collects the text of every TextView below view, depth first in child order; buttons are
     * TextViews too, so their labels are included. Views that are neither kind add nothing.
     */
    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    @Test
    public void theMonthShowsItsDismissalsWithAveragesAndGraphAndTheArrowsStopAtTheEnds() throws Exception {
        // One row last month and two this month, with 1 and 2 snoozes; the current month's page
        // must show only the two.
        storeDismissal(at(1, 10, 7), 60000, 0, "Last month");
        storeDismissal(at(0, 3, 6), 120000, 1, "Gym");
        storeDismissal(at(0, 4, 8), 240000, 2, "Work");

        AlarmStatsActivity activity = Robolectric.buildActivity(AlarmStatsActivity.class).setup().get();
        awaitStats(activity);
        assertEquals(activity.getString(com.midara.alarmclock.R.string.settings_general_alarm_stats_dialog_title), activity.getSupportActionBar().getTitle().toString());
        List<String> shown = texts(activity.statsContainer);
        // The averages label carries the row count in parentheses: two rows this month give "
        // (2)".
        assertTrue(shown.toString(), shown.contains(activity.getString(com.midara.alarmclock.R.string.alarm_stats_label_monthly_averages) + " (2)"));
        assertTrue(shown.contains("Gym") && shown.contains("Work") && !shown.contains("Last month"));
        // The two rows have 1 and 2 snoozes, and (1 + 2) / 2 = 1.5.
        assertTrue("average wake count of 1 and 2 snoozes", shown.contains("1.5"));
        assertEquals(View.VISIBLE, activity.graphLayout.getVisibility());
        assertEquals(1, activity.graphView.getSeries().size());
        // On the current month, previousMonthButton is dimmed to alpha 0.35 and has no click
        // listener; here it is nextMonthButton that goes back to the earlier month.
        assertEquals(0.35f, activity.previousMonthButton.getAlpha(), 0.001f);
        assertFalse("no later month to go to", activity.previousMonthButton.hasOnClickListeners());

        // The month title is kept so the test can check that it changes.
        String thisMonth = activity.textViewMonthYear.getText().toString();
        activity.nextMonthButton.performClick();
        // The panel is still visible from the first load, so it is hidden again, otherwise
        // awaitStats would return before the earlier month has been drawn.
        activity.graphPanel.setVisibility(View.GONE);
        awaitStats(activity);
        shown = texts(activity.statsContainer);
        assertFalse(thisMonth.equals(activity.textViewMonthYear.getText().toString()));
        assertTrue(shown.contains("Last month") && !shown.contains("Gym"));
        // With a single row the month shows no averages label. As no older row exists, the
        // earlier-month arrow loses its listener, and the arrow toward the current month gains
        // one.
        assertFalse("one row has no averages", shown.toString().contains(activity.getString(com.midara.alarmclock.R.string.alarm_stats_label_monthly_averages)));
        assertFalse("no earlier month has rows", activity.nextMonthButton.hasOnClickListeners());
        assertTrue(activity.previousMonthButton.hasOnClickListeners());
    }

    @Test
    public void theSettingsOpenTheStatisticsAndTheirPreferenceClearsThem() {
        // The stored row gives the clear action something to delete.
        storeDismissal(at(0, 3, 6), 120000, 1, "Gym");
        SettingsActivity settings = SettingsTest.openFromMenu(com.midara.alarmclock.R.id.action_settings, SettingsActivity.class);
        android.widget.ListAdapter headers = settings.getListView().getAdapter();
        // Clicks the header whose title matches the statistics title; the next activity that the
        // settings started must then be AlarmStatsActivity.
        for (int i = 0; i < headers.getCount(); i++) {
            android.preference.PreferenceActivity.Header header = (android.preference.PreferenceActivity.Header) headers.getItem(i);
            if (settings.getString(com.midara.alarmclock.R.string.settings_general_alarm_stats_dialog_title).equals(header.getTitle(settings.getResources()))) {
                settings.onHeaderClick(header, i);
            }
        }
        assertEquals(AlarmStatsActivity.class.getName(), org.robolectric.Shadows.shadowOf(settings).getNextStartedActivity().getComponent().getClassName());

        SettingsActivity.SettingsFragment page = SettingsTest.openPage("fragmentDisplayGeneral");
        // onItemClick, given the preference's position in the root adapter, acts as a tap on the
        // clear preference; the positive button of the dialog that opens confirms it.
        page.getPreferenceScreen().onItemClick(null, null, indexOf(page, "pref_general_AlarmStatsClear"), 0);
        ((app.alarm.ui.AlertDialog2) org.robolectric.shadows.ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets work queued on the main looper by the confirmation run before the database is read.
        ShadowLooper.idleMainLooper();
        AlarmStatsDb db = new AlarmStatsDb(RuntimeEnvironment.getApplication());
        db.mDb = db.mDbHelper.getWritableDatabase();
        Calendar now = Calendar.getInstance();
        // The row stored for this month must be gone.
        assertTrue(db.getStatsForYearMonth(now.get(Calendar.MONTH), now.get(Calendar.YEAR)).isEmpty());
        db.closeDatabase();
    }

    /**
     * Finds the key's position in the root adapter, which lists categories and preferences alike,
     * so the index is the one that onItemClick expects. A missing key fails the test, with the key
     * as the message.
     */
    private static int indexOf(SettingsActivity.SettingsFragment page, String key) {
        for (int i = 0; i < page.getPreferenceScreen().getRootAdapter().getCount(); i++) {
            Object item = page.getPreferenceScreen().getRootAdapter().getItem(i);
            if (item instanceof android.preference.Preference && key.equals(((android.preference.Preference) item).getKey())) {
                return i;
            }
        }
        throw new AssertionError(key);
    }

    @Test
    public void aMonthWithoutDismissalsSaysSo() throws Exception {
        AlarmStatsActivity activity = Robolectric.buildActivity(AlarmStatsActivity.class).setup().get();
        awaitStats(activity);
        // With no rows, the graph layout is hidden and the no-data text is shown instead.
        assertEquals(View.GONE, activity.graphLayout.getVisibility());
        assertEquals(activity.getString(com.midara.alarmclock.R.string.alarm_stats_graph_no_data), activity.textViewGraphNoData.getText().toString());
    }

    @Test
    public void aMonthOfEveningAlarmsAveragesToTheirTime() throws Exception {
        // Twenty-eight alarms, one each day from the 1st to the 28th, each ringing at 23:00 and
        // lasting 60000 ms.
        for (int day = 1; day <= 28; day++) {
            storeDismissal(at(0, day, 23), 60000, 0, "Evening");
        }
        AlarmStatsActivity activity = Robolectric.buildActivity(AlarmStatsActivity.class).setup().get();
        awaitStats(activity);
        List<String> shown = texts(activity.statsContainer);
        // The ring times average to 23:00, in 24-hour or 12-hour form; \h accepts any horizontal
        // space before PM, including a non-breaking one.
        assertTrue(shown.toString(), shown.stream().anyMatch(text -> text.matches("23:00|11:00\\hPM")));
        // The second time of each row is 60000 ms after its start, so it averages to 23:01.
        assertTrue(shown.toString(), shown.stream().anyMatch(text -> text.matches("23:01|11:01\\hPM")));
    }
}
