/*
 * Reacts to a day/week/month choice by swapping which of two companion spinners is visible,
 * carrying the selected position across, then asking the activity to redraw its date views with
 * all the held views. The listener remembers the last handled position in selectedPosition, so
 * selecting the same item again is only logged as a misc error and changes nothing.
 */
package app.listeners;

import android.view.View;
import android.widget.AdapterView;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import app.compat.Utility;

import com.applandeo.materialcalendarview.CalendarView;
import com.midara.alarmclock.views.AlarmDetailsActivity;

public final class AlarmDetailsSpinnerListener implements AdapterView.OnItemSelectedListener {

	public final AlarmDetailsActivity activity;
	public final TextView firstText;
	public final TextView secondText;
	public final RadioGroup group;
	public final Spinner primarySpinner;
	public final Spinner secondarySpinner;
	public final Spinner spinner;
	public final CalendarView calendar;
	/**
	 * Position last acted on; seeded by the caller with the starting selection and replaced on
	 * each accepted change.
	 */
	public int selectedPosition;

	public AlarmDetailsSpinnerListener(int selectedPosition, RadioGroup group, Spinner primarySpinner, Spinner secondarySpinner, Spinner spinner, TextView firstText, TextView secondText, CalendarView calendar, AlarmDetailsActivity activity) {
		this.activity = activity;
		this.primarySpinner = primarySpinner;
		this.secondarySpinner = secondarySpinner;
		this.calendar = calendar;
		this.firstText = firstText;
		this.secondText = secondText;
		this.group = group;
		this.spinner = spinner;
		this.selectedPosition = selectedPosition;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		// If originally selected item, stop
		if (this.selectedPosition == position) {
			Utility.logMiscError(this.activity, "alarm_details_spinner_day_week_month");
			return;
		}

		// Recorded before any view changes, so the next callback is compared against this choice.
		this.selectedPosition = position;

		// Switch correct spinner for day/week/month and set position
		boolean secondSpinnerOpen = false;
		// Position 0 shows the secondary spinner and copies the primary's position into it;
		// setSelection is skipped when the two already match.
		if (position == 0) {
			this.primarySpinner.setVisibility(View.GONE);
			this.secondarySpinner.setVisibility(View.VISIBLE);
			if (this.secondarySpinner.getSelectedItemPosition() != this.primarySpinner.getSelectedItemPosition()) {
				this.secondarySpinner.setSelection(this.primarySpinner.getSelectedItemPosition());
			}
		} else {
			// Read before the visibility changes: the position is copied back only when the
			// secondary spinner was the one on screen.
			secondSpinnerOpen = this.secondarySpinner.getVisibility() == View.VISIBLE;
			this.primarySpinner.setVisibility(View.VISIBLE);
			this.secondarySpinner.setVisibility(View.GONE);
			if (secondSpinnerOpen && this.secondarySpinner.getSelectedItemPosition() != this.primarySpinner.getSelectedItemPosition()) {
				// Positions above 11 do not carry over to the primary spinner and are clamped,
				// e.g. secondary at 20 sets primary to 11, while secondary at 5 sets primary to 5.
				if (this.secondarySpinner.getSelectedItemPosition() > 11) {
					this.primarySpinner.setSelection(11);
				} else {
					this.primarySpinner.setSelection(this.secondarySpinner.getSelectedItemPosition());
				}
			}
		}

		// Update calendar view or next time text view
		this.activity.updateDateViews(this.calendar, this.firstText, this.secondText, this.group, this.primarySpinner, this.secondarySpinner, this.spinner);
	}

	/**
	 * Losing the selection needs no response here.
	 */
	@Override
	public void onNothingSelected(AdapterView<?> parent) {}

}
