/*
 * Forwards spinner selection changes on an alarm details screen to
 * AlarmDetailsActivity.updateDateViews. The listener holds only final references captured at
 * construction: the calendar, the start and end date labels, the repeat radio group and three
 * spinners. Because it keeps no other state, one instance can serve several spinners, and a
 * selection from any of them triggers the same call. Clearing a selection does nothing.
 */
package app.listeners;

import android.view.View;
import android.widget.AdapterView;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.applandeo.materialcalendarview.CalendarView;
import com.midara.alarmclock.views.AlarmDetailsActivity;

public final class AlarmDetailsSelectionListener
implements AdapterView.OnItemSelectedListener {
    /**
     * Chooses the switch branch in onItemSelected: 0 takes the first branch and every other value
     * takes the default branch.
     */
    public final int mode;
    public final AlarmDetailsActivity activity;
    public final CalendarView calendarView;
    public final TextView startDateView;
    public final TextView endDateView;
    public final RadioGroup repeatGroup;
    public final Spinner firstSpinner;
    public final Spinner secondSpinner;
    public final Spinner thirdSpinner;

    /**
     * Parameter order differs from field order: radio group and spinners come first, then the two
     * labels, the calendar, and the activity last, so callers must pass them in this sequence.
     */
    public AlarmDetailsSelectionListener(int mode, RadioGroup radioGroup, Spinner spinner, Spinner spinner2, Spinner spinner3, TextView textView, TextView textView2, CalendarView calendarView, AlarmDetailsActivity alarmDetailsActivity) {
        this.mode = mode;
        this.activity = alarmDetailsActivity;
        this.calendarView = calendarView;
        this.startDateView = textView;
        this.endDateView = textView2;
        this.repeatGroup = radioGroup;
        this.firstSpinner = spinner;
        this.secondSpinner = spinner2;
        this.thirdSpinner = spinner3;
    }

    @Override
    public final void onItemSelected(AdapterView<?> adapterView, View view, int n, long l) {
        AlarmDetailsActivity alarmDetailsActivity;
        // The selected position, row view and id are ignored, so the call depends only on the
        // stored views.
        switch (this.mode) {
            case 0: {
                alarmDetailsActivity = this.activity;
                CalendarView calendarView = this.calendarView;
                TextView textView = this.startDateView;
                TextView textView2 = this.endDateView;
                RadioGroup radioGroup = this.repeatGroup;
                Spinner spinner = this.firstSpinner;
                Spinner spinner2 = this.secondSpinner;
                Spinner spinner3 = this.thirdSpinner;
                // Both branches pass the same seven references in the order calendar, start label,
                // end label, radio group, then the three spinners.
                alarmDetailsActivity.updateDateViews(calendarView, textView, textView2, radioGroup, spinner, spinner2, spinner3);
                break;
            }
            default: {
                alarmDetailsActivity = this.activity;
                CalendarView calendarView = this.calendarView;
                TextView textView = this.startDateView;
                TextView textView3 = this.endDateView;
                RadioGroup radioGroup = this.repeatGroup;
                Spinner spinner = this.firstSpinner;
                Spinner spinner4 = this.secondSpinner;
                Spinner spinner5 = this.thirdSpinner;
                alarmDetailsActivity.updateDateViews(calendarView, textView, textView3, radioGroup, spinner, spinner4, spinner5);
            }
        }
    }

    /**
     * Left empty, so clearing a spinner's selection leaves the date labels as they were.
     */
    @Override
    public final void onNothingSelected(AdapterView<?> adapterView) {
    }
}
