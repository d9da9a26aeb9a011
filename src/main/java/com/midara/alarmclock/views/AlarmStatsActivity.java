package com.midara.alarmclock.views;

import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.jjoe64.graphview.GraphView;

import app.compat.Utility;
import app.listeners.AlarmStatsTask;
import app.listeners.ThemedBaseActivity;

/**
 * The alarm statistics of one month: a row for each dismissed alarm, the averages and a graph of
 * one measure (graphType 0 wake time, 1 total, 2 active, 3 snoozed time). AlarmStatsTask loads
 * and draws them; MonthNavListener, ToggleCheckedListener and GraphTypeSelectionListener change
 * what is shown. The screen's layout is not part of this build.
 */
public class AlarmStatsActivity extends ThemedBaseActivity {
    /** The month shown (Calendar.MONTH, zero-based) and its year. */
    public int selectedMonth;
    public int selectedYear;
    public int graphType;
    public float density;
    public Typeface typeface;
    public TextView textViewMonthYear;
    public View nextMonthButton;
    public View previousMonthButton;
    public CompoundButton morningSwitch;
    public ViewGroup statsContainer;
    public TextView textViewGraphNoData;
    public View noDataLayout;
    public View graphLayout;
    public View graphPanel;
    public GraphView graphView;
    public Spinner graphTypeSpinner;

    /** An average rounded to one decimal place: 2.46 gives 2.5. */
    public static double roundAverage(AlarmStatsActivity activity, double value) {
        return Math.round(value * 10) / 10.0;
    }

    /** Clears the rows and the graph and loads the selected month again. */
    public final void refreshStats() {
        statsContainer.removeAllViews();
        graphView.removeAllSeries();
        new AlarmStatsTask(this).execute();
    }

    /** Logs what the user changed on the screen ("next", "previous", "morning_only" ...). */
    public final void onMonthChanged(String itemName) {
        Utility.logAnalyticsEvent(this, "alarm_stats", Utility.createItemBundle(itemName));
    }
}
