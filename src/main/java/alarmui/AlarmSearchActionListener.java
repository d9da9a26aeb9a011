/*
 * Handles the editor action of the alarm search box. On the search action it applies the trimmed
 * query as the adapter's filter, or closes the search when the query is blank, and then resets
 * list selection.
 */
package alarmui;

import android.view.KeyEvent;
import android.widget.AbsListView;
import android.widget.HeaderViewListAdapter;
import android.widget.TextView;

import alarm.list.AlarmListAdapter;
import app.compat.Utility;

public final class AlarmSearchActionListener implements TextView.OnEditorActionListener {
    public final AlarmListFragment fragment;

    public AlarmSearchActionListener(AlarmListFragment alarmListFragment) {
        this.fragment = alarmListFragment;
    }

    @Override
    public final boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        // 3 is EditorInfo.IME_ACTION_SEARCH; other actions, or a list with no adapter yet, return
        // false so default handling goes on.
        if (actionId == 3) {
            AlarmListFragment alarmListFragment = this.fragment;
            if (alarmListFragment.alarmListView.getAdapter() != null) {
                if (textView.getText().toString().trim().isEmpty()) {
                    alarmListFragment.closeSearch();
                    return true;
                }
                AlarmListAdapter alarmListAdapter = (AlarmListAdapter) ((HeaderViewListAdapter) alarmListFragment.alarmListView.getAdapter()).getWrappedAdapter();
                String charSequence = textView.getText().toString();
                // Comparing trimmed text avoids a needless redraw when only spaces around the
                // query changed, e.g. "gym" followed by "gym ".
                if (!alarmListAdapter.filterText.equals(charSequence.trim())) {
                    alarmListAdapter.filterText = charSequence.trim();
                    alarmListAdapter.notifyDataSetChanged();
                }
                AbsListView absListView = alarmListFragment.alarmListView;
                if (absListView != null) {
                    absListView.clearChoices();
                    // Dropping to CHOICE_MODE_NONE ends any open multi-select action mode, and
                    // setting CHOICE_MODE_MULTIPLE_MODAL again allows a fresh selection on the
                    // filtered rows.
                    alarmListFragment.alarmListView.setChoiceMode(0);
                    alarmListFragment.alarmListView.setChoiceMode(3);
                }
                Utility.logAnalyticsEvent(alarmListFragment.hostActivity, "alarm_search", Utility.createItemBundle("search"));
                return true;
            }
        }
        return false;
    }
}
