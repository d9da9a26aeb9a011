/*
 * Shows the timer tab: it inflates the timer layout, starts FragmentLoadTask, and keeps a header
 * that shows either the next timer's trigger time or a no-timers message, or swaps the whole timer
 * area for a silent-mode panel. w sets up the host activity, preferences, handler and add button
 * before the load starts. H and G work as a pair: they re-register or unregister the preference
 * listener, flip the shared TimerManager.ready flag under TimerManager.lock, and refresh the list.
 * updateNextTimerView posts a delayed refresh at the next do-not-disturb boundary on uiHandler,
 * and G clears it.
 */
package alarmui;

import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.midara.alarmclock.R;
import com.midara.alarmclock.services.NotificationService;
import com.midara.alarmclock.utils.HorizontalMovableFloatingActionButton;
import com.midara.alarmclock.views.SilentModeActivity;

import alarm.list.TimerListAdapter;
import app.alarm.SettingsManager;
import app.alarm.TimerManager;
import app.compat.Utility;
import app.text.TextFitter;
import transition.ContentTransition;
import transition.TransitionSet;
import transition.TransitionHelper;
import app.logging.Logger2;

@SuppressLint("UseCompatLoadingForDrawables")
public class TimerFragment extends f1.t_2 {
    public static final int INITIAL_STATE = 0;
    /**
     * Static, so it outlives each fragment instance; z (onCreate) resets it to 0.
     */
    public static long lastShownTime;
    public LottieAnimationView emptyAnimation;
    public HorizontalMovableFloatingActionButton addTimerFab;
    public f1.w_2 hostActivity;
    public LinearLayout movementTargetsLayout;
    public TextView nextTimerText;
    public TextView noTimersText;
    public LinearLayout silentModeContainer;
    public ListView timerList;
    public TimerManager timerManager;
    public SharedPreferences timerPreferences;
    public LinearLayout timersContainer;
    /**
     * Created in w on the thread that runs it, so it posts to that thread's looper; both
     * updateNextTimerView and G drop every pending message on it.
     */
    public Handler uiHandler;
    public ImageView nextTimerIcon;
    /**
     * Registered in H and unregistered in G, each only when non-null.
     */
    public SharedPreferences.OnSharedPreferenceChangeListener preferenceListener;
    public boolean listAttached = false;
    /**
     * True from G until the next H.
     */
    public boolean paused = false;

    /**
     * Picks the silent-mode panel or the timer area by the current time, then fills the header
     * from the next trigger time. With animate, the text colour fades from colorPrimaryDark to its
     * final colour over 1200 ms instead of being set at once.
     */
    public final void updateNextTimerView(boolean animate) {
        if (SilentModeActivity.isSilentModeActive(hostActivity, System.currentTimeMillis())) {
            silentModeContainer.setVisibility(View.VISIBLE);
            timersContainer.setVisibility(View.GONE);
        } else {
            silentModeContainer.setVisibility(View.GONE);
            timersContainer.setVisibility(View.VISIBLE);
        }
        nextTimerIcon.setVisibility(View.VISIBLE);
        // A null result means no timer is pending and selects the no-timers branch.
        Long nextTriggerTime = getTimerManager().getNextTriggerTime();
        TransitionSet transition = new TransitionSet();
        transition.addTransition(new ContentTransition());
        // Begun before the visibility and text changes below so the transition captures and
        // animates them.
        TransitionHelper.beginDelayedTransition(timersContainer, transition);
        if (nextTriggerTime != null) {
            noTimersText.setVisibility(View.GONE);
            nextTimerText.setVisibility(View.VISIBLE);
            nextTimerIcon.setAlpha(0.95f);
            // The drawable is only swapped when k() is non-null; otherwise the icon keeps its
            // previous drawable while alpha and tint still change.
            if (k() != null) {
                nextTimerIcon.setImageDrawable(getResources().getDrawable(R.drawable.timer_fragment_next_timer_icon));
            }
            TextFitter textFitter = new TextFitter(hostActivity);
            nextTimerText.setText(textFitter.formatTimeText(24, 21, nextTriggerTime.longValue(), Utility.useTwelveHourFormat(hostActivity)));
            nextTimerIcon.setColorFilter(Logger2.resolveThemeColor(hostActivity, R.attr.colorControlActivated), PorterDuff.Mode.SRC_IN);
            // The themes give a primary text colour and no android:textColor, which would read as transparent.
            if (!animate) {
                nextTimerText.setTextColor(Logger2.resolveThemeColor(hostActivity, android.R.attr.textColorPrimary));
            } else {
                ObjectAnimator ofInt = ObjectAnimator.ofInt(nextTimerText, "textColor", Logger2.resolveThemeColor(hostActivity, R.attr.colorPrimaryDark), Logger2.resolveThemeColor(hostActivity, android.R.attr.textColorPrimary));
                ofInt.setEvaluator(new ArgbEvaluator());
                ofInt.setDuration(1200L);
                ofInt.start();
            }
        } else {
            noTimersText.setVisibility(View.VISIBLE);
            nextTimerText.setVisibility(View.GONE);
            nextTimerIcon.setAlpha(0.95f);
            if (k() != null) {
                nextTimerIcon.setImageDrawable(getResources().getDrawable(R.drawable.timer_fragment_next_timer_no_timers_icon));
            }
            nextTimerIcon.setColorFilter(Logger2.resolveThemeColor(hostActivity, R.attr.colorTextInactive), PorterDuff.Mode.SRC_IN);
            if (!animate) {
                noTimersText.setTextColor(Logger2.resolveThemeColor(hostActivity, R.attr.colorTextInactive));
            } else {
                ObjectAnimator ofInt2 = ObjectAnimator.ofInt(noTimersText, "textColor", Logger2.resolveThemeColor(hostActivity, R.attr.colorPrimaryDark), Logger2.resolveThemeColor(hostActivity, R.attr.colorTextInactive));
                ofInt2.setEvaluator(new ArgbEvaluator());
                ofInt2.setDuration(1200L);
                ofInt2.start();
            }
        }
        // Drops any refresh posted by an earlier call, so at most one stays pending.
        this.uiHandler.removeCallbacksAndMessages(null);
        Context context = this.hostActivity;
        int[][] themeStyles = SettingsManager.mainThemeStyles;
        // Read from device-protected storage, the same kind w uses for timerPreferences.
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context.createDeviceProtectedStorageContext());
        // Schedule a refresh for the next do-not-disturb boundary.
        long nextRefresh = defaultSharedPreferences.getLong("prefDoNotDisturbStart", 0L);
        // The end is used only once the start has passed. For example, with start 1,000, end 3,000
        // and now 1,500 the delay is 1,500 ms; with now 4,000 both are past and nothing is posted.
        // A start of 0 keeps the value at 0, so the end is never read and no refresh is scheduled.
        if (nextRefresh != 0 && nextRefresh <= System.currentTimeMillis()) {
            nextRefresh = defaultSharedPreferences.getLong("prefDoNotDisturbEnd", 0L);
        }
        if (nextRefresh > System.currentTimeMillis()) {
            this.uiHandler.postDelayed(new TimerRunnable(this, 1), nextRefresh - System.currentTimeMillis());
        }
    }

    /**
     * Built from whatever hostActivity holds at the first call, and later calls keep that same
     * instance even if hostActivity changes.
     */
    public final TimerManager getTimerManager() {
        if (this.timerManager == null) {
            this.timerManager = new TimerManager(this.hostActivity);
        }
        return this.timerManager;
    }

    @Override
    public final View A(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        // The view is returned unattached to viewGroup.
        return layoutInflater.inflate(R.layout.fragment_timer, viewGroup, false);
    }

    /**
     * Ends any selection on the list, sets TimerManager.ready, redraws the list, then stops the
     * preference listener and any pending refresh before asking NotificationService to start if
     * due.
     */
    @Override
    public final void G() {
        d0 = true;
        this.paused = true;
        ListView listView = this.timerList;
        if (listView != null) {
            listView.clearChoices();
            // Switching to mode 0 (none) and back to 3 (multiple modal) also finishes an open
            // selection action mode, not just the checked items.
            this.timerList.setChoiceMode(0);
            this.timerList.setChoiceMode(3);
        }
        synchronized (TimerManager.lock) {
            // Shared static flag that H sets back to false; both writes go through
            // TimerManager.lock.
            TimerManager.ready = true;
        }
        ListView listView2 = this.timerList;
        // The list's adapter is wrapped in a HeaderViewListAdapter, so the inner adapter is the
        // one notified.
        if (listView2 != null && listView2.getAdapter() != null) {
            ((BaseAdapter) ((HeaderViewListAdapter) this.timerList.getAdapter()).getWrappedAdapter()).notifyDataSetChanged();
        }
        SharedPreferences.OnSharedPreferenceChangeListener onSharedPreferenceChangeListener = this.preferenceListener;
        if (onSharedPreferenceChangeListener != null) {
            this.timerPreferences.unregisterOnSharedPreferenceChangeListener(onSharedPreferenceChangeListener);
        }
        this.uiHandler.removeCallbacksAndMessages(null);
        // Once the tab is left, the running timers show in the ongoing notification.
        NotificationService.startIfDue(this.hostActivity);
    }

    /**
     * Undoes G: it clears the flag, refreshes the list and header without animation when the list
     * is attached, and re-registers the listener. The delayed post uses a fresh Handler rather
     * than uiHandler, so G's clearing of uiHandler does not cancel it.
     */
    @Override
    public final void H() {
        d0 = true;
        this.paused = false;
        synchronized (TimerManager.lock) {
            TimerManager.ready = false;
        }
        if (this.listAttached) {
            ((BaseAdapter) ((HeaderViewListAdapter) this.timerList.getAdapter()).getWrappedAdapter()).notifyDataSetChanged();
            updateNextTimerView(false);
        }
        SharedPreferences.OnSharedPreferenceChangeListener onSharedPreferenceChangeListener = this.preferenceListener;
        if (onSharedPreferenceChangeListener != null) {
            this.timerPreferences.registerOnSharedPreferenceChangeListener(onSharedPreferenceChangeListener);
        }
        if (this.addTimerFab != null) {
            new Handler().postDelayed(new TimerRunnable(this, 0), 300L);
        }
    }

    /**
     * Closes the adapter's dialogs, but only once the list is attached; the cast requires the
     * wrapped adapter to be a TimerListAdapter.
     */
    @Override
    public final void I(Bundle bundle) {
        if (this.listAttached) {
            ((TimerListAdapter) ((HeaderViewListAdapter) this.timerList.getAdapter()).getWrappedAdapter()).cancelDialogs();
        }
    }

    /**
     * Sets up the state that later calls rely on: hostActivity, the timer preferences from
     * device-protected storage in private mode, and uiHandler.
     */
    @Override
    public final void w() {
        d0 = true;
        this.hostActivity = k();
        this.timerPreferences = this.hostActivity.createDeviceProtectedStorageContext().getSharedPreferences("TimerGlobalPreferences", 0);
        this.uiHandler = new Handler();
        // The button and its movement targets are wired only when f0_3 is non-null; otherwise
        // addTimerFab stays null and H skips its delayed post.
        if (this.f0_3 != null) {
            this.addTimerFab = (HorizontalMovableFloatingActionButton) this.f0_3.findViewById(R.id.fabTimer);
            this.addTimerFab.setOnClickListener(new TimerFabClickListener(this, 0));
            this.movementTargetsLayout = (LinearLayout) this.f0_3.findViewById(R.id.linearLayoutFloatingButtonMovementTargets);
            HorizontalMovableFloatingActionButton horizontalMovableFloatingActionButton = this.addTimerFab;
            LinearLayout linearLayout = this.movementTargetsLayout;
            horizontalMovableFloatingActionButton.setMovementTargets(linearLayout, k(), "add_timer");
        }
        // Started last, after the handler and preferences exist.
        new FragmentLoadTask(this, 1).execute(new Void[0]);
    }

    @Override
    public final void z(Bundle bundle) {
        super.z(bundle);
        lastShownTime = 0L;
    }
}
