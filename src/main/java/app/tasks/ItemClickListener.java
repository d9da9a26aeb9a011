package app.tasks;

import android.content.Intent;
import android.support.v4.media.b_2;
import android.view.View;
import android.widget.AdapterView;

import com.midara.alarmclock.views.AlarmDetailsActivity;

import alarmui.AlarmListFragment;
import alarmui.TimerFragment;
import app.alarm.ui.PickerHolder;

/**
 * Row clicks of the lists: kind 1 opens an alarm in AlarmDetailsActivity, kind 2 opens the edit
 * dialog of a timer. The row's tag is its holder, whose field a holds the key.
 */
public final class ItemClickListener implements AdapterView.OnItemClickListener {
    public final Object fragment;
    public final int kind;

    public ItemClickListener(Object fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (!(view.getTag() instanceof b_2)) {
            return;
        }
        String key = (String) ((b_2) view.getTag()).a;
        switch (kind) {
            case 1: {
                AlarmListFragment alarmListFragment = (AlarmListFragment) fragment;
                Intent intent = new Intent(alarmListFragment.hostActivity, AlarmDetailsActivity.class);
                // The alarm key is passed under "intentExtraName".
                intent.putExtra("intentExtraName", key);
                alarmListFragment.hostActivity.startActivity(intent);
                return;
            }
            default: {
                TimerFragment timerFragment = (TimerFragment) fragment;
                PickerHolder.createDialog(timerFragment.hostActivity, timerFragment.hostActivity, key).show();
                return;
            }
        }
    }
}
