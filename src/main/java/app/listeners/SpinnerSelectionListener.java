/*
 * Applies a spinner choice to the music preference screen: mode 0 stores it as selectedType, any
 * other mode as selectedDuration. The string at the chosen position is compared with the current
 * value. Only a change detaches this listener from the spinner, stores the new value and calls
 * refreshResults.
 */
package app.listeners;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;

import com.midara.alarmclock.views.MusicPreferenceActivity;

import java.util.List;

public final class SpinnerSelectionListener implements AdapterView.OnItemSelectedListener {
    public final int mode;
    public final MusicPreferenceActivity activity;
    /**
     * items must line up with the spinner's positions, and each entry is cast to String.
     */
    public final List items;
    public final Spinner spinner;

    public SpinnerSelectionListener(MusicPreferenceActivity activity, List items, Spinner spinner, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.items = items;
        this.spinner = spinner;
    }

    @Override
    public void onItemSelected(AdapterView parent, View view, int position, long id) {
        switch(mode) {
            case 0:
                String userSelectedType = (String) items.get(position);
                MusicPreferenceActivity activity = this.activity;
                // Picking the value that is already active does nothing, and that includes the
                // selection Android reports when the spinner is first laid out.
                if (!userSelectedType.equals(activity.selectedType)) {
                    // From here on the spinner has no selection listener, so later picks go
                    // unhandled until a listener is set on it again.
                    spinner.setOnItemSelectedListener(null);
                    activity.selectedType = userSelectedType;
                    activity.refreshResults();
                }
                return;
            default:
                String userSelectedDuration = (String) items.get(position);
                MusicPreferenceActivity activity2 = this.activity;
                if (!userSelectedDuration.equals(activity2.selectedDuration)) {
                    spinner.setOnItemSelectedListener(null);
                    activity2.selectedDuration = userSelectedDuration;
                    activity2.refreshResults();
                }
        }
    }

    @Override
    public void onNothingSelected(AdapterView parent) {}
}
