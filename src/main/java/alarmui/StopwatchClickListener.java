/*
 * Handles clicks on the stopwatch header buttons, choosing what to do from the action code given
 * at construction: 0 starts, 1 pauses, 2 resets and any other value records a lap. Each branch
 * updates the fragment's shared StopwatchManager first, then the fragment's views and buttons, and
 * ends by logging an analytics event through StopwatchFragment.logAction. startStopwatch and
 * pauseStopwatch give the start/pause button a new listener, so that one button alternates between
 * actions 0 and 1.
 */
package alarmui;

import android.content.SharedPreferences;
import android.view.View;

import com.midara.alarmclock.R;

import app.alarm.StopwatchManager;
import app.logging.Logger2;

/**
 * OnClickListener class for StopwatchFragment buttons; changes the behavior
 * of key buttons based on the current state of the stopwatch.
 */
public final class StopwatchClickListener implements View.OnClickListener
{
    public final StopwatchFragment fragment;
    /**
     * Selects the branch in onClick; every value above 2 falls through to the lap branch.
     */
    public final int action;

    public StopwatchClickListener(final StopwatchFragment fragment, int action)
    {
        this.action = action;
        this.fragment = fragment;
    }

    /**
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public final void onClick(final View clickedView)
    {
        switch (action)
        {
            case 0:
            {
                // change state to running and store the start time
                final StopwatchManager model = fragment.stopwatchModel;
                // State 1 is the running state that StopwatchFragment.H() checks to call
                // startStopwatch on resume; saveInt also stores it under "stopwatchState".
                model.stopwatchState = 1;
                model.startTime = System.currentTimeMillis();
                model.saveInt(1, "stopwatchState");
                // The start time goes into the model's preferences as a long under "startTime";
                // apply() queues the write instead of waiting for it.
                final SharedPreferences.Editor editor = model.preferences.edit();
                editor.putLong("startTime", model.startTime);
                editor.apply();
                // Must come after the model update, because startStopwatch copies startTime and
                // millisUsedPaused from the model before it posts the ticker.
                fragment.startStopwatch();
                StopwatchFragment.logAction(fragment, "start");
                break;
            }
            case 1:
                // The model records the pause first, because pauseStopwatch reads millisUsedPaused
                // from it to set baseElapsedMillis.
                fragment.stopwatchModel.pause(System.currentTimeMillis());
                fragment.pauseStopwatch();
                StopwatchFragment.logAction(fragment, "pause");
                break;
            case 2:
                // clear values
                fragment.startMillis = 0;
                fragment.baseElapsedMillis = 0;
                fragment.elapsedMillis = 0;
                fragment.isPaused = false;
                // stopwatch gets reset
                fragment.stopwatchModel.reset();
                // remove callbacks
                fragment.handler.removeCallbacks(fragment.ticker);
                // update lap list
                fragment.lapAdapter.notifyDataSetChanged();
                // update main view
                fragment.mainTimeView.setText("00:00.00");
                // Clearing the lap text and applying lapTextVisibility matches what the ticker
                // shows in the reset state; JoggersAnimator may have set that visibility to
                // INVISIBLE in landscape.
                fragment.lapTimeView.setText("");
                fragment.lapTimeView.setVisibility(fragment.lapTextVisibility);
                fragment.startPauseButton.setImageResource(R.drawable.timer_play_enabled);
                // The button goes back to action 0, so the next press starts a new run.
                fragment.startPauseButton.setOnClickListener(new StopwatchClickListener(fragment, 0));
                fragment.startPauseButton.setEnabled(true);
                fragment.resetButton.setEnabled(false);
                fragment.lapButton.setEnabled(false);
                fragment.lapButton.setTextColor(Logger2.getThemeColor(fragment.m(), R.attr.colorTextInactive));
                // Now that the model is reset, this can show the joggers view again, unless
                // animations were disabled.
                fragment.updateJoggersVisibility();
                // let the screen turn off again
                fragment.keepScreenOn(false);
                StopwatchFragment.logAction(fragment, "reset");
                break;
            //case 3
            default:
                // The model appends a lap and the adapter redraws the list to show it.
                fragment.stopwatchModel.addLapTime();
                fragment.lapAdapter.notifyDataSetChanged();
                fragment.updateJoggersVisibility();
                // update "Set Lap" button
                if (fragment.stopwatchModel.lapTimes.size() >= 1000)
                {
                    // Once 1000 laps are stored the lap button is disabled and greyed;
                    // startStopwatch checks the same limit before it enables the button again.
                    fragment.lapButton.setEnabled(false);
                    fragment.lapButton.setTextColor(Logger2.getThemeColor(fragment.m(), R.attr.colorTextInactive));
                }
                StopwatchFragment.logAction(fragment, "lap");
                break;
        }
    }
}
