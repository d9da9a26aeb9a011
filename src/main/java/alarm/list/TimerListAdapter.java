package alarm.list;

import android.app.Activity;
import android.app.Dialog;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.midara.alarmclock.R;

import android.support.v4.media.b_2;

import alarmclock.popup.ClickDispatcher;

import app.alarm.TimerManager;
import app.alarm.ui.MultiClickListener;
import app.alarm.ui2.Colors;
import app.compat.Utility;
import app.logging.Logger2;

import f1.w_2;

import app.alarm.ui.AlertDialog2;

import app.common.AlarmHolder;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.NoSuchElementException;
import java.util.Set;

/**
 * Adapter for the timer list: builds one row per timer id and drives each row's countdown text
 * from a CountDownTimer.
 */
public final class TimerListAdapter extends ArrayAdapter {

	public static final int activeTextColor = Colors.TRANSLUCENT_WHITE;
	public final Activity activity;
	public final int inactiveTextColor;
	public final TimerManager timerStore;
	public final LayoutInflater inflater;

	public Object[] timerIds;

	/**
	 * Static, so it is shared by every adapter instance; a new adapter's resetTimers cancels
	 * countdowns started by an earlier one.
	 */
	public static HashMap timers;
	/**
	 * Ids of the timers that are shown as selected in the list.
	 */
	public final HashSet selectedIds;
	/**
	 * Dialogs that are cancelled by {@link #notifyDataSetChanged}.
	 */
	public final HashSet activeDialogs;
	/**
	 * While set, {@link #notifyDataSetChanged} does nothing.
	 */
	public boolean suspended;

	/**
	 * Constructing the adapter calls resetTimers, which cancels any countdowns still held in the
	 * shared map.
	 */
	public TimerListAdapter(final w_2 context, final w_2 activity, final Object[] timerIds) {
		super(context, R.layout.adapter_timer_row, timerIds);

		this.activity = activity;
		this.timerIds = timerIds;
		timerStore = new TimerManager(context);
		activeDialogs = new HashSet();
		selectedIds = new HashSet();
		suspended = false;
		inflater = LayoutInflater.from(context);
		inactiveTextColor = Logger2.resolveColor(getContext(), R.attr.colorTextInactive);

		resetTimers();
	}

	/**
	 * Cancels all tracked dialogs and removes them from the set.
	 */
	public final void cancelDialogs() {
		HashSet tempSet = activeDialogs;
		int itemCount = tempSet.size();
		Iterator iter = tempSet.iterator();
		// Removal goes through the iterator, so the set is not modified behind it, and a dialog is
		// only removed after cancel returned.
		while (iter.hasNext()) {
			try {
				Dialog dlg = (AlertDialog2) iter.next();
				if (dlg != null) {
					dlg.cancel();
				}

			} catch (NoSuchElementException nsee) {
				// Stop if the set changed while iterating
				return;
			}
			iter.remove();

		}
	}

	/**
	 * Cancels all running countdown timers and sets up a new map with an empty
	 * entry for each timer id.
	 */
	public final void resetTimers() {
		// Null only before the first adapter is built; after that, every running countdown is
		// cancelled before the map is replaced.
		if (timers != null) {
			Set keys = timers.keySet();
			Iterator<String> iter = keys.iterator();
			while (iter.hasNext()) {
				String key = iter.next();
				CountDownTimer timer = (CountDownTimer) timers.get(key);
				if (timer != null) {
					timer.cancel();
				}
			}
		}

		// Start with a blank set, and populate same with the timerIds
		timers = new HashMap();
		Iterator iter = Arrays.asList(timerIds).iterator();
		while (iter.hasNext()) {
			Object id = iter.next();
			// Keys are the ids' string forms, matching the holder.a keys used by startCountdown; a
			// null id here throws.
			String idString = id.toString();
			timers.put(idString, null);
		}
	}

	/**
	 * Only one countdown per timer id is kept: the previous one for the same id is cancelled
	 * before a new one is stored.
	 */
	public final void startCountdown(final b_2 holder, final long initialRemaining, boolean inactive) {
		CountDownTimer tempTimer = (CountDownTimer) timers.get(holder.a);
		if (tempTimer != null) {
			tempTimer.cancel();
		}

		int remaining = timerStore.getRemainingMillis((String) holder.a, initialRemaining);
		((TextView) holder.c).setText(AlarmHolder.formatTime(remaining));

		int duration;
		int millisPerTick = 500;
		// An inactive timer gets a practically endless countdown
		duration = inactive ? 2000000000 : remaining;
		String initialText = ((TextView) holder.c).getText().toString();
		// If an active timer's duration is under 500000, change the timer text
		// every quarter second
		if (!inactive && TimerManager.getTimerDurationMillis((String) holder.a) < 500000) {
			millisPerTick = 250;
		}
		TimerCountDown timer = new TimerCountDown(this, duration, millisPerTick, inactive, holder, initialText);
		timer.start();
		timers.put(holder.a, timer);
	}

	@Override
	public final int getCount() {
		return timerIds.length;
	}

	@Override
	public final Object getItem(final int position) {
		return timerIds[position];
	}

	@Override
	public final long getItemId(final int position) {
		// Ids must have at least six leading characters followed by a number, otherwise this
		// throws; hasStableIds relies on this mapping.
		String inner = timerIds[position].toString().substring(6);
		return Long.valueOf(inner);
	}

	@Override
	public final boolean hasStableIds() {
		return true;
	}

	@Override
	public final View getView(final int position, final View oldView, final ViewGroup parent) {
		LayoutInflater inflater = this.inflater;
		// oldView is never reused: every call inflates a fresh row and holder, and any countdown
		// it starts replaces the one for the same id.
		View convertView = inflater.inflate(R.layout.adapter_timer_row, parent, false);

		b_2 holder = new b_2();
		holder.d = (TextView) convertView.findViewById(R.id.textViewTimerLabel);
		holder.b = (ImageView) convertView.findViewById(R.id.imageViewTimerArrows);
		holder.c = (TextView) convertView.findViewById(R.id.textViewTimerCountdown);
		holder.e = (ImageButton) convertView.findViewById(R.id.buttonEditTimers);
		holder.h = (SwitchCompat) convertView.findViewById(R.id.switchActiveTimer);
		holder.g = (ProgressBar) convertView.findViewById(R.id.progressTimer);
		holder.f = (ImageButton) convertView.findViewById(R.id.buttonRestartTimer);
		holder.a = (String) timerIds[position];
		ImageButton restartButton = (ImageButton) holder.f;

		int[][] states = {{android.R.attr.state_enabled}, {-android.R.attr.state_enabled}};
		int[] colors = {Logger2.resolveColor(getContext(), R.attr.colorAccent), Logger2.resolveColor(getContext(), R.attr.colorTextInactive)};
		ColorStateList stateList = new ColorStateList(states, colors);

		restartButton.setBackgroundTintList(stateList);

		// Immediate action (always done, no matter if timer is inactive or
		// running):
		// Setting initial timer text to the proper value
		((TextView) holder.c).setTextSize(30);
		((TextView) holder.c).setText(AlarmHolder.formatTime(timerStore.getRemainingMillis((String) holder.a, System.currentTimeMillis())));

		// Immediate action: Get the timer values to display
		boolean isTimerActive = timerStore.isTimerActive((String) holder.a, true);
		String timerLabel = TimerManager.getTimerValue((String) holder.a, "label");
		if (timerLabel != null && !timerLabel.isEmpty()) {
			((ImageView) holder.b).setVisibility(View.VISIBLE);
			if (isTimerActive) {
				// Need to change the imageView to the colored version of the drawable
				((ImageView) holder.b).setImageDrawable(getContext().getDrawable(R.drawable.icon_label_active));
				((ImageView) holder.b).setImageTintList(null);
			}
			((TextView) holder.d).setText(timerLabel);
			((TextView) holder.d).setVisibility(View.VISIBLE);

			// Add top padding to the row when a label is shown
			float scale = getContext().getResources().getDisplayMetrics().density;
			// Ten density-independent pixels, so for example 20 px at density 2.0.
			int topPadding = Math.round(scale * 10);
			View view = convertView.findViewById(R.id.linearLayoutTimerRow);
			view.setPaddingRelative(0, topPadding, 0, 0);
		}

		// Immediate action: Assign appropriate values to our drawing surface(s)
		SwitchCompat activeSwitch = (SwitchCompat) holder.h;
		if (isTimerActive) {
			activeSwitch.setChecked(true);
			// Label text color
			((TextView) holder.d).setTextColor(Color.WHITE);
			((TextView) holder.d).setShadowLayer(3, 3, 3, Color.parseColor("#BF000000"));

			// Countdown text color
			((TextView) holder.c).setTextColor(activeTextColor);
			((TextView) holder.c).setShadowLayer(4, 4, 4, Color.parseColor("#8F000000"));

			((ImageButton) holder.e).setColorFilter(Logger2.resolveColor(getContext(), android.R.attr.textColorPrimary), PorterDuff.Mode.SRC_IN);
			int listViewBackground = Logger2.resolveResourceId(getContext(), R.attr.activeListViewBackground);
			Drawable background = getContext().getResources().getDrawable(listViewBackground, null);
			convertView.setBackground(background);

			// Start the countdown unless the manager's ready flag is set
			boolean ready = false;
			// The flag is read under TimerManager.lock; while it is set, no countdown is started
			// for the row.
			synchronized (TimerManager.lock) {
				ready = TimerManager.ready;
			}
			if (!ready) {
				long initialTime = System.currentTimeMillis();
				startCountdown(holder, initialTime, false);
			}

		} else {
			activeSwitch.setChecked(false);

			// Countdown text color
			((TextView) holder.c).setTextColor(inactiveTextColor);
			// Label text color and shadow
			((TextView) holder.d).setTextColor(inactiveTextColor);
			((TextView) holder.d).setShadowLayer(3, 2, 2, Color.parseColor("#4F000000"));

			((TextView) holder.c).setTextColor(inactiveTextColor);
			((TextView) holder.c).setShadowLayer(3, 3, 3, Color.parseColor("#3F000000"));
			int listViewBackground = Logger2.resolveResourceId(getContext(), R.attr.inactiveListViewBackground);
			Drawable background = getContext().getResources().getDrawable(listViewBackground, null);
			convertView.setBackground(background);

			boolean ready = false;
			synchronized (TimerManager.lock) {
				ready = TimerManager.ready;
			}
			// An inactive timer only gets the endless countdown when it is partway through, that
			// is, below its full duration.
			if (!ready) {
				int timeElapsed = timerStore.getRemainingMillis((String) holder.a, System.currentTimeMillis());
				if (timeElapsed < TimerManager.getTimerDurationMillis((String) holder.a)) {
					long initialTime = System.currentTimeMillis();
					startCountdown(holder, initialTime, true);
				}
			}
		}

		if (selectedIds.contains(holder.a) == true) {
			// Applied after the active or inactive background, so the selection tint overlays it.
			ColorStateList bgColorDrawer = androidx.core.content.ContextCompat.getColorStateList(getContext(), R.color.colorListViewItemSelected);
			convertView.setBackgroundTintList(bgColorDrawer);
		}

		// Slide the row in when the enabled flag is set, or when it belongs to
		// the manager's current timer
		Object timerName = null;
		boolean enabled = false;
		synchronized (TimerManager.lock) {
			enabled = TimerManager.enabled;
		}
		// When enabled is set, every row slides in; otherwise only the row whose id matches the
		// manager's current timer name, which is then cleared so it animates once.
		if (!enabled) {
			synchronized (TimerManager.lock) {
				timerName = TimerManager.currentTimerName;
			}
			if (((String) timerName).equals((String) holder.a) == true) {
				TimerManager.clearCurrentTimerName();
				Animation slideIn = AnimationUtils.loadAnimation(getContext(), R.anim.custom_slide_in_left);
				convertView.startAnimation(slideIn);
			}
		} else {
			TimerManager.clearCurrentTimerName();
			Animation slideIn = AnimationUtils.loadAnimation(getContext(), R.anim.custom_slide_in_left);
			convertView.startAnimation(slideIn);
		}

		// Disable the restart button if the timer is inactive and still at
		// its full duration
		if (timerStore.isTimerActive((String) holder.a, true) == false) {
			int remaining = timerStore.getRemainingMillis((String) holder.a, System.currentTimeMillis());
			int timerInterval = TimerManager.getTimerDurationMillis((String) holder.a);
			// Exactly equal means the timer has not run since it was last reset.
			if (remaining == timerInterval) {
				((ImageButton) holder.f).setEnabled(false);
				((ImageButton) holder.f).setImageResource(R.drawable.timer_restart_disabled);
			}
		}

		// Show the timer's progress
		int progress = timerStore.getTimerProgress((String) holder.a);
		((ProgressBar) holder.g).setProgress(progress);

		// If the timer is not running and its progress is zero, hide the
		// progress bar
		if (isTimerActive == false && progress == 0 && timerLabel != null && !timerLabel.isEmpty()) {
			((ProgressBar) holder.g).setVisibility(View.INVISIBLE);
		} else if (isTimerActive == false && progress == 0) {
			// With the progress bar gone, the edit button and switch are shifted down by 4 dp (12
			// px at density 3.0) and the row padding grows by 4 dp at top and bottom.
			float scale = Utility.getDensity(getContext());

			ImageButton button = (ImageButton) holder.e;
			int paddingLeftHalf = button.getPaddingLeft();
			int paddingTopHalf = ((ImageButton) holder.e).getPaddingTop();
			button.setPadding(paddingLeftHalf, paddingTopHalf + Math.round(4 * scale), ((ImageButton) holder.e).getPaddingRight(),
					((ImageButton) holder.e).getPaddingBottom() - Math.round(4 * scale));

			SwitchCompat switchView = (SwitchCompat) holder.h;
			paddingLeftHalf = switchView.getPaddingLeft();
			paddingTopHalf = ((SwitchCompat) holder.h).getPaddingTop();
			switchView.setPadding(paddingLeftHalf, paddingTopHalf + Math.round(4 * scale), ((SwitchCompat) holder.h).getPaddingRight(),
					((SwitchCompat) holder.h).getPaddingBottom() - Math.round(4 * scale));

			View view = (View) convertView.findViewById(R.id.linearLayoutTimerPadding);
			view.setPadding(0, Math.round(4 * scale), 0, Math.round(4 * scale));

			((ProgressBar) holder.g).setVisibility(View.GONE);
		}

		((ImageButton) holder.e).setOnClickListener(new MultiClickListener(this, holder, parent, convertView));
		((SwitchCompat) holder.h).setOnCheckedChangeListener(new TimerSwitchListener(this, holder));
		((ImageButton) holder.f).setOnClickListener(new ClickDispatcher(14, this, holder));
		convertView.setTag(holder);
		return convertView;
	}

	@Override
	public final void notifyDataSetChanged() {
		if (suspended) {
			// Skip updates while suspended
			return;
		}

		// The ids are reloaded before resetTimers so the new map is keyed by the new ids; super
		// then redraws the rows, which starts fresh countdowns.
		timerIds = timerStore.getSortedTimerIds();
		resetTimers();
		super.notifyDataSetChanged();
		// Cancel any dialog boxes that may be displaying
		cancelDialogs();
	}
}
