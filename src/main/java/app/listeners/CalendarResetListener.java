/*
 * Clears the date selection of an alarm details calendar when its reset control is clicked, then
 * restores the related controls. The click marks the activity's calendarModified only if dates
 * were selected, and then empties the selection. It makes the radio button and layout visible and
 * asks the activity to rebuild its date, time, radio and spinner views from the now empty
 * calendar. Last, it moves the calendar's shown date to today.
 */
package app.listeners;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.applandeo.materialcalendarview.CalendarView;
import com.midara.alarmclock.views.AlarmDetailsActivity;

import java.util.Calendar;
import java.util.LinkedList;

public final class CalendarResetListener implements View.OnClickListener {

    public final AlarmDetailsActivity activity;
    public final CalendarView calendarView;
    public final RadioButton radioButton;
    public final LinearLayout layout;
    public final TextView dateLabel;
    public final TextView timeLabel;
    public final RadioGroup radioGroup;
    public final Spinner spinnerFirst;
    public final Spinner spinnerSecond;
    public final Spinner spinnerThird;

    public CalendarResetListener(AlarmDetailsActivity activity,
                                 CalendarView calendarView, RadioButton radioButton,
                                 LinearLayout layout, TextView dateLabel, TextView timeLabel,
                                 RadioGroup radioGroup, Spinner spinnerFirst, Spinner spinnerSecond, Spinner spinnerThird) {

        this.activity = activity;
        this.calendarView = calendarView;
        this.radioButton = radioButton;
        this.layout = layout;
        this.dateLabel = dateLabel;
        this.timeLabel = timeLabel;
        this.radioGroup = radioGroup;
        this.spinnerFirst = spinnerFirst;
        this.spinnerSecond = spinnerSecond;
        this.spinnerThird = spinnerThird;
    }

    @Override
    public void onClick(View v) {
        // Only a non-empty selection counts as a change, so resetting a calendar that is already
        // empty leaves calendarModified as it was.
        if (!calendarView.getSelectedDates().isEmpty()) {
            activity.calendarModified = true;
        }

        // The selection is emptied before updateDateViews, so the views are rebuilt from no
        // dates.
        calendarView.setSelectedDates(new LinkedList<>());

        radioButton.setVisibility(View.VISIBLE);
        layout.setVisibility(View.VISIBLE);

        activity.updateDateViews(calendarView, dateLabel, timeLabel, radioGroup,
                spinnerFirst, spinnerSecond, spinnerThird);

        // Runs after the views are rebuilt. Any exception from setDate is swallowed, so the reset
        // still completes and the calendar keeps the date it was showing.
        try {
            calendarView.setDate(Calendar.getInstance());
        } catch (Exception e) {
        }
    }
}
