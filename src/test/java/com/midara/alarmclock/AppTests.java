package com.midara.alarmclock;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.alarm.ui2.AlarmReceiverWorker;
import app.alarm.ui2.AsyncWorker;

/** What several test classes do the same way: store an alarm as the app does, read a screen's texts, let background work finish. */
public final class AppTests {
    private AppTests() {
    }

    /** Stores an alarm due tomorrow at hour:minute as the app does: its key in AlarmGlobalPreferences' alarmList, its fields in its own file. */
    public static void storeAlarm(String key, int id, int hour, int minute, String repeatDays, String label, boolean active) {
        Context storage = RuntimeEnvironment.getApplication().createDeviceProtectedStorageContext();
        SharedPreferences global = storage.getSharedPreferences("AlarmGlobalPreferences", Context.MODE_PRIVATE);
        HashSet<String> keys = new HashSet<>(global.getStringSet("alarmList", new HashSet<>()));
        keys.add(key);
        global.edit().putStringSet("alarmList", keys).putString("id", String.valueOf(id + 1)).commit();
        Calendar trigger = Calendar.getInstance();
        trigger.add(Calendar.DAY_OF_YEAR, 1);
        trigger.set(Calendar.HOUR_OF_DAY, hour);
        trigger.set(Calendar.MINUTE, minute);
        trigger.set(Calendar.SECOND, 0);
        trigger.set(Calendar.MILLISECOND, 0);
        storage.getSharedPreferences(key, Context.MODE_PRIVATE).edit()
                .putString("id", String.valueOf(id))
                .putString("isActive", String.valueOf(active))
                .putString("alarmType", "0")
                .putString("alarmTriggerHourOfDay", String.valueOf(hour))
                .putString("alarmTriggerMinutes", String.valueOf(minute))
                .putString("alarmRepeatDays", repeatDays)
                .putString("alarmTriggerTimeInMillis", String.valueOf(trigger.getTimeInMillis()))
                .putString("alarmOriginalTriggerTime", String.valueOf(trigger.getTimeInMillis()))
                .putString("label", label)
                .commit();
    }

    /**
     * Whether text is the clock time format shows for now, a minute ago or a minute ahead: the looper's
     * clock runs a few seconds ahead of the wall clock, so it may be in the next minute.
     */
    public static boolean isWithinAMinuteOfNow(SimpleDateFormat format, String text) {
        long now = System.currentTimeMillis();
        return Arrays.asList(format.format(new Date(now - 60000)), format.format(new Date(now)), format.format(new Date(now + 60000))).contains(text);
    }

    /** The texts of the visible text views under view, in layout order. */
    public static List<String> shownTexts(View view) {
        List<String> texts = new ArrayList<>();
        if (view.getVisibility() == View.VISIBLE && view.isShown()) {
            if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
                texts.add(((TextView) view).getText().toString());
            }
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    texts.addAll(shownTexts(((ViewGroup) view).getChildAt(i)));
                }
            }
        }
        return texts;
    }

    /** A finger on the row's left part, clear of its buttons: a tap, or held past the long-press time. */
    public static void touchRow(ListView list, View row, boolean hold) {
        float x = row.getLeft() + 20;
        float y = row.getTop() + row.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        ShadowLooper.idleMainLooper(ViewConfiguration.getTapTimeout() + (hold ? ViewConfiguration.getLongPressTimeout() : 0) + 50, TimeUnit.MILLISECONDS);
        list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    /** Lets what the app left on its background threads run, so that it doesn't run into the next test. */
    public static void finishBackgroundWork() throws Exception {
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... nothing) {
                return null;
            }
        }.execute().get(5, TimeUnit.SECONDS);
        Shadows.shadowOf(AsyncWorker.handler.getLooper()).idle();
        Shadows.shadowOf(AlarmReceiverWorker.handler.getLooper()).idle();
    }
}
