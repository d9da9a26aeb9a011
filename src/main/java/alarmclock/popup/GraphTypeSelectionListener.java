package alarmclock.popup;

import android.view.View;
import android.widget.AdapterView;

import com.midara.alarmclock.views.AlarmStatsActivity;

import app.listeners.AlarmStatsTask;

/**
 * The graph-type spinner of the alarm statistics: a new choice redraws the month with that graph
 * (0 wake time, 1 total, 2 active, 3 snoozed time). Kind 1, with the AlarmStatsTask that filled
 * the spinner as target, is the only kind the app creates.
 */
public final class GraphTypeSelectionListener implements AdapterView.OnItemSelectedListener {
    public final Object target;

    public GraphTypeSelectionListener(Object target, int kind) {
        this.target = target;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        AlarmStatsActivity activity = ((AlarmStatsTask) target).activity;
        // The spinner reports the type it was set to when filled; only a change redraws.
        if (position != activity.graphType) {
            activity.graphType = position;
            activity.refreshStats();
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
