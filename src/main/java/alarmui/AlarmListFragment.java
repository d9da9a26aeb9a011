/*
 * Drives the alarm list screen: it binds the search field, floating add button, error banner and
 * progress overlay on first setup, then switches between a header showing the next alarm and an
 * empty state through refreshContent. While the screen is active, a minute-aligned
 * AlarmListRefresher keeps the header current and a preference listener stays registered. G
 * removes both again, so H and G must stay paired. The static refreshPending flag is consumed by
 * the next H, and AlarmStore.extras hands pending data to a delayed TaskRunnable.
 */
package alarmui;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.midara.alarmclock.R;
import com.midara.alarmclock.utils.HorizontalMovableFloatingActionButton;
import com.midara.alarmclock.views.SilentModeActivity;

import alarm.list.AlarmListAdapter;
import app.alarm.AlarmStore;
import app.compat.Utility;
import app.events.TaskRunnable;
import app.text.TextFitter;
import transition.TransitionHelper;
import transition.TransitionSet;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public class AlarmListFragment extends f1.t_2 {

    /**
     * Read and cleared by H: when true, the next H refreshes with the icon animation and forced
     * fades, then resets it to false.
     */
    public static boolean refreshPending;
    public f1.w_2 hostActivity;
    /**
     * Reset to 0 by z and not read anywhere in this class.
     */
    public static long lastResumeTime = 0;
    /**
     * Starts false in w; while false, the search item is ignored, H skips the list refresh and
     * refreshContent takes its plain branches without transitions.
     */
    public boolean animateEnabled;
    public boolean isPaused = false;
    public HorizontalMovableFloatingActionButton alarmFab;
    public TextInputEditText searchEditText;
    public TextInputLayout searchLayout;
    public AlarmListRefresher minuteTicker;
    /**
     * Replaced with a new Handler on every H; G cancels the pending tick on whichever instance is
     * current.
     */
    public Handler minuteHandler;
    /**
     * Carries the delayed step posted by refreshContent; each refreshContent clears all of its
     * callbacks first, so only the latest refresh's step can run.
     */
    public Handler delayHandler;
    /**
     * Opened in w from device-protected storage, so the same file can be read before the user
     * unlocks the device.
     */
    public SharedPreferences prefs;
    public SharedPreferences.OnSharedPreferenceChangeListener prefsListener;
    public LinearLayout errorsLayout;
    public RelativeLayout progressLayout;
    public AlarmStore alarmStore;
    public ViewGroup contentRoot;
    public LinearLayout alarmListContainer;
    public TextView doNotDisturbText;
    public ImageView emptyImage;
    public LinearLayout emptyStateContainer;
    public LinearLayout normalModeBanner;
    public LinearLayout silentModeBanner;
    public TextView timeText;
    public TextView labelText;
    public LottieAnimationView alarmIconAnimation;
    public TextView emptyStateText;
    public LottieAnimationView emptyAnimation;
    public ListView alarmListView;
    public LinearLayout floatingMovementTargets;

    @Override
    public final View A(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_alarm, container, false);
    }

    /**
     * Handles only the search item, and only when both search views are bound and animation is
     * enabled; returns true then and false in every other case.
     */
    @Override
    public final boolean F(MenuItem item) {
        if (item.getItemId() == R.id.action_search && searchEditText != null && searchLayout != null && animateEnabled) {
            if (searchLayout.getVisibility() == View.VISIBLE) {
                closeSearch();
            } else {
                searchLayout.setVisibility(View.VISIBLE);
                // Opening only makes the layout visible; the follow-up is AlarmListRefresher
                // action 0, posted to the main looper so it runs after this callback returns.
                new Handler(Looper.getMainLooper()).post(new AlarmListRefresher(this, 0));
            }
            return true;
        }
        return false;
    }

    /**
     * Undoes what H set up: the list selection, the preference listener and the pending minute
     * tick.
     */
    @Override
    public final void G() {
        d0 = true;
        isPaused = true;
        if (alarmListView != null) {
            alarmListView.clearChoices();
            // Switching to CHOICE_MODE_NONE ends any running multi-select action mode; switching
            // straight back restores modal multi-select for the next use.
            alarmListView.setChoiceMode(ListView.CHOICE_MODE_NONE);
            alarmListView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE_MODAL);
        }
        if (prefsListener != null) {
            prefs.unregisterOnSharedPreferenceChangeListener(prefsListener);
        }
        minuteHandler.removeCallbacks(minuteTicker);
    }

    /**
     * Updates the error banner, the list and header, the preference listener and the minute tick,
     * then schedules the button refresher and hands off any pending extras.
     */
    @Override
    public final void H() {
        d0 = true;
        isPaused = false;
        if (errorsLayout != null) {
            // The banner shows when any one of the three checks asks for a fix, and an analytics
            // impression is logged on every H where it is shown.
            if (Utility.shouldShowMissedAlarmsFix(hostActivity) || Utility.shouldShowNotificationsFix(hostActivity) || Utility.shouldShowXiaomiLockscreenFix(hostActivity)) {
                errorsLayout.setVisibility(View.VISIBLE);
                Utility.logAnalyticsEvent(hostActivity, "error_fix", Utility.createItemBundle("banner_impression"));
            } else {
                errorsLayout.setVisibility(View.GONE);
            }
        }
        // The adapter is reached through the HeaderViewListAdapter wrapper, so the list must carry
        // a header or footer for this cast to hold.
        if (animateEnabled) {
            ((BaseAdapter) ((HeaderViewListAdapter) alarmListView.getAdapter()).getWrappedAdapter()).notifyDataSetChanged();
            // refreshPending is passed as both arguments, so a pending request means an animated
            // icon plus forced fades.
            refreshContent(refreshPending, refreshPending);
            refreshPending = false;
        }
        if (prefsListener != null) {
            prefs.registerOnSharedPreferenceChangeListener(prefsListener);
        }
        // A fresh handler and ticker each time, matched by the removeCallbacks in G.
        minuteHandler = new Handler();
        minuteTicker = new AlarmListRefresher(this, 1);
        // Example: at 10:15:42.300 the delay is 60001 - (42000 + 300) = 17701 ms, which lands at
        // 10:16:00.001; the extra 1 ms keeps the tick just past the boundary.
        Calendar calendar = Calendar.getInstance();
        // Tick again just after the next full minute.
        minuteHandler.postDelayed(minuteTicker, 60001 - (1000 * calendar.get(Calendar.SECOND) + calendar.get(Calendar.MILLISECOND)));
        if (alarmFab != null) {
            // AlarmListRefresher action 2 runs after 300 ms, only when the floating button was
            // bound.
            new Handler().postDelayed(new AlarmListRefresher(this, 2), 300L);
        }
        Map extras;
        // Each read and the swap of the shared map happen under AlarmStore.updateLock.
        synchronized (AlarmStore.updateLock) {
            extras = AlarmStore.extras;
        }
        if (!extras.isEmpty()) {
            synchronized (AlarmStore.updateLock) {
                extras = AlarmStore.extras;
            }
            // Swapping in an empty map hands these extras off once; the next H finds the map empty
            // and posts nothing.
            synchronized (AlarmStore.updateLock) {
                AlarmStore.extras = new HashMap<>();
            }
            // The captured map goes to TaskRunnable action 13 after 200 ms.
            new Handler().postDelayed(new TaskRunnable(this, extras, 13), 200L);
        }
    }

    /**
     * Asks the list adapter to cancel its dialogs, but only once animation is enabled.
     */
    @Override
    public final void I(Bundle savedInstanceState) {
        if (animateEnabled) {
            ((AlarmListAdapter) ((HeaderViewListAdapter) alarmListView.getAdapter()).getWrappedAdapter()).cancelDialogs();
        }
    }

    @Override
    public final void L(View view) {
        // Enable the options menu once.
        setHasOptionsMenu(true);
    }

    /**
     * Returns the list to its unfiltered state: hides and empties the search field, clears the
     * adapter filter, hides the keyboard, restores the empty view and logs the close; the search
     * views and list adapter must already be bound.
     */
    public final void closeSearch() {
        searchLayout.setVisibility(View.GONE);
        searchEditText.clearFocus();
        searchEditText.setText("");
        AlarmListAdapter alarmListAdapter = (AlarmListAdapter) ((HeaderViewListAdapter) alarmListView.getAdapter()).getWrappedAdapter();
        // The adapter is notified only when a filter was set, so closing an unused search does not
        // redraw the list.
        if (!alarmListAdapter.filterText.equals("")) {
            alarmListAdapter.filterText = "";
            alarmListAdapter.notifyDataSetChanged();
        }
        // Hiding the keyboard is skipped when k() or f0_3 is null.
        if (k() != null && f0_3 != null) {
            ((InputMethodManager) k().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(f0_3.getWindowToken(), 0);
        }
        // Removing the BELOW rule frees the empty view from sitting below another view, and its
        // Lottie animation is shown again.
        if (alarmListView != null && alarmListView.getEmptyView() != null) {
            alarmListView.getEmptyView().findViewById(R.id.lottieEmptyAnimationView).setVisibility(View.VISIBLE);
            ((RelativeLayout.LayoutParams) alarmListView.getEmptyView().getLayoutParams()).removeRule(RelativeLayout.BELOW);
        }
        Utility.logAnalyticsEvent(hostActivity, "alarm_search", Utility.createItemBundle("close"));
    }

    /**
     * Fades a view from transparent to opaque and keeps it opaque; with animation on it waits 100
     * ms and lasts 600 ms, otherwise it starts at once and lasts 400 ms.
     */
    public final void fadeIn(View view) {
        Animation animation = new AlphaAnimation(0, 1);
        animation.setStartOffset(animateEnabled ? 100 : 0);
        animation.setFillAfter(true);
        animation.setDuration(animateEnabled ? 600 : 400);
        view.startAnimation(animation);
    }

    /**
     * Turns animation off, creates the delay handler, resolves the host and preferences, binds
     * views and listeners when f0_3 is present, starts FragmentLoadTask and fades in the progress
     * overlay.
     */
    @Override
    public final void w() {
        d0 = true;
        animateEnabled = false;
        delayHandler = new Handler();
        hostActivity = k();
        prefs = hostActivity.createDeviceProtectedStorageContext().getSharedPreferences("AlarmGlobalPreferences", 0);
        if (f0_3 != null) {
            alarmFab = f0_3.findViewById(R.id.fabAlarm);
            searchEditText = f0_3.findViewById(R.id.alarmSearchEditText);
            searchLayout = f0_3.findViewById(R.id.alarmSearchEditTextLayout);
            progressLayout = f0_3.findViewById(R.id.relativeLayoutProgress);
            errorsLayout = f0_3.findViewById(R.id.linearLayoutErrors);
            // AlarmFabClickListener actions 1, 2 and 3 serve the error banner, the floating button
            // and the search field's end icon.
            errorsLayout.setOnClickListener(new AlarmFabClickListener(this, 1));
            alarmFab.setOnClickListener(new AlarmFabClickListener(this, 2));
            floatingMovementTargets = f0_3.findViewById(R.id.linearLayoutFloatingButtonMovementTargets);
            alarmFab.setMovementTargets(floatingMovementTargets, k(), "add_alarm");
            searchLayout.setEndIconOnClickListener(new AlarmFabClickListener(this, 3));
            searchEditText.setOnEditorActionListener(new AlarmSearchActionListener(this));
        }
        new FragmentLoadTask(this, 0).execute();
        Animation animation = new AlphaAnimation(0, 1);
        animation.setInterpolator(new DecelerateInterpolator());
        animation.setDuration(500);
        // The overlay stays invisible for the first 750 ms, then fades in over 500 ms with
        // deceleration.
        animation.setStartOffset(750);
        progressLayout.setVisibility(View.VISIBLE);
        progressLayout.startAnimation(animation);
    }

    @Override
    public final void z(Bundle savedInstanceState) {
        super.z(savedInstanceState);
        // lastResumeTime is static, so this reset is shared by every instance.
        lastResumeTime = 0;
    }

    /**
     * Created lazily from hostActivity, so the first call must come after w has set it; later
     * calls return the same store.
     */
    public final AlarmStore getAlarmStore() {
        if (alarmStore == null) {
            alarmStore = new AlarmStore(hostActivity);
        }
        return alarmStore;
    }

    /**
     * Chooses between the next-alarm header and the empty state; animateIcon plays the icon when
     * no transition runs, and alwaysFade forces the fade-ins and is also handed to the
     * transitions.
     */
    public final void refreshContent(boolean animateIcon, boolean alwaysFade) {
        // The silent or normal banner is chosen for the current time on every refresh.
        if (SilentModeActivity.isSilentModeActive(hostActivity, System.currentTimeMillis())) {
            silentModeBanner.setVisibility(View.VISIBLE);
            normalModeBanner.setVisibility(View.GONE);
        } else {
            silentModeBanner.setVisibility(View.GONE);
            normalModeBanner.setVisibility(View.VISIBLE);
        }
        Long nextTrigger = getAlarmStore().getNextTriggerMillis();
        // Pending delayed steps and the icon animation from an earlier refresh are cancelled
        // before either branch runs.
        delayHandler.removeCallbacksAndMessages(null);
        alarmIconAnimation.cancelAnimation();
        // A null trigger time selects the empty state further down.
        if (nextTrigger != null) {
            alarmIconAnimation.setFrame(0);
            String nextAlarmText = getAlarmStore().getNextAlarmTimeText();
            labelText.setText(nextAlarmText);
            new TextFitter(hostActivity).fitText(labelText, 16, 0.75f, nextAlarmText);
            timeText.setText(new TextFitter(hostActivity).formatTimeText(24, 21, nextTrigger, Utility.useTwelveHourFormat(hostActivity)));
            // A transition runs only when the header container is hidden and animation is on, that
            // is, when switching away from the empty state; AlarmListRefresher action 3 follows
            // 200 ms later.
            if (alarmListContainer.getVisibility() != View.VISIBLE && animateEnabled) {
                ViewGroup contentRoot = this.contentRoot;
                TransitionSet animation = new TransitionSet();
                animation.R(1);
                animation.N(new transition.FadeTransition(2));
                animation.N(new transition.FadeTransition(1));
                animation.P(200L);
                animation.p(emptyStateContainer, alwaysFade);
                TransitionHelper.a(contentRoot, animation);
                delayHandler.postDelayed(new AlarmListRefresher(this, 3), 200);
            } else {
                TransitionHelper.a(contentRoot, null);
                // Reached when the header was already visible or animation is off; only here does
                // animateIcon take effect.
                if (animateIcon) {
                    alarmIconAnimation.playAnimation();
                }
            }
            // Computed before the visibility changes below. With the header hidden and animation
            // on, alwaysFade false gives true and the fade-ins are skipped; alwaysFade true gives
            // false and they run.
            boolean skipFade = alarmListContainer.getVisibility() != View.VISIBLE && animateEnabled && !alwaysFade;
            emptyImage.clearAnimation();
            emptyStateText.clearAnimation();
            emptyStateContainer.setVisibility(View.GONE);
            alarmListContainer.setVisibility(View.VISIBLE);
            if (skipFade) {
                return;
            }
            // The icon is faded only when animation is off.
            if (!animateEnabled) {
                fadeIn(alarmIconAnimation);
            }
            fadeIn(timeText);
            fadeIn(labelText);
            return;
        }
        // With no alarm and animation on, the header container leaves through a ContentTransition;
        // the empty-state text fades only if the empty state was already showing or alwaysFade is
        // set.
        if (animateEnabled) {
            TransitionSet animation = new transition.ContentTransition();
            animation.P(200L);
            animation.p(alarmListContainer, alwaysFade);
            TransitionHelper.a(contentRoot, animation);
            if (emptyStateContainer.getVisibility() == View.VISIBLE || alwaysFade) {
                fadeIn(emptyStateText);
            }
            timeText.clearAnimation();
            labelText.clearAnimation();
            alarmListContainer.setVisibility(View.GONE);
            emptyStateContainer.setVisibility(View.VISIBLE);
            return;
        }
        // Without animation, both the empty image and its text fade in on every call.
        timeText.clearAnimation();
        labelText.clearAnimation();
        alarmListContainer.setVisibility(View.GONE);
        emptyStateContainer.setVisibility(View.VISIBLE);
        fadeIn(emptyImage);
        fadeIn(emptyStateText);
    }
}
