/*
 * Keeps references to an alarm-details screen and its calendar, start and end labels, type radio
 * group and hour, minute and period spinners. Whenever the checked button in a radio group
 * changes, it hands those same references back to the activity's date-view refresh.
 */
package app.listeners;

import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.applandeo.materialcalendarview.CalendarView;
import com.midara.alarmclock.views.AlarmDetailsActivity;

public final class AlarmDetailsRadioListener implements RadioGroup.OnCheckedChangeListener {
    public final AlarmDetailsActivity activity;
    public final CalendarView calendarView;
    public final TextView startLabel;
    public final TextView endLabel;
    public final RadioGroup typeGroup;
    public final Spinner hourSpinner;
    public final Spinner minuteSpinner;
    public final Spinner periodSpinner;

    public AlarmDetailsRadioListener(
            final AlarmDetailsActivity activity,
            final CalendarView calendarView,
            final TextView startLabel,
            final TextView endLabel,
            final RadioGroup radioGroup,
            final Spinner hourSpinner,
            final Spinner minuteSpinner,
            final Spinner periodSpinner) {
        this.activity = activity;
        this.calendarView = calendarView;
        this.startLabel = startLabel;
        this.endLabel = endLabel;
        this.typeGroup = radioGroup;
        this.hourSpinner = hourSpinner;
        this.minuteSpinner = minuteSpinner;
        this.periodSpinner = periodSpinner;
    }

    @Override
    public final void onCheckedChanged(RadioGroup view, int i) {
        // The callback's group and checked id are ignored; the refresh always gets the group and
        // widgets captured in the constructor, so one instance should only be registered on the
        // group it was built with.
        activity.updateDateViews(calendarView, startLabel, endLabel, typeGroup, hourSpinner, minuteSpinner, periodSpinner);
    }

}
