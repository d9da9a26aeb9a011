/*
 * Works out the stopwatch's elapsed time on each run, writes it and the current lap time into the
 * fragment's views, and posts itself again on the fragment's handler. The elapsed value is
 * baseElapsedMillis plus, while running, the time since startMillis; startStopwatch and
 * pauseStopwatch set both fields, then remove this task and post it again. Past the time limit the
 * task hands off to pauseStopwatch instead of scheduling itself.
 */
package alarmui;

import android.view.View;

import com.midara.alarmclock.R;
import com.midara.alarmclock.views.MainActivity;

import app.alarm.StopwatchManager;

/**
 * Task that updates the stopwatch views and reposts itself every 16, 150 or
 * 500 milliseconds depending on the stopwatch state
 */
public final class StopwatchTicker implements Runnable
{
    public final StopwatchFragment fragment;
    
    /**
     * Lap times last read from the model; element 0 is taken as the total time at which the
     * current lap began.
     */
    public Object[] lapData;
    
    /**
     * Delay before the next run: 500 ms while paused, 16 ms when the fragment's h0_3 flag is set,
     * otherwise 150 ms.
     */
    public int delayMillis;
    
    /**
     * Counts paused ticks so the main time text alternates between blank and shown.
     */
    public int tickCount;
    
    public StopwatchTicker(final StopwatchFragment fragment)
    {
        this.fragment = fragment;
        tickCount = 0;
    }

    @Override
    public final void run()
    {
        // update time
        fragment.elapsedMillis = fragment.baseElapsedMillis + ((fragment.isPaused ? 0 : (System.currentTimeMillis() - fragment.startMillis)));
        // stop at the maximum displayable time
        if (fragment.elapsedMillis > 359999990L)
        {
            // pauseStopwatch posts this task again itself, so it returns here without scheduling a
            // second run.
            fragment.stopwatchModel.pause(System.currentTimeMillis());
            fragment.pauseStopwatch();
            return;
        }
        else
        {
            // stopwatch is reset: no current lap to show
            if (fragment.stopwatchModel.stopwatchState == 0)
            {
                fragment.lapTimeView.setText("");
                fragment.lapTimeView.setVisibility(fragment.lapTextVisibility);
            }
            else
            {
                // The current lap is the elapsed time minus the first stored lap value, or the
                // whole elapsed time when there are no laps; for example 95000 ms elapsed with
                // lapData[0] at 60000 shows 35000 ms.
                lapData = fragment.stopwatchModel.getLapTimes();
                String s = StopwatchManager.formatElapsed((lapData.length == 0) ? fragment.elapsedMillis : fragment.elapsedMillis - (Long) lapData[0], true, true);
                s = fragment.p().getString(R.string.stopwatch_current_lap, s);
                fragment.lapTimeView.setText(s);
                fragment.lapTimeView.setVisibility(View.VISIBLE);
            }
            // blink the time while paused
            if (fragment.isPaused && tickCount++ % 2 == 0)
            {
                // tickCount is never reset here, so which phase comes first depends on earlier
                // paused ticks; at the 500 ms paused delay each phase lasts half a second.
                fragment.mainTimeView.setText("");
            }
            else
            {
                fragment.mainTimeView.setText(StopwatchManager.formatElapsed(fragment.elapsedMillis, true, true));
            }
        }
        boolean continueUpdates = true;
        // While the main activity is paused, updates go on only in multi-window mode; an exception
        // from that check stops them.
        if (MainActivity.isActivityPaused)
        {
            try
            {
                continueUpdates = fragment.activity.isInMultiWindowMode();
            }
            catch (Exception e)
            {
                continueUpdates = false;
            }
        }
        //update frequency depends on the stopwatch state
        if (continueUpdates)
        {
            if (fragment.isPaused)
            {
                delayMillis = 500;
            }
            else if (fragment.h0_3)
            {
                delayMillis = 16;
            }
            else
            {
                delayMillis = 150;
            }
            // Each run posts at most one follow-up, so callers remove pending callbacks before
            // they post, which keeps two update chains from running at once.
            fragment.handler.postDelayed(this, delayMillis);
        }
    }
}
