package app.listeners;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.midara.alarmclock.R;
import com.midara.alarmclock.views.AlarmStatsActivity;

import app.alarm.AlarmStore;
import app.alarm.SettingsManager;
import app.alarm.StopwatchManager;
import app.compat.Utility;
import stats.AlarmStats;
import com.jjoe64.graphview.series.DataPoint;
import com.jjoe64.graphview.series.LineGraphSeries;
import app.logging.Logger2;
import app.model.Alarm;
import alarmclock.popup.GraphTypeSelectionListener;
import app.alarm.stats.AlarmStatsDb;
import app.alarm.ui.ErrorLogger;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedList;
import java.util.Locale;
import java.util.TimeZone;
import java.util.TreeMap;

/**
 * An async task to load the alarm statistics and display them.
 */
public final class AlarmStatsTask extends AsyncTask<Void, Void, Void> {
    
    /**
     * Fields are written in doInBackground and read in onPostExecute on the main thread.
     */
    public final AlarmStatsActivity activity;
    public ArrayList<Alarm> rows;
    public Long firstDate;
    public Long lastDate;
    public AlarmStats statsSettings;

    public AlarmStatsTask(AlarmStatsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final Void doInBackground(Void... voids) {
        // Retrieve the alarm counts
        statsSettings = new AlarmStore(activity).getAlarmCounts();

        // Create the database accessor
        AlarmStatsDb alarmStatsDb = new AlarmStatsDb(activity);
        // Any failure leaves an empty row list and null date bounds, so onPostExecute renders the
        // no-data state. The finally block closes the database on both paths.
        try {
            // Open the database
            alarmStatsDb.mDb = alarmStatsDb.mDbHelper.getWritableDatabase();
            // Retrieve the alarm stats for the selected month/year
            rows = alarmStatsDb.getStatsForYearMonth(activity.selectedMonth, activity.selectedYear);

            // Retrieve the range of dates for the alarm stats
            firstDate = alarmStatsDb.getMaxYearMonth();
            lastDate = alarmStatsDb.getMinYearMonth();
        } catch(Exception e) {
            Logger2.logError("AlarmStatsActivity", "doInBackground() - error trying to retrieve alarm stats", e);
            Utility.logMiscError(activity, "alarm_stats_db_open");
            // Create an empty list for the results
            rows = new ArrayList<>();
            // Clear the range of dates
            firstDate = null;
            lastDate = null;
        } finally {
            alarmStatsDb.closeDatabase();
        }

        return null;
    }

    @Override
    public final void onPostExecute(Void aVoid) {
        // Don't continue if the activity is not available
        if(activity.isFinishing() || activity.isDestroyed()) {
            // The task can finish after the activity has been closed. Returning here avoids
            // building views for a finishing or destroyed activity.
            return;
        }

        // Define the statistics label padding
        int textPadding = 10;

        /*
         * Add an option to view the details for the alarms, if at least one has been created
         */
        SharedPreferences prefs = activity.createDeviceProtectedStorageContext().getSharedPreferences("ApplicationStatisticsPreferences", Context.MODE_PRIVATE);
        int alarmCounter = prefs.getInt("alarmCounter", 0);
        // The details option is shown only when the stored counter is positive and the screen is
        // in portrait mode. Otherwise its visibility is left as the layout defines it.
        if(alarmCounter > 0) {
            // Present the alarm details option only when in portrait mode
            if(!Utility.isLandscape(activity)) {
                // Display the alarm stats details option
                TextView textViewAlarmStatsDetails = activity.findViewById(R.id.textViewAlarmStatsDetails);
                textViewAlarmStatsDetails.setVisibility(View.VISIBLE);
                // Apply underline and bold to the text view
                textViewAlarmStatsDetails.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG | Paint.FAKE_BOLD_TEXT_FLAG);

                // Show the alarm stats details on click
                textViewAlarmStatsDetails.setOnClickListener(new com.google.android.material.datepicker.w_2(alarmCounter, 1, this));
            }
        }

        /*
         * Set up the current month and year text view
         */
        Calendar calendar = Calendar.getInstance();
        // Day 15 is set before the month because every month has a 15th. With a lenient Calendar,
        // a day of 31 carried into February would roll over (31 minus 28 days gives the 3rd of
        // March), and the label would show the wrong month.
        calendar.set(Calendar.DAY_OF_MONTH, 15);
        calendar.set(Calendar.MONTH, activity.selectedMonth);
        calendar.set(Calendar.YEAR, activity.selectedYear);
        long timeInMillis = calendar.getTimeInMillis();

        Locale locale = Utility.getSupportedLocaleForUser(activity);
        String bestDateTimePattern = DateFormat.getBestDateTimePattern(locale, "MMM yyyy");
        SimpleDateFormat sdf1 = new SimpleDateFormat(bestDateTimePattern, locale);
        String firstFocusedItem = sdf1.format(new Date(timeInMillis));

        // Set the month/year label to the selected month and year
        activity.textViewMonthYear.setText(firstFocusedItem);
        activity.textViewMonthYear.setVisibility(View.VISIBLE);
        activity.nextMonthButton.setVisibility(View.VISIBLE);
        activity.previousMonthButton.setVisibility(View.VISIBLE);

        /*
         * Split the range of dates, the latest one being at least the current month
         */
        LinkedList<Integer> minYearMonth = AlarmStatsDb.splitYearMonth(firstDate);
        Integer minYear = minYearMonth.get(0);
        Integer minMonth = minYearMonth.get(1);
        
        Calendar now = Calendar.getInstance();
        int currentYear = now.get(Calendar.YEAR);
        int currentMonth = now.get(Calendar.MONTH);
        // The upper bound is never earlier than the current month. A missing value or an earlier
        // stats month is replaced by the current year and month. Calendar.MONTH is zero-based.
        if(minYear == null || minMonth == null || minYear < currentYear || (minYear == currentYear && minMonth < currentMonth)) {
            minYear = currentYear;
            minMonth = currentMonth;
        }
        
        LinkedList<Integer> maxYearMonth = AlarmStatsDb.splitYearMonth(lastDate);
        Integer maxYear = maxYearMonth.get(0);
        Integer maxMonth = maxYearMonth.get(1);

        // Check for if the selected month is before the latest month
        boolean showPrevious = minYear != null && minMonth != null && (activity.selectedYear < minYear || (activity.selectedYear == minYear && activity.selectedMonth < minMonth));
        // Check for if the selected month is after the earliest month with stats
        boolean showNext = maxYear != null && maxMonth != null && (activity.selectedYear > maxYear || (activity.selectedYear == maxYear && activity.selectedMonth > maxMonth));

        // Set the state of the previous month button based on if the selected month allows for it or not
        if(showPrevious) {
            activity.previousMonthButton.setAlpha(1f);
            activity.previousMonthButton.setOnClickListener(new MonthNavListener(this, 0));
        } else {
            // A dimmed button also has its listener removed, so it cannot navigate past the range.
            activity.previousMonthButton.setAlpha(0.35f);
            activity.previousMonthButton.setOnClickListener(null);
        }

        // Set the state of the next month button based on if the selected month allows for it or not
        if(showNext) {
            activity.nextMonthButton.setAlpha(1f);
            activity.nextMonthButton.setOnClickListener(new MonthNavListener(this, 1));
        } else {
            activity.nextMonthButton.setAlpha(0.35f);
            activity.nextMonthButton.setOnClickListener(null);
        }

        boolean useMorningSetting = SettingsManager.getBooleanPref(activity, "pref_general_AlarmStatsMorningEnabled");

        activity.morningSwitch.setChecked(useMorningSetting);
        // A fresh listener replaces any previous one on each run of the task.
        activity.morningSwitch.setOnCheckedChangeListener(new ToggleCheckedListener(this, 1));

        /*
         * Find the color for the horizontal rule between alarms
         */
        int colorId = Logger2.resolveColor(activity, R.attr.colorHorizontalRule);
        
        int colorForeground = Logger2.resolveColor(activity, android.R.attr.textColorSecondary);

        Locale locale2 = Utility.getSupportedLocaleForUser(activity);
        boolean use12Hour = Utility.useTwelveHourFormat(activity);
        String BEST_DATE_FORMAT = use12Hour ? "MMM d, h:mm a" : "MMM d, HH:mm";
        String datePattern = DateFormat.getBestDateTimePattern(locale2, BEST_DATE_FORMAT);
        SimpleDateFormat sdf = new SimpleDateFormat(datePattern, locale2);

        // Create the overall layout
        LinearLayout linearLayout = new LinearLayout(activity);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setGravity(Gravity.CENTER_HORIZONTAL);

        // Added to the container before the per-alarm rows, so the averages block filled in later
        // still appears above them.
        activity.statsContainer.addView(linearLayout);

        /*
         * Iterate through each of the alarms for the selected month, to display them and collect the graph values
         */
        ArrayList<DataPoint> graphDataPoints = new ArrayList<>();
        // Keyed by the x value, so points come out in ascending x order for the series. Two alarms
        // with an identical x collapse into one entry, and the averages below divide by this map's
        // size, not by the number of rows.
        TreeMap<Double, Double> graphValues = new TreeMap<>();

        // Calculate the sum of the time (milliseconds) for snoozing and running the alarms
        int totalTimeSum = 0;
        int activeTimeSum = 0;
        int snoozedTimeSum = 0;
        long wakeTimeSum = 0;
        int wakeCountSum = 0;

        // Retrieve the display labels for the alarm statistics
        String statisticsLabels = activity.getString(R.string.alarm_stats_labels);

        Double maxX = null;
        Double maxY = null;
        for(Alarm alarm : rows) {
            // A row that throws is logged and skipped. Views it already added stay in the
            // container, and the loop carries on with the next alarm.
            try {
                // Set the time zone for the alarm start time
                TimeZone alarmTimeZone = TimeZone.getTimeZone(alarm.timeZoneId);
                // The shared calendar is switched to each alarm's zone so that the day and hour
                // fields match the time shown. It keeps this zone for the rest of the iteration.
                calendar.setTimeZone(alarmTimeZone);
                calendar.setTimeInMillis(alarm.startTime);

                // Format the start time in the alarm's time zone
                sdf.setTimeZone(alarmTimeZone);
                String parsedDateTime = sdf.format(calendar.getTime());

                // Skip alarms from noon onwards when only morning alarms are shown
                if(useMorningSetting && calendar.get(Calendar.HOUR_OF_DAY) >= 12) {
                    continue;
                }

                // Add the day and the number of hours to the x value
                double xValue = (double)calendar.get(Calendar.DAY_OF_MONTH) + ((double)calendar.get(Calendar.HOUR_OF_DAY)/24.0);
                // Add the number minutes to the x value
                xValue += ((double)calendar.get(Calendar.MINUTE)/60/24);
                // Add the number of seconds to the x value
                xValue += ((double)calendar.get(Calendar.SECOND)/60/60/24);
                // Add the number of milliseconds to the x value
                xValue += ((double)calendar.get(Calendar.MILLISECOND)/1000/60/60/24);

                calendar.setTimeInMillis(alarm.endTime);
                String parsedDateTime2 = sdf.format(calendar.getTime());

                // Six lines in a fixed order: start, end, total, active, snoozed, wake count. They
                // pair line by line with the entries of alarm_stats_labels in the left column, so
                // both lists must keep the same order and count.
                StringBuilder content = new StringBuilder(parsedDateTime + "\n" + parsedDateTime2 + "\n");

                content.append(StopwatchManager.formatElapsed(alarm.totalMillis, false, false)).append("\n");
                content.append(StopwatchManager.formatElapsed(alarm.activeMillis, false, false)).append("\n");
                content.append(StopwatchManager.formatElapsed(alarm.snoozeMillis, false, false)).append("\n");
                content.append(alarm.snoozeCount);

                LinearLayout alarmLayout = new LinearLayout(activity);
                alarmLayout.setOrientation(LinearLayout.HORIZONTAL);
                alarmLayout.setGravity(Gravity.CENTER);

                LinearLayout textViewLayout = new LinearLayout(activity);
                textViewLayout.setOrientation(LinearLayout.VERTICAL);
                textViewLayout.setPadding(0, Math.round(10 * activity.density), 0, Math.round(10 * activity.density));

                for(String statisticsLabel : statisticsLabels.split("\n")) {
                    TextView mycustomTextView = new TextView(activity);
                    mycustomTextView.setTextSize(15);
                    mycustomTextView.setTextColor(colorForeground);
                    mycustomTextView.setPadding(0, 0, Math.round(textPadding * activity.density), 0);
                    mycustomTextView.setText(statisticsLabel);
                    mycustomTextView.setTypeface(activity.typeface);

                    textViewLayout.addView(mycustomTextView);
                }

                LinearLayout textViewLayout2 = new LinearLayout(activity);
                textViewLayout2.setOrientation(LinearLayout.VERTICAL);
                textViewLayout2.setPadding(0, Math.round(10 * activity.density), 0, Math.round(10 * activity.density));

                for(String statisticsLabel : content.toString().split("\n")) {
                    TextView mycustomTextView = new TextView(activity);
                    mycustomTextView.setTextSize(15);
                    mycustomTextView.setPadding(Math.round(15 * activity.density), 0, 0, 0);
                    mycustomTextView.setText(statisticsLabel);
                    mycustomTextView.setTypeface(activity.typeface);

                    textViewLayout2.addView(mycustomTextView);
                }

                // Create a divider line to add to the view
                View divider = new View(activity);
                divider.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Math.round(activity.density * 1)));

                // Color the divider
                divider.setBackgroundColor(colorId);

                // Add the alarm label above the alarm layout, if one exists
                if(alarm.label != null && !alarm.label.trim().isEmpty()) {
                    TextView alarmLabelTextView = new TextView(activity);
                    alarmLabelTextView.setGravity(Gravity.CENTER);
                    alarmLabelTextView.setTextSize(15);
                    alarmLabelTextView.setSingleLine();
                    alarmLabelTextView.setEllipsize(TextUtils.TruncateAt.END);
                    alarmLabelTextView.setText(alarm.label.trim());
                    alarmLabelTextView.setTypeface(activity.typeface);

                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    layoutParams.gravity = Gravity.CENTER;

                    ImageView imageView = new ImageView(activity);
                    imageView.setImageDrawable(activity.getDrawable(R.drawable.icon_label_active));
                    imageView.setPadding(0, Math.round(1 * activity.density), Math.round(3 * activity.density), 0);
                    imageView.setLayoutParams(layoutParams);

                    LinearLayout labelLayout = new LinearLayout(activity);
                    labelLayout.setOrientation(LinearLayout.HORIZONTAL);
                    labelLayout.setPadding(Math.round(12 * activity.density), Math.round(10 * activity.density), Math.round(12 * activity.density), 0);
                    labelLayout.setGravity(Gravity.CENTER);

                    labelLayout.addView(imageView);
                    labelLayout.addView(alarmLabelTextView);

                    activity.statsContainer.addView(labelLayout);
                }

                alarmLayout.addView(textViewLayout);
                alarmLayout.addView(textViewLayout2);

                activity.statsContainer.addView(alarmLayout);

                activity.statsContainer.addView(divider);

                // Add the alarm's times to the sums
                totalTimeSum += alarm.totalMillis;
                activeTimeSum += alarm.activeMillis;
                snoozedTimeSum += alarm.snoozeMillis;

                // Calculate the sum of the wake count, for calculating the average wake count
                wakeCountSum += alarm.snoozeCount;

                // Calculate the sum of when the alarms were triggered, to determine the average wake time
                calendar.setTimeInMillis(alarm.startTime);
                // Wake time is the start time of day in the alarm's zone, in milliseconds without
                // the millisecond field. For example, 07:15:30 gives 26,130,000. The sum is held
                // in a long, so it stays in range for any realistic number of alarms.
                wakeTimeSum += (calendar.get(Calendar.HOUR_OF_DAY) * 3600*1000);
                wakeTimeSum += (calendar.get(Calendar.MINUTE) * 60*1000);
                wakeTimeSum += (calendar.get(Calendar.SECOND)*1000);

                calendar.setTimeInMillis(alarm.endTime);
                int hours = calendar.get(Calendar.HOUR_OF_DAY);
                int minutes = calendar.get(Calendar.MINUTE);
                int seconds = calendar.get(Calendar.SECOND);

                // Graph types: 0 wake time, 1 total time, 2 active time, 3 snoozed time
                if(activity.graphType == 0) {
                    calendar.setTimeZone(TimeZone.getTimeZone(alarm.timeZoneId));
                    // Needed because the calendar currently holds the end time. The y value is
                    // fractional hours without seconds; for example, 07:45 gives 7.75.
                    calendar.setTimeInMillis(alarm.startTime);

                    double yValue = (double)calendar.get(Calendar.HOUR_OF_DAY) + (((double)calendar.get(Calendar.MINUTE))/60);
                    graphValues.put(xValue, yValue);
                } else if(activity.graphType == 1) {
                    // Duration in minutes. For example, 90,000 ms gives 1.5.
                    graphValues.put(xValue, ((double)alarm.totalMillis/1000/60));
                } else if(activity.graphType == 2) {
                    graphValues.put(xValue, ((double)alarm.activeMillis/1000/60));
                } else if(activity.graphType == 3) {
                    graphValues.put(xValue, ((double)alarm.snoozeMillis/1000/60));
                } else {
                    Logger2.log("AlarmStatsActivity", "onPostExecute() - error creating the graph for type: " + activity.graphType);
                }

                if(maxX == null || xValue > maxX) {
                    maxX = xValue;
                }
                if(maxY == null || graphValues.get(xValue) > maxY) {
                    maxY = graphValues.get(xValue);
                }
            } catch(Exception e) {
                Logger2.logWarning("AlarmStatsActivity", "onPostExecute() - error trying to add alarm stats", e);
                Utility.logMiscError(activity, "alarm_stats_row");
            }
        }

        // Check for if graph data is available
        if(graphValues.size() > 0 && maxX != null && maxY != null) {

            // Check for if to display the average calculations
            if(graphValues.size() > 1) {
                String textContent = activity.getString(R.string.alarm_stats_label_monthly_averages) + " (" + graphValues.size() + ")";
                TextView textView = new TextView(activity);
                textView.setPadding(0, Math.round(12 * activity.density), 0, 0);
                textView.setGravity(Gravity.CENTER_HORIZONTAL);
                textView.setTextSize(16);
                textView.setTextColor(Logger2.resolveColor(activity, R.attr.colorAccent));
                textView.setText(textContent);
                textView.setTypeface(activity.typeface);
                linearLayout.addView(textView);

                // Get the best date format pattern depending on 12/24 hour locale setting
                String bestTimeFormatPattern = Utility.useTwelveHourFormat(activity)
                        ? DateFormat.getBestDateTimePattern(Utility.getSupportedLocaleForUser(activity), "h:mm a")
                        : DateFormat.getBestDateTimePattern(Utility.getSupportedLocaleForUser(activity), "HH:mm");
                SimpleDateFormat formatterStatsTime = new SimpleDateFormat(bestTimeFormatPattern, Utility.getSupportedLocaleForUser(activity));
                // The calendar still carries the last alarm's time zone from the loop, so both it
                // and the formatter are reset to the device zone. Only hour, minute and second are
                // overwritten below; the date fields are left from the last alarm.
                calendar.setTimeZone(TimeZone.getDefault());
                formatterStatsTime.setTimeZone(TimeZone.getDefault());

                // Format text for displaying the average alarm start time
                int averageWakeTimeSum = (int) (wakeTimeSum / graphValues.size());
                // Splits the averaged milliseconds back into clock fields. For example, 26,130,000
                // gives 7 h, 15 min and 30 s.
                int hours = averageWakeTimeSum / (3600*1000);
                int minutes = (averageWakeTimeSum - (3600*1000) * hours) / (60*1000);
                int seconds = (averageWakeTimeSum - (3600*1000) * hours - (60*1000) * minutes) / 1000;

                calendar.set(Calendar.HOUR_OF_DAY, hours);
                calendar.set(Calendar.MINUTE, minutes);
                calendar.set(Calendar.SECOND, seconds);

                String wakeTimeSumString = formatterStatsTime.format(calendar.getTime());

                // Format text for displaying the average alarm end time
                averageWakeTimeSum = averageWakeTimeSum + (totalTimeSum / graphValues.size());
                hours = averageWakeTimeSum / (3600*1000);
                minutes = (averageWakeTimeSum - (3600*1000) * hours) / (60*1000);
                seconds = (averageWakeTimeSum - (3600*1000) * hours - (60*1000) * minutes) / 1000;

                calendar.set(Calendar.HOUR_OF_DAY, hours);
                calendar.set(Calendar.MINUTE, minutes);
                calendar.set(Calendar.SECOND, seconds);

                String wakeTimeEndSumString = formatterStatsTime.format(calendar.getTime());

                // Format text for displaying the average wake count
                double wakeCount = (double)wakeCountSum / graphValues.size();
                wakeCount = AlarmStatsActivity.roundAverage(activity, wakeCount);

                StringBuilder content = new StringBuilder(wakeTimeSumString + "\n" + wakeTimeEndSumString + "\n" + StopwatchManager.formatElapsed((totalTimeSum / graphValues.size()), false, false) + "\n" + StopwatchManager.formatElapsed((activeTimeSum / graphValues.size()), false, false) + "\n" + StopwatchManager.formatElapsed((snoozedTimeSum / graphValues.size()), false, false) + "\n");
                // A whole-number average is printed without a decimal part, so 2.0 shows as "2"
                // while 2.5 stays "2.5".
                content.append((int) wakeCount == wakeCount ? ErrorLogger.concat("", (int) wakeCount) : ("" + wakeCount));

                LinearLayout alarmLayout = new LinearLayout(activity);
                alarmLayout.setOrientation(LinearLayout.HORIZONTAL);
                alarmLayout.setGravity(Gravity.CENTER);

                LinearLayout textViewLayout = new LinearLayout(activity);
                textViewLayout.setOrientation(LinearLayout.VERTICAL);
                textViewLayout.setPadding(0, Math.round(7 * activity.density), 0, Math.round(10 * activity.density));

                for(String statisticsLabel : statisticsLabels.split("\n")) {
                    TextView mycustomTextView = new TextView(activity);
                    mycustomTextView.setTextSize(15);
                    mycustomTextView.setTextColor(colorForeground);
                    mycustomTextView.setPadding(0, 0, Math.round(textPadding * activity.density), 0);
                    mycustomTextView.setText(statisticsLabel);
                    mycustomTextView.setTypeface(activity.typeface);

                    textViewLayout.addView(mycustomTextView);
                }

                LinearLayout textViewLayout2 = new LinearLayout(activity);
                textViewLayout2.setOrientation(LinearLayout.VERTICAL);
                textViewLayout2.setPadding(0, Math.round(7 * activity.density), 0, Math.round(10 * activity.density));

                for(String statisticsLabel : content.toString().split("\n")) {
                    TextView mycustomTextView = new TextView(activity);
                    mycustomTextView.setTextSize(15);
                    mycustomTextView.setTextColor(Logger2.resolveColor(activity, R.attr.colorAccent));
                    mycustomTextView.setPadding(Math.round(15 * activity.density), 0, 0, 0);
                    mycustomTextView.setText(statisticsLabel);
                    mycustomTextView.setTypeface(activity.typeface);

                    textViewLayout2.addView(mycustomTextView);
                }

                // Create a divider line to add to the view
                View divider = new View(activity);
                divider.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Math.round(1 * activity.density)));

                // Color the divider
                divider.setBackgroundColor(colorId);

                alarmLayout.addView(textViewLayout);
                alarmLayout.addView(textViewLayout2);

                linearLayout.addView(alarmLayout);
                linearLayout.addView(divider);
            }

            activity.textViewGraphNoData.setVisibility(View.GONE);
            activity.noDataLayout.setVisibility(View.GONE);

            activity.graphLayout.setVisibility(View.VISIBLE);
            activity.graphPanel.setVisibility(View.VISIBLE);

            for(double xVal : graphValues.keySet()) {
                double yVal = graphValues.get(xVal);
                graphDataPoints.add(new DataPoint(xVal, yVal));
            }
            DataPoint[] series1Values = graphDataPoints.toArray(new DataPoint[graphDataPoints.size()]);

            LineGraphSeries<DataPoint> series = new LineGraphSeries<>(series1Values);
            series.setColor(Logger2.resolveColor(activity, R.attr.colorAccent));
            series.setDrawDataPoints(true);

            // Change the line size
            // Max line size: 5
            int scaledP5 = Math.round(4 * activity.density) > 5 ? 5 : Math.round(4 * activity.density);
            series.setThickness(scaledP5);

            // Change the marker size
            // Max marker size: 12.5
            float scaledMarker = activity.density * 7;
            series.setDataPointsRadius(scaledMarker > 12.5f ? 12.5f : scaledMarker);

            activity.graphView.addSeries(series);

            // Set the left, right, bottom and top boundaries for the viewport
            activity.graphView.getViewport().setMinX(1);

            // The x axis always starts at day 1 and spans at least up to day 5. Otherwise it is
            // rounded up to a whole day, so 17.3 gives 18.
            activity.graphView.getViewport().setMaxX((maxX >= 5) ? Math.ceil(maxX) : 5);

            activity.graphView.getViewport().setXAxisBoundsManual(true);

            activity.graphView.getViewport().setMinY(0);
            // The y axis starts at 0 and spans at least 4, rounded up to a whole unit.
            activity.graphView.getViewport().setMaxY((maxY >= 4) ? Math.ceil(maxY) : 4);

            activity.graphView.getViewport().setYAxisBoundsManual(true);

            // The order of these entries must match the graphType numbers 0 to 3 used in the loop,
            // because graphType is used directly as the spinner position.
            ArrayList<String> graphChoices = new ArrayList<>();
            graphChoices.add(activity.getString(R.string.alarm_stats_graph_wake_time));
            graphChoices.add(activity.getString(R.string.alarm_stats_graph_total_time));
            graphChoices.add(activity.getString(R.string.alarm_stats_graph_active_time));
            graphChoices.add(activity.getString(R.string.alarm_stats_graph_snoozed_time));

            // Populate the spinner with the available graph types
            ArrayAdapter<String> adapter = new ArrayAdapter<>(activity, android.R.layout.simple_spinner_item, graphChoices);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            activity.graphTypeSpinner.setPopupBackgroundResource(R.drawable.spinner_background);
            activity.graphTypeSpinner.setAdapter(adapter);
            // Select the current graph type
            activity.graphTypeSpinner.setSelection(activity.graphType);

            // Define the listener for detecting if a graph view type has been selected
            activity.graphTypeSpinner.setOnItemSelectedListener(new GraphTypeSelectionListener(this, 1));
        } else {
            activity.noDataLayout.setVisibility(View.VISIBLE);
            activity.textViewGraphNoData.setVisibility(View.VISIBLE);
            activity.graphLayout.setVisibility(View.GONE);
            // The graph panel stays visible in both branches; only the graph layout is swapped for
            // the no-data message.
            activity.graphPanel.setVisibility(View.VISIBLE);

            activity.textViewGraphNoData.setText(R.string.alarm_stats_graph_no_data);
            activity.textViewGraphNoData.setPadding(Math.round(15 * activity.density), Math.round(5 * activity.density), Math.round(15 * activity.density), Math.round(15 * activity.density));
        }
    }
}
