/*
 * Opens the option dialog for either the snooze method (mode 0) or the dismiss method (any other
 * mode) of an alarm in AlarmDetailsActivity. Each click finds the position of the current
 * preference value within values. It then passes the title, option labels, values, that position,
 * the preference key, the matching summary field and an analytics item name to showOptionDialog.
 */
package app.listeners;

import android.view.View;

import com.midara.alarmclock.R;
import com.midara.alarmclock.views.AlarmDetailsActivity;

public final class SnoozeDismissClickListener
implements View.OnClickListener {
    public final int mode;
    public final AlarmDetailsActivity activity;
    /**
     * Labels shown in the dialog, passed together with values; getOptionIndex searches only
     * values.
     */
    public final String[] options;
    public final String[] values;

    /**
     * The activity comes first and mode last here, unlike the field order.
     */
    public SnoozeDismissClickListener(AlarmDetailsActivity activity2, String[] options, String[] values, int mode) {
        this.mode = mode;
        this.activity = activity2;
        this.options = options;
        this.values = values;
    }

    @Override
    public final void onClick(View view) {
        AlarmDetailsActivity alarmDetailsActivity;
        switch (this.mode) {
            case 0: {
                alarmDetailsActivity = this.activity;
                String string = alarmDetailsActivity.getString(R.string.settings_alarm_snooze_method);
                String[] stringArray = this.options;
                String[] stringArray2 = this.values;
                alarmDetailsActivity = this.activity;
                // The index is looked up on every click, not at construction, so the dialog opens
                // on the most recently saved value.
                int n = alarmDetailsActivity.getOptionIndex("pref_alarm_SnoozeMethod", this.values);
                AlarmDetailsActivity alarmDetailsActivity2 = this.activity;
                alarmDetailsActivity2.showOptionDialog(string, stringArray, stringArray2, n, "pref_alarm_SnoozeMethod", alarmDetailsActivity2.snoozeMethodSummary, "item_snooze_method");
                return;
            }
            default: {
                alarmDetailsActivity = this.activity;
                String string = alarmDetailsActivity.getString(R.string.settings_common_dismiss_method);
                String[] stringArray = this.options;
                String[] stringArray3 = this.values;
                alarmDetailsActivity = this.activity;
                // Same flow as the snooze branch, but with the dismiss-method key, title, summary
                // and event name.
                int n = alarmDetailsActivity.getOptionIndex("pref_alarm_DismissMethod", this.values);
                alarmDetailsActivity = this.activity;
                alarmDetailsActivity.showOptionDialog(string, stringArray, stringArray3, n, "pref_alarm_DismissMethod", alarmDetailsActivity.dismissMethodSummary, "item_dismiss_method");
            }
        }
    }
}
