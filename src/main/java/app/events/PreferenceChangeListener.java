/*
 * Reacts to shared-preference changes for an owner whose type is chosen by kind. Kind 0 watches
 * the IABTCF_TCString key, logs the change and asks the owner's ad manager to schedule after 500
 * ms; every other kind treats the owner as a fragment load task and refreshes an alarm list or
 * timer view. Unmatched keys are ignored.
 */
package app.events;

import alarmui.AlarmListFragment;
import alarmui.FragmentLoadTask;
import alarmui.TimerFragment;
import android.content.SharedPreferences;
import android.widget.BaseAdapter;
import android.widget.HeaderViewListAdapter;
import util.Preconditions;

public final class PreferenceChangeListener implements android.content.SharedPreferences.OnSharedPreferenceChangeListener {
  // Selects which owner type and which preference keys this listener handles.
  public final int kind;
  public final Object owner;

  public PreferenceChangeListener(Object owner, int kind) {
    this.kind = kind;
    this.owner = owner;
  }

  @Override
  public final void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
    AlarmListFragment alarmListFragment;
    TimerFragment timerFragment;
    switch (kind) {
      case 0:
        f2_2 consentComponent = (f2_2) owner;
        consentComponent.getClass();
        if ("IABTCF_TCString".equals(key)) {
          consentComponent.zzj().O.b("IABTCF_TCString change picked up in listener.");
          AdManager adManager = consentComponent.adManager;
          Preconditions.checkInitialized(adManager);
          adManager.schedule(500L);
          return;
        }
        return;
      case 1:
        FragmentLoadTask fragmentLoadTask = (FragmentLoadTask) owner;
        // On lastUpdated, the list adapter is unwrapped from its header wrapper so its data change
        // can be signalled, then the content is refreshed; alarmListenerNextAlarm skips the notify
        // and only refreshes.
        if (key.equals("lastUpdated")) {
          ((BaseAdapter) (((HeaderViewListAdapter) ((AlarmListFragment) fragmentLoadTask.target).alarmListView.getAdapter()).getWrappedAdapter())).notifyDataSetChanged();
          alarmListFragment = ((AlarmListFragment) fragmentLoadTask.target);
        } else {
          if (!key.equals("alarmListenerNextAlarm")) {
            return;
          }
          alarmListFragment = ((AlarmListFragment) fragmentLoadTask.target);
          boolean unused = AlarmListFragment.refreshPending;
        }
        alarmListFragment.refreshContent(true, false);
        return;
      // Every kind other than 0 and 1 lands here, so the owner must be a fragment load task whose
      // target is a timer fragment.
      default:
        FragmentLoadTask fragmentLoadTask2 = (FragmentLoadTask) owner;
        if (key.equals("lastUpdated")) {
          ((BaseAdapter) (((HeaderViewListAdapter) ((TimerFragment) fragmentLoadTask2.target).timerList.getAdapter()).getWrappedAdapter())).notifyDataSetChanged();
          timerFragment = ((TimerFragment) fragmentLoadTask2.target);
        } else if (!key.equals("timerListenerNextTimer")) {
          return;
        } else {
          timerFragment = ((TimerFragment) fragmentLoadTask2.target);
          int unused = TimerFragment.INITIAL_STATE;
        }
        timerFragment.updateNextTimerView(true);
        return;
    }
  }
}
