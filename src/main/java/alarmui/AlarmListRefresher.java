/*
 * Runs one of several deferred jobs for the alarm list fragment, picked by an action code fixed at
 * construction. Code 0 focuses the search box and opens the soft keyboard. Code 1 is a minute tick
 * that reposts itself and refreshes the next-alarm label, the banners and, when needed, the list.
 * Code 2 repositions the floating button, and any other code plays the alarm icon animation. Every
 * branch works on fields of the fragment, and the tick reads the shared alarm map while holding
 * AlarmStore.lock.
 */
package alarmui;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.HeaderViewListAdapter;
import android.widget.RelativeLayout;

import app.alarm.AlarmStore;
import app.compat.Utility;
import app.text.TextFitter;

import com.midara.alarmclock.R;
import com.midara.alarmclock.views.SilentModeActivity;

import transition.BoundsTransition;
import transition.FadeTransition;
import transition.TransitionHelper;
import transition.TransitionSet;

import java.util.Calendar;
import java.util.Iterator;

public final class AlarmListRefresher implements Runnable {
    /**
     * Picks the run branch; the instance with code 1 is the one that reposts itself on
     * minuteHandler.
     */
    public final int action;
    public final AlarmListFragment fragment;

    public AlarmListRefresher(AlarmListFragment alarmListFragment, int action) {
        this.action = action;
        this.fragment = alarmListFragment;
    }

    @Override
    public final void run() {
        switch (action) {
            case 0:
                AlarmListFragment fragment = this.fragment;
                // Skipped when k() gives null or a finishing activity, since the input method
                // service is fetched from it.
                if (fragment.k() != null && !fragment.k().isFinishing()) {
                    fragment.searchEditText.requestFocus();
                    ((InputMethodManager) fragment.k().getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(fragment.searchEditText, 0);
                    // Only done when the list has an empty view; the cast assumes the empty view's
                    // layout params are RelativeLayout ones.
                    if (fragment.alarmListView != null && fragment.alarmListView.getEmptyView() != null) {
                        View emptyView = fragment.alarmListView.getEmptyView();
                        // The empty view is placed below the search and error row.
                        emptyView.findViewById(R.id.lottieEmptyAnimationView).setVisibility(View.GONE);
                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) emptyView.getLayoutParams();
                        layoutParams.addRule(RelativeLayout.BELOW, R.id.linearLayoutSearchAndErrors);
                    }
                    Utility.logAnalyticsEvent(fragment.hostActivity, "alarm_search", Utility.createItemBundle("open"));
                    return;
                }
                return;
            case 1:
                AlarmListFragment fragment2 = this.fragment;
                // With animateEnabled off only the reschedule below runs, so the tick keeps going
                // without touching any views.
                if (fragment2.animateEnabled) {
                    String nextAlarmTimeText = fragment2.getAlarmStore().getNextAlarmTimeText();
                    // The banner choice is checked again against the current time on every tick.
                    if (SilentModeActivity.isSilentModeActive(this.fragment.hostActivity, System.currentTimeMillis())) {
                        // Exactly one of the two banners is shown.
                        this.fragment.silentModeBanner.setVisibility(View.VISIBLE);
                        this.fragment.normalModeBanner.setVisibility(View.GONE);
                    } else {
                        this.fragment.silentModeBanner.setVisibility(View.GONE);
                        this.fragment.normalModeBanner.setVisibility(View.VISIBLE);
                    }
                    // Builds a set of two fades and a bounds transition and passes it with
                    // contentRoot to TransitionHelper.a before the label and list change.
                    ViewGroup viewGroup = this.fragment.contentRoot;
                    TransitionSet transitionSet = new TransitionSet();
                    transitionSet.N(new FadeTransition());
                    transitionSet.N(new BoundsTransition());
                    transitionSet.N(new FadeTransition(1));
                    TransitionHelper.a(viewGroup, transitionSet);
                    // The raw next-alarm text is set first, then resized by TextFitter and faded
                    // in.
                    this.fragment.labelText.setText(nextAlarmTimeText);
                    new TextFitter(this.fragment.hostActivity).fitText(this.fragment.labelText, 16, 0.75f, nextAlarmTimeText);
                    AlarmListFragment alarmListFragment = this.fragment;
                    alarmListFragment.fadeIn(alarmListFragment.labelText);
                    this.fragment.getAlarmStore().getClass();
                    Calendar instance = Calendar.getInstance();
                    // HOUR_OF_DAY runs 0–23.
                    int hour = instance.get(Calendar.HOUR_OF_DAY);
                    int minute = instance.get(Calendar.MINUTE);
                    // At midnight the list is always refreshed; otherwise only when an alarm for this minute
                    // is inactive or one was skipped within the last 65 seconds
                    boolean refreshList = true;
                    if (!(hour == 0 && minute == 0)) {
                        refreshList = false;
                        synchronized (AlarmStore.lock) {
                            // Scans every stored alarm and stops at the first one that needs a
                            // refresh.
                            Iterator it = AlarmStore.alarms.keySet().iterator();
                            while (it.hasNext()) {
                                String alarmId = (String) it.next();
                                // First case: an alarm set for the current hour and minute is no
                                // longer active, e.g. at 07:30 an alarm with trigger hour 7,
                                // minute 30 and isActive false.
                                if (Integer.valueOf(AlarmStore.getAlarmField(alarmId, "alarmTriggerHourOfDay")).intValue() == hour && Integer.valueOf(AlarmStore.getAlarmField(alarmId, "alarmTriggerMinutes")).intValue() == minute && !Boolean.valueOf(AlarmStore.getAlarmField(alarmId, "isActive")).booleanValue()) {
                                    refreshList = true;
                                    break;
                                }
                                long longValue = Long.valueOf(AlarmStore.getAlarmField(alarmId, "alarmSkipTimeMillis")).longValue();
                                // Second case: a skip time no more than 65000 ms in the past. For
                                // example, a skip at 07:30:10.000 seen by the tick at 07:31:00.001
                                // is 50001 ms old and counts. Because the window is longer than
                                // the 60000 ms between ticks, each skip falls inside at least one
                                // tick's window.
                                if (longValue <= System.currentTimeMillis() && longValue + 65000 >= System.currentTimeMillis()) {
                                    refreshList = true;
                                    break;
                                }
                            }
                        }
                    }
                    // The list adapter is a HeaderViewListAdapter, so the inner BaseAdapter is
                    // unwrapped to be notified.
                    if (refreshList) {
                        ((BaseAdapter) ((HeaderViewListAdapter) this.fragment.alarmListView.getAdapter()).getWrappedAdapter()).notifyDataSetChanged();
                    }
                }
                // Run again at the start of the next minute
                Handler handler = this.fragment.minuteHandler;
                Calendar instance2 = Calendar.getInstance();
                // Example: at 12:30:45.200 the delay is 60001 - 45200 = 14801 ms, which lands 1 ms
                // after 12:31:00.
                handler.postDelayed(this, (long) (60001 - ((instance2.get(Calendar.SECOND) * 1000) + instance2.get(Calendar.MILLISECOND))));
                return;
            case 2:
                this.fragment.alarmFab.refreshPosition(true);
                return;
            default:
                this.fragment.alarmIconAnimation.playAnimation();
                return;
        }
    }
}
