package alarmui;

import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.midara.alarmclock.R;
import com.midara.alarmclock.services.NotificationService;
import com.midara.alarmclock.views.MainActivity;

import app.text.TextFitter;
import app.compat.Utility;
import app.alarm.SettingsManager;
import app.alarm.StopwatchManager;
import alarm.list.StopwatchAdapter;
import app.logging.Logger2;

/**
 * Stopwatch screen. Model state 0 is reset, 1 is running and 2 is paused. The shown time is
 * baseElapsedMillis plus, while running, the time since startMillis. Running and paused are
 * entered through startStopwatch and pauseStopwatch, which also restart the ticker.
 */
public class StopwatchFragment extends f1.t_2
{
	//host activity
	public f1.w_2 activity;

	public Button lapButton;

	/**
	 * Assigned the same value as activity in w().
	 */
	public f1.w_2 hostActivity;

	public StopwatchManager stopwatchModel;

	/**
	 * main elapsed time text
	 */
	public TextView mainTimeView;

	public TextView lapTimeView;

	public FloatingActionButton startPauseButton;

	public FloatingActionButton resetButton;

	//handler for the stopwatch
	public Handler handler;

	/**
	 * {@link Runnable} that updates the stopwatch views
	 */
	public StopwatchTicker ticker;

	/**
	 * The current time elapsed, in milliseconds
	 */
	public long elapsedMillis;

	//elapsed time accumulated before the current run
	public long baseElapsedMillis;

	/**
	 * system time at which the current run started
	 */
	public long startMillis;

	public StopwatchAdapter lapAdapter;

	public ListView listView;

	public ImageView joggersView;
	
	/**
	 * Cancelled before every hide of the joggers view.
	 */
	public AlphaAnimation joggersAnimation;

	//flag saying whether joggers visibility should be updated on resume
	public boolean pendingUpdate = false;

	/**
	 * flag saying whether to show the joggers animation; cleared when the
	 * joggers view is too small
	 */
	public boolean animationsEnabled = true;

	/**
	 * Whether the stopwatch is paused
	 */
	public boolean isPaused = false;

	/**
	 * visibility of the current lap text while the stopwatch is reset
	 */
	public int lapTextVisibility = View.GONE;

	//Helper method to send analytics logs
	public static void logAction(final StopwatchFragment fragment, final String action)
	{
		// Logs a "stopwatch" event whose item_name is the action, such as "start" or "lap".
		final Bundle bundle = new Bundle();
		bundle.putString("item_name", action);
		Utility.logAnalyticsEvent(fragment.k(), "stopwatch", bundle);	
	}

	@Override
    public final View A(final LayoutInflater inflater, final ViewGroup container)
	{
		return inflater.inflate(R.layout.fragment_stopwatch, container, false);
	}

	@Override
    public final void G()
	{
		d0 = true;
        keepScreenOn(false);
        // Once the tab is left, a running stopwatch shows in the ongoing notification.
        NotificationService.startIfDue(hostActivity);
	}

	@Override
    public final void H()
	{
		// Restores the views from the saved model state. The shortcut path instead discards saved
		// laps and starts a new run.
		d0 = true;
		//check if we're using the "StartStopwatch" shortcut
		if ("com.midara.alarmclock.stopwatch-shortcut".equals(MainActivity.shortcutAction))
		{
			//clear existing data
			MainActivity.shortcutAction = "";
			// The shortcut action was cleared first, so a later call takes the normal restore path
			// instead of resetting again.
			stopwatchModel.reset();
			//start stopwatch
			final StopwatchManager model = stopwatchModel;
			// This is the same start sequence as StopwatchClickListener action 0, so keep both in
			// step.
			model.stopwatchState = 1;
			model.startTime = System.currentTimeMillis();
			model.saveInt(1, "stopwatchState");
			final SharedPreferences.Editor editor = model.preferences.edit();
			editor.putLong("startTime", model.startTime);
			editor.apply();
			startStopwatch();
		}
		else
		{
			// update timer based on state
			switch (stopwatchModel.stopwatchState)
			{
                case 1:
                    startStopwatch();
                    break;
                case 2:
                    pauseStopwatch();
                    break;
                default:
                    mainTimeView.setText("00:00.00");
                    break;
			}
		}
		// update listview
		lapAdapter.notifyDataSetChanged();
		// pendingUpdate is set once JoggersAnimator mode 0 has run.
		if (pendingUpdate)
		{
			updateJoggersVisibility();
		}
	}

    @Override
    public final void K()
    {
        d0 = true;
        //turn off updates
        if (handler != null && ticker != null)
        {
            // Stops the tick chain. Both fields are assigned in w(), hence the null check.
            handler.removeCallbacks(ticker);
        }
    }

	/**
	 * Helper method to show/hide the "joggers" background view depending on
	 * the stopwatch state
	 */
	public final void updateJoggersVisibility()
	{
		if (!animationsEnabled)
		{
			return;
		}
		//timer is in RESET state
		if (stopwatchModel.stopwatchState == 0)
		{
			if (joggersView.getVisibility() != View.VISIBLE)
			{
				if (joggersAnimation != null)
				{
					joggersAnimation.cancel();
				}
				// INVISIBLE keeps the view in layout, so JoggersAnimator can measure it 50 ms
				// later. A view that is already VISIBLE is left alone, so its fade is not
				// restarted.
				joggersView.setVisibility(View.INVISIBLE);
				// new Handler() binds to the calling thread's Looper.
				new Handler().postDelayed(new JoggersAnimator(this, 1), 50);
			}
		}
		//hide view in other states
		else
		{
			if (joggersAnimation != null)
			{
				joggersAnimation.cancel();
			}
			joggersView.setVisibility(View.GONE);
		}
	}

	/**
	 * Helper method to pause the stopwatch
	 */
	public final void pauseStopwatch()
	{
		// Expects stopwatchModel.pause to have run, since the base comes from millisUsedPaused.
		// Callbacks are removed before the post so that only one tick chain runs; two chains would
		// tick twice as often.
		isPaused = true;
		//set base millis now that it's used
		baseElapsedMillis = stopwatchModel.millisUsedPaused;
		// remove old callbacks
		handler.removeCallbacks(ticker);
		// simulate a zero-second delay to update the stopwatch
		handler.post(ticker);
		// set start/stop button
		if (baseElapsedMillis >= 359999990L)
		{
			// At the limit, resuming is blocked, so elapsed time cannot grow past the value at
			// which the ticker stops.
			startPauseButton.setEnabled(false);
			startPauseButton.setImageResource(R.drawable.timer_play_disabled);
		}
		else
		{
			startPauseButton.setEnabled(true);
			startPauseButton.setImageResource(R.drawable.timer_play_enabled);
		}
		startPauseButton.setOnClickListener(new StopwatchClickListener(this, 0));
		resetButton.setEnabled(true);
		// Laps are only taken while running.
		lapButton.setEnabled(false);
		// update "Set Lap" button
		lapButton.setTextColor(Logger2.getThemeColor(m(), R.attr.colorTextInactive));
		// let the screen turn off again
		keepScreenOn(false);
	}

	/**
	 * Helper method to start the stopwatch
	 */
	public final void startStopwatch()
	{
		// Expects model.startTime and millisUsedPaused to be set already. Callbacks are removed
		// before the post for the same reason as in pauseStopwatch.
		isPaused = false;
		//set start/base millis now that they've been specified
		startMillis = stopwatchModel.startTime;
		baseElapsedMillis = stopwatchModel.millisUsedPaused;
		// remove old callbacks
		handler.removeCallbacks(ticker);
		// simulate a zero-second delay to update the stopwatch
		handler.post(ticker);
		startPauseButton.setImageResource(R.drawable.timer_pause_enabled);
		startPauseButton.setOnClickListener(new StopwatchClickListener(this, 1));
		startPauseButton.setEnabled(true);
		resetButton.setEnabled(true);
		// Only below 1000 laps; at the cap the lap button stays disabled.
		if (stopwatchModel.lapTimes.size() < 1000)
		{
			lapButton.setEnabled(true);
			// update "Set Lap" button
			lapButton.setTextColor(Logger2.getThemeColor(m(), android.R.attr.textColorPrimary));
		}
		// keep the screen on while running
		keepScreenOn(true);
		updateJoggersVisibility();
	}

	/**
	 * Helper method to keep the screen on while the stopwatch runs
	 * @param add  whether to add or remove the flag
	 */
	@SuppressWarnings("deprecation")
	final public void keepScreenOn(boolean add)
	{
		// Skipped while the activity is finishing or has no window.
		if (!activity.isFinishing() && (activity.getWindow() != null))
		{
			if (add)
			{
				activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			}
			else
			{
				activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			}
		}
	}

    @Override
    public final void w()
    {
        // Builds the views with start enabled and reset and lap disabled. H() then sets the
        // buttons from the model state.
        d0 = true;
        // setup activity
        activity = k();
        hostActivity = k();
        //setup handler
        handler = new Handler();
        final TextFitter textFitter = new TextFitter(hostActivity);
        //main model
        stopwatchModel = StopwatchManager.getInstance(hostActivity);
        listView = k().findViewById(R.id.listViewStopwatch);
        joggersView = k().findViewById(R.id.imageStopwatchJoggers);
        // update the joggers once the view is laid out
        joggersView.post(new JoggersAnimator(this, 0));
        // header stuff
        final View hllv = k().getLayoutInflater().inflate(R.layout.fragment_stopwatch_header, null);
        mainTimeView = hllv.findViewById(R.id.textViewStopwatch);
        lapTimeView = hllv.findViewById(R.id.textViewStopwatchCurrentLap);
        startPauseButton = hllv.findViewById(R.id.buttonStopwatchStartPause);
        resetButton = hllv.findViewById(R.id.buttonStopwatchReset);
        lapButton = hllv.findViewById(R.id.buttonStopwatchLap);
        //set background with rounded corners
        LinearLayout ll = hllv.findViewById(R.id.linearLayoutStopwatchFragment);
        ll.setBackground(hostActivity.getResources().getDrawable(R.drawable.stopwatch_background_rounded_corners, null));
        //pick font
        Typeface currentFont;
        String currentFontName = SettingsManager.getStringPref(activity, "pref_general_AppFont");
        if(currentFontName.equals("2") || currentFontName.equals("6"))
        {
            // handle both serif (2) and PT Sans font (6)
            if(currentFontName.equals("2"))
            {
                //handle serif font
                currentFont = Typeface.create("serif", Typeface.NORMAL);
            }
            else
            {
                //handle PT Sans font
                currentFont = Utility.getFont(hostActivity, R.font.pt_sans);
            }
            mainTimeView.setTypeface(currentFont, Typeface.BOLD);
            lapTimeView.setTypeface(currentFont, Typeface.BOLD);
        }
        else if(!currentFontName.equals("0") && !currentFontName.equals("5"))
        {
            // other fonts use the app typeface; fonts 0 and 5 keep the default
            currentFont = SettingsManager.getAppTypeface(activity, false );
            mainTimeView.setTypeface(currentFont, Typeface.BOLD);
            lapTimeView.setTypeface(currentFont, Typeface.BOLD);
        }
        //fit text in View width
        textFitter.fitTextSize(mainTimeView, 96, 0.80f, "00:00:00.00");
        textFitter.fitTextSize(lapTimeView, 48, 0.50f, "Current Lap: 00:00:00.00");
        Float textSize = textFitter.fitTextSize(null, 32, 0.125f, "Set Lap");
        // fitTextSize can return null, in which case the lap button keeps its layout text size.
        if ((textSize != null))
        {
            lapButton.setTextSize(textSize);
        }
        mainTimeView.setTextColor(Logger2.getThemeColor(m(), R.attr.colorPrimaryLight));
        // States are matched in order: enabled first, and any view that is not enabled takes the
        // second colour.
        ColorStateList stateList2 = new ColorStateList
        (
            new int[][] 
            {
                new int[] {android.R.attr.state_enabled},  // enabled
                new int[] {-android.R.attr.state_enabled},  // disabled
            },
            new int[]
            {
                Logger2.getThemeColor(m(), R.attr.colorPrimaryLight),
                Logger2.getThemeColor(m(), R.attr.colorPrimary)
            }
        );
        resetButton.setBackgroundTintList(stateList2);
        startPauseButton.setBackgroundTintList(stateList2);
        lapButton.setBackgroundTintList(stateList2);
        ColorStateList stateList3 = new ColorStateList
        (
            new int[][]
            {
                new int[] {android.R.attr.state_enabled},  // enabled
                new int[] {-android.R.attr.state_enabled},  // disabled
            },
            new int[]
            {
                Logger2.getThemeColor(m(), android.R.attr.textColorPrimary),
                Logger2.getThemeColor(m(), R.attr.colorTextInactive)
            }
        );
        resetButton.getDrawable().setTintList(stateList3);
        startPauseButton.setEnabled(true);
        resetButton.setEnabled(false);
        lapButton.setEnabled(false);
        lapButton.setTextColor(Logger2.getThemeColor(m(), R.attr.colorTextInactive));
        // adapter
        final Object[] lapTimes = stopwatchModel.getLapTimes();
        final StopwatchAdapter adapter = new StopwatchAdapter(hostActivity, R.layout.adapter_stopwatch_laptime_row, lapTimes);
        adapter.laps = lapTimes;
        adapter.stopwatch = StopwatchManager.getInstance(hostActivity);
        adapter.inflater = LayoutInflater.from(hostActivity);
        adapter.textSize = new TextFitter(hostActivity).fitTextSize(null, 50, 0.17f, "00:00:00.00");
        lapAdapter = adapter;
        listView.addHeaderView(hllv);
        listView.setAdapter(lapAdapter);
        // ticker that updates the stopwatch views
        ticker = new StopwatchTicker(this);
        // Action ids are 0 to start, 2 to reset and 3 to add a lap; see StopwatchClickListener.
        startPauseButton.setOnClickListener(new StopwatchClickListener(this, 0));
        resetButton.setOnClickListener(new StopwatchClickListener(this, 2));
        lapButton.setOnClickListener(new StopwatchClickListener(this, 3));
    }

	@Override
    public final void z(Bundle bundle)
    {
		super.z(bundle);
    }
}
