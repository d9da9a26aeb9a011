/*
 * Builds and runs the world clock screen. L sets up the main and date clocks, the screensaver
 * button and settings link, and a TimeZoneAdapter list whose rows ItemTouchCallback lets the user
 * drag into a new order. H reloads the time zone list on every call after the first and restarts
 * the second-aligned TickRunnable; G cancels that ticker again. animateListHeight switches the
 * list between content height and full height.
 */
package alarmui;

import a4.b1_2;
import alarm.list.TimeZoneAdapter;
import app.alarm.SettingsManager;
import app.compat.Utility;
import alarmclock.popup.ClickDispatcher;
import app.text.TextFitter;
import app.logging.Logger2;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Handler;
import android.provider.Settings;
import android.text.format.DateFormat;
import android.transition.AutoTransition;
import android.transition.TransitionManager;
import android.transition.TransitionSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextClock;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.midara.alarmclock.R;
import com.midara.alarmclock.utils.HorizontalMovableFloatingActionButton;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

public class ClockFragment extends f1.t_2 {

    public TextView secondsView;
    public Handler tickHandler;
    /**
     * Posted on tickHandler by H and removed by G.
     */
    public TickRunnable secondsTicker;
    public HorizontalMovableFloatingActionButton timezoneFab;
    public TimeZoneAdapter adapter;
    /**
     * True until the first H, which skips the reload and keeps the list L built.
     */
    public boolean firstResumePending = true;
    public RecyclerView recyclerView;
    public LinearLayout clockRoot;

    @Override
    public final View A(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_clock, container, false);
    }

    /**
     * Stops the seconds ticker; both fields are null-checked because only L sets them.
     */
    @Override
    public final void G() {
        d0 = true;
        if (tickHandler != null && secondsTicker != null) {
            tickHandler.removeCallbacks(secondsTicker);
        }
    }

    /**
     * Reloads time zone data into the adapter, then shows the current second at once instead of
     * waiting for the first tick.
     */
    @Override
    public final void H() {
        d0 = true;
        if (!firstResumePending) {
            TimeZoneAdapter timeZoneAdapter = adapter;
            Context context = m();
            timeZoneAdapter.items = Utility.getTimeZoneData(context);
            timeZoneAdapter.notifyDataSetChanged();
        } else {
            firstResumePending = false;
        }
        secondsView.setText(String.format(Locale.US, "%02d", Calendar.getInstance().get(Calendar.SECOND)));
        // Example: at millisecond 250 the delay is 1001 - 250 = 751 ms, so the first tick lands 1
        // ms into the next second.
        if (tickHandler != null && secondsTicker != null) {
            tickHandler.postDelayed(secondsTicker, 1001 - Calendar.getInstance().get(Calendar.MILLISECOND));
        }
        // TickRunnable action 1 refreshes the floating button's position 300 ms later.
        new Handler().postDelayed(new TickRunnable(this, 1), 300);
    }

    @Override
    public final void L(View view) {
        TextClock clockFragment = view.findViewById(R.id.textClockFragment);
        String pattern;
        if (Utility.useTwelveHourFormat(m())) {
            pattern = TextFitter.getTwelveHourPattern();
        } else {
            pattern = TextFitter.getTwentyFourHourPattern();
        }
        // The same pattern goes into both formats, so the clock follows the app's hour-format
        // choice rather than the system 12/24-hour setting.
        clockFragment.setFormat12Hour(pattern);
        clockFragment.setFormat24Hour(pattern);
        Context context = m();
        if (context != null) {
            // Landscape passes 96 and 0.4, portrait 88 and 0.5, each with "23:59" as the sample
            // text.
            boolean landscape = Utility.isLandscape(context);
            new TextFitter(context).fitText(clockFragment, landscape ? 96 : 88, landscape ? 0.4f : 0.5f, "23:59");
        }
        // The locale decides the order of weekday, month and day.
        String dateFormat = DateFormat.getBestDateTimePattern(Locale.getDefault(), "EEE, MMM d");
        TextClock clockDateFragment = view.findViewById(R.id.textClockWeekdayFragment);
        clockDateFragment.setFormat12Hour(dateFormat);
        clockDateFragment.setFormat24Hour(dateFormat);
        if (!SettingsManager.isDefaultFont(m())) {
            Typeface typeface = SettingsManager.getAppTypeface(m(), false);
            clockFragment.setTypeface(typeface);
            clockDateFragment.setTypeface(typeface);
        }
        Button buttonScreensaver = view.findViewById(R.id.buttonScreensaver);
        buttonScreensaver.setOnClickListener(new ClickActionListener(this, 0));
        // The link is shown and underlined only when an activity resolves the dream settings
        // intent; its listener is attached either way.
        Intent intent = new Intent(Settings.ACTION_DREAM_SETTINGS);
        PackageManager pm = k() == null ? null : k().getPackageManager();
        TextView settingsLink = view.findViewById(R.id.textViewScreensaver);
        if (pm != null) {
            if (intent.resolveActivity(pm) != null) {
                settingsLink.setVisibility(View.VISIBLE);
                settingsLink.setPaintFlags(settingsLink.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            }
        }
        settingsLink.setOnClickListener(new ClickDispatcher(2, this, intent));
        ArrayList timeZoneData = Utility.getTimeZoneData(m());
        Context adapterContext = m();
        // The adapter is filled field by field: context, data, a typeface from the app font
        // preference, a locale month-day pattern, then the two hour patterns.
        TimeZoneAdapter timeZoneAdapter = new TimeZoneAdapter();
        timeZoneAdapter.context = adapterContext.getApplicationContext();
        timeZoneAdapter.items = timeZoneData;
        timeZoneAdapter.typeface = SettingsManager.getTypefaceForFont(adapterContext, SettingsManager.getStringPref(adapterContext, "pref_general_AppFont"), false);
        timeZoneAdapter.dateFormat = DateFormat.getBestDateTimePattern(Locale.getDefault(), "MMM d");
        String twelveHourPattern = DateFormat.getBestDateTimePattern(Locale.getDefault(), "h:mm a");
        String twentyFourHourPattern = DateFormat.getBestDateTimePattern(Locale.getDefault(), "HH:mm");
        // Example: with "2" the adapter's 12-hour slot holds the HH:mm pattern, so times read
        // 14:05 even on a 12-hour system.
        String hourFormat = SettingsManager.getStringPref(adapterContext, "pref_general_ClockHourFormat");
        // "1" forces 12-hour times, "2" forces 24-hour times, anything else follows the system.
        if (!hourFormat.equals("1")) {
            if (!hourFormat.equals("2")) {
                timeZoneAdapter.format12Hour = twelveHourPattern;
            } else {
                timeZoneAdapter.format12Hour = twentyFourHourPattern;
            }
            timeZoneAdapter.format24Hour = twentyFourHourPattern;
        } else {
            // With "1" both slots hold the locale's h:mm a pattern, so a 24-hour system also shows
            // 2:05 PM.
            timeZoneAdapter.format12Hour = twelveHourPattern;
            timeZoneAdapter.format24Hour = twelveHourPattern;
        }
        adapter = timeZoneAdapter;
        clockRoot = view.findViewById(R.id.linearLayoutClockRoot);
        recyclerView = view.findViewById(R.id.recyclerView);
        m();
        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
        recyclerView.setAdapter(adapter);
        recyclerView.setNestedScrollingEnabled(false);
        // An empty list starts shrunk to its content height.
        if (timeZoneData.isEmpty()) {
            animateListHeight(true);
        }
        if (recyclerView.getAdapter() != null) {
            recyclerView.getAdapter().registerAdapterDataObserver(new b1_2(this, 1));
        }
        // Theme colors for a dragged row (light) and a released row (dark).
        int primaryLightColor = Logger2.resolveColor(m(), R.attr.colorPrimaryLight);
        int primaryDarkColor = Logger2.resolveColor(m(), R.attr.colorPrimaryDark);
        ItemTouchCallback callback = new ItemTouchCallback(this, primaryLightColor, primaryDarkColor);
        // Attach the touch helper to the list.
        new ItemTouchHelper(callback).attachToRecyclerView(recyclerView);
        recyclerView.addItemDecoration(new DividerItemDecoration(recyclerView.getContext(), DividerItemDecoration.VERTICAL));
        timezoneFab = view.findViewById(R.id.fabTimezone);
        // Action 1 makes the floating button open the time zone picker.
        timezoneFab.setOnClickListener(new ClickActionListener(this, 1));
        timezoneFab.setMovementTargets((LinearLayout) view.findViewById(R.id.linearLayoutFloatingButtonMovementTargets), k(), "add_timezone");
        secondsView = view.findViewById(R.id.textViewSeconds);
        // The ticker is created here but first posted by H.
        tickHandler = new Handler();
        secondsTicker = new TickRunnable(this, 0);
        String appFont = SettingsManager.getStringPref(context, "pref_general_AppFont");
        TextView placeholder = view.findViewById(R.id.textViewSecondsPlaceholder);
        Typeface typeface;
        // App font "2" uses the system serif face and "6" the bundled PT Sans; other values keep
        // the layout's typeface for the seconds and its placeholder.
        if (appFont.equals("2") || appFont.equals("6")) {
            if (appFont.equals("2")) {
                typeface = Typeface.create("serif", Typeface.NORMAL);
            } else {
                typeface = Utility.getFont(context, R.font.pt_sans);
            }
            secondsView.setTypeface(typeface, Typeface.NORMAL);
            placeholder.setTypeface(typeface, Typeface.NORMAL);
        }
        // Font "6" also gets 4 dp of spacing, at the start of the seconds and at the end of the
        // placeholder.
        if (SettingsManager.getStringPref(context, "pref_general_AppFont").equals("6")) {
            secondsView.setPaddingRelative(Math.round(Utility.getDensity(context) * 4), 0, 0, 0);
            placeholder.setPaddingRelative(0, 0, Math.round(Utility.getDensity(context) * 4), 0);
        }
    }

    /**
     * Shrinking sets WRAP_CONTENT and runs an AutoTransition on clockRoot that excludes the list
     * itself, so the surrounding views animate; growing sets MATCH_PARENT with no transition. A
     * list already at the target height is left alone, so no transition restarts.
     */
    public final void animateListHeight(boolean shrink) {
        if (shrink) {
            if (recyclerView.getLayoutParams().height == ViewGroup.LayoutParams.WRAP_CONTENT) return;
            TransitionSet transitionSet = new AutoTransition();
            transitionSet.excludeTarget(recyclerView, true);
            TransitionManager.beginDelayedTransition(clockRoot, transitionSet);
            recyclerView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
            recyclerView.requestLayout();
        } else {
            if (recyclerView.getLayoutParams().height == ViewGroup.LayoutParams.MATCH_PARENT) return;
            recyclerView.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
            recyclerView.requestLayout();
        }
    }
}
