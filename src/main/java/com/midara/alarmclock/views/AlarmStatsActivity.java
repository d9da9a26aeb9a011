package com.midara.alarmclock.views;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.jjoe64.graphview.GraphView;
import com.midara.alarmclock.R;

import java.util.Calendar;

import app.alarm.SettingsManager;
import app.compat.Utility;
import app.listeners.AlarmStatsTask;
import app.listeners.ThemedBaseActivity;

/**
 * The alarm statistics of one month: a row for each dismissed alarm, the averages and a graph of
 * one measure (graphType 0 wake time, 1 total, 2 active, 3 snoozed time). AlarmStatsTask loads
 * and draws them; MonthNavListener, ToggleCheckedListener and GraphTypeSelectionListener change
 * what is shown. It opens on the current month.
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

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        applyThemeAndLayout(R.layout.activity_alarm_stats, R.id.toolbarAlarmStats, true);
        density = Utility.getDensity(this);
        typeface = SettingsManager.getAppTypeface(this, false);
        textViewMonthYear = findViewById(R.id.textViewAlarmStatsMonthYear);
        // AlarmStatsTask gives the "previous" button the step to the later month and the "next"
        // button the step to the earlier one.
        previousMonthButton = findViewById(R.id.buttonAlarmStatsLaterMonth);
        nextMonthButton = findViewById(R.id.buttonAlarmStatsEarlierMonth);
        morningSwitch = findViewById(R.id.switchAlarmStatsMorning);
        statsContainer = findViewById(R.id.linearLayoutAlarmStats);
        textViewGraphNoData = findViewById(R.id.textViewAlarmStatsGraphNoData);
        noDataLayout = findViewById(R.id.linearLayoutAlarmStatsNoData);
        graphLayout = findViewById(R.id.linearLayoutAlarmStatsGraph);
        graphPanel = findViewById(R.id.linearLayoutAlarmStatsGraphPanel);
        graphView = findViewById(R.id.graphViewAlarmStats);
        graphTypeSpinner = findViewById(R.id.spinnerAlarmStatsGraphType);
        Calendar now = Calendar.getInstance();
        selectedMonth = now.get(Calendar.MONTH);
        selectedYear = now.get(Calendar.YEAR);
        refreshStats();
    }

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
