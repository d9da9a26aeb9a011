/*
 * Routes clicks on the alarm list's floating button using an action code fixed when the listener
 * is built. Code 0 hands an AlarmDetailsActivity intent to the fragment's S, and code 1 starts
 * FixErrorsActivity from the host activity. Code 2 only logs an error, and any other code calls
 * closeSearch when animateEnabled is set.
 */
package alarmui;

import android.content.Intent;
import android.view.View;

import app.compat.Utility;

import com.midara.alarmclock.views.AlarmDetailsActivity;
import com.midara.alarmclock.views.FixErrorsActivity;

public final class AlarmFabClickListener implements View.OnClickListener {
    /**
     * Set at construction and never changed; it alone picks the onClick branch.
     */
    public final int action;
    public final AlarmListFragment fragment;

    public AlarmFabClickListener(AlarmListFragment alarmListFragment, int action) {
        this.action = action;
        this.fragment = alarmListFragment;
    }

    @Override
    public final void onClick(View view) {
        int action = this.action;
        AlarmListFragment fragment = this.fragment;
        switch (action) {
            case 0:
                fragment.S(new Intent(fragment.k(), AlarmDetailsActivity.class));
                return;
            case 1:
                fragment.hostActivity.startActivity(new Intent(fragment.hostActivity, FixErrorsActivity.class));
                return;
            case 2:
                Utility.logMiscError(fragment.hostActivity, "alarm_fragment_fab_not_ready");
                return;
            default:
                if (fragment.animateEnabled) {
                    fragment.closeSearch();
                    return;
                }
                return;
        }
    }
}
