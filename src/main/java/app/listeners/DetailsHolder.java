package app.listeners;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.applandeo.materialcalendarview.CalendarView;
import com.midara.alarmclock.views.AlarmDetailsActivity;

/**
 * The date views of the alarm details screen that are refreshed after a calendar selection.
 */
public final class DetailsHolder {
    public AlarmDetailsActivity activity;
    public CalendarView calendarView;
    public CompoundButton dateOptionButton;
    public View singleDateView;
    public View singleDateHint;
    public TextView firstTextView;
    public TextView secondTextView;
    public RadioGroup radioGroup;
    public Spinner firstSpinner;
    public Spinner secondSpinner;
    public Spinner thirdSpinner;
}
