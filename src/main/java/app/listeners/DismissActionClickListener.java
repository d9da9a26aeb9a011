/*
 * Shows the dismiss activity's error dialog for the action string given at construction; index 0
 * and every other index make the same call, so the index does not change the outcome.
 */
package app.listeners;

import android.view.View;

public final class DismissActionClickListener implements View.OnClickListener {

	public final DismissActivity activity;
	public final String action;
	public final int caseIndex;

	public DismissActionClickListener(DismissActivity activity, String action, int index) {
		this.caseIndex = index;
		this.activity = activity;
		this.action = action;
	}

	@Override
	public void onClick(View v) {
		switch (caseIndex) {
			case 0: {
				DismissActivity.showErrorDialog(this.activity, this.action);
				break;
			}
			default: {
				DismissActivity.showErrorDialog(this.activity, this.action);
				break;
			}
		}
	}

}
