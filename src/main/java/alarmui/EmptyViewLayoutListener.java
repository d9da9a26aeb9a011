/*
 * Reacts to layout changes using an action code fixed at construction. Code 0 restarts the
 * empty-list animation of the AlarmListFragment reached through the owning FragmentLoadTask. Any
 * other code turns the alarm feature off in AlarmStore on each layout change.
 */
package alarmui;

import android.view.View;

import app.alarm.AlarmStore;

public final class EmptyViewLayoutListener implements View.OnLayoutChangeListener {
    public final int action;
    public final FragmentLoadTask owner;

    public EmptyViewLayoutListener(FragmentLoadTask fragmentLoadTask, int action) {
        this.action = action;
        this.owner = fragmentLoadTask;
    }

    @Override
    public final void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        switch (action) {
            case 0:
                FragmentLoadTask fragmentLoadTask = this.owner;
                // The restart needs all of these: the fragment is not paused, the view is visible,
                // more than 1000 ms have passed since lastResumeTime, floatingMovementTargets is
                // not visible, and the animation rests on its first or last frame, so a run in
                // progress is not cut off.
                if (!((AlarmListFragment) fragmentLoadTask.target).isPaused && view.getVisibility() == View.VISIBLE && System.currentTimeMillis() - AlarmListFragment.lastResumeTime > 1000 && ((AlarmListFragment) fragmentLoadTask.target).floatingMovementTargets.getVisibility() != View.VISIBLE && (((AlarmListFragment) fragmentLoadTask.target).emptyAnimation.getFrame() == ((AlarmListFragment) fragmentLoadTask.target).emptyAnimation.getMaxFrame() || ((AlarmListFragment) fragmentLoadTask.target).emptyAnimation.getFrame() == ((AlarmListFragment) fragmentLoadTask.target).emptyAnimation.getMinFrame())) {
                    ((AlarmListFragment) fragmentLoadTask.target).emptyAnimation.cancelAnimation();
                    ((AlarmListFragment) fragmentLoadTask.target).emptyAnimation.setFrame(0);
                    ((AlarmListFragment) fragmentLoadTask.target).emptyAnimation.playAnimation();
                    return;
                }
                return;
            default:
                AlarmStore.setAlarmFeatureEnabled(false);
                return;
        }
    }
}
