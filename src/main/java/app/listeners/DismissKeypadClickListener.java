/*
 * Handles the buttons of the alarm dismiss screen, with the construction index choosing the
 * action: returning to the main screen, closing the task, opening the alarm editor, showing an
 * error dialog, the math challenge's hide, submit and delete keys, or adding minutes to the timer.
 * The math submit branch reads and updates counters held on the activity (mathAnswer, mathSolved,
 * mathWrongCount, mathQuestionCount, currentAction) and calls back into it for feedback, new
 * questions and the final dismiss or snooze.
 */
package app.listeners;

import android.content.Intent;
import android.os.Vibrator;
import android.view.View;
import android.widget.EditText;

import app.alarm.AlarmStore;
import app.alarm.TimerManager;

import com.midara.alarmclock.views.AlarmDetailsActivity;
import com.midara.alarmclock.views.MainActivity;

import app.logging.Logger2;

public final class DismissKeypadClickListener implements View.OnClickListener {

	public final DismissActivity activity;
	public final int caseIndex;

	public DismissKeypadClickListener(DismissActivity dismissActivity, int index) {
		this.activity = dismissActivity;
		this.caseIndex = index;
	}

	@Override
	public void onClick(View v) {
		switch (caseIndex) {
			case 0: {
				DismissActivity.returnToMainScreen(this.activity);
				break;
			}
			case 1: {
				// Indexes 1 and 2 both end the task, and 0 and 3 both return to the main screen.
				this.activity.finishAndRemoveTask();
				break;
			}
			case 2: {
				this.activity.finishAndRemoveTask();
				break;
			}
			case 3: {
				DismissActivity.returnToMainScreen(this.activity);
				break;
			}
			case 4: {
				// Open the alarm editor on top of the alarms list
				Intent alarmIntent = new Intent(this.activity, AlarmDetailsActivity.class);
				// The editor learns which alarm to open from the activity's entryKey, passed under
				// the extra name intentExtraName.
				alarmIntent.putExtra("intentExtraName", this.activity.entryKey);
				Intent mainIntent = new Intent(this.activity, MainActivity.class);
				mainIntent.setAction("actionShowAlarmsNoSlide");
				// Alarm and timer features are turned off and their current entries cleared before
				// the new screens start and before this task is finished.
				AlarmStore.setAlarmFeatureEnabled(false);
				AlarmStore.clearCurrentAlarm();
				TimerManager.setEnabled(false);
				TimerManager.clearCurrentTimerName();
				// Start activities and finish dismiss activity
				this.activity.startActivities(new Intent[] { mainIntent, alarmIntent });
				// startActivities stacks the intents in array order, so the editor sits above the
				// alarms list and backing out of it lands on the list; this task is then removed.
				this.activity.finishAndRemoveTask();
				break;
			}
			case 5: {
				DismissActivity.showErrorDialog(this.activity, this.activity.labelText);
				break;
			}
			case 6: {
				// Hide math view
				this.activity.hideMathView();
				break;
			}
			case 7: {
				// Math view submit button pressed
				String inputText = this.activity.answerInput.getText().toString();
				// Empty input gets negative feedback but does not add to mathWrongCount, so it
				// never forces a new question.
				if (inputText.isEmpty()) {
					// No input, invalid input
					DismissActivity.showMathFeedback(this.activity, false);
					// Vibrate phone
					if (this.activity.vibrator != null && this.activity.vibrator.hasVibrator()) {
						this.activity.vibrator.vibrate(50L);
					}
					// Shake answer edittext
					this.activity.answerInput.startAnimation(DismissActivity.createShakeAnimation(this.activity));
				} else {
					try {
						// Correct answer
						if (Integer.valueOf(inputText) == this.activity.mathAnswer) {
							// A correct answer resets the wrong-answer streak.
							this.activity.mathWrongCount = 0;
							this.activity.mathSolved++;

							// Determine if action is complete
							if (this.activity.mathSolved >= this.activity.mathQuestionCount) {
								// Perform action
								switch (this.activity.currentAction) {
									case "actionDismiss": {
										this.activity.dismissAlarm();
										break;
									}
									case "actionSnooze": {
										// Snooze hides the math view before snoozing, while
										// dismiss goes straight to dismissAlarm.
										this.activity.hideMathView();
										this.activity.snoozeAlarm();
										break;
									}
									default: {
										// An unknown action is only logged; the counters stay as
										// they are and the input is still cleared below.
										Logger2.logError("DismissActivity", "successfulMathAction() - unknown math actionType");
										break;
									}
								}
							} else {
								// Correct feedback and new question
								DismissActivity.showMathFeedback(this.activity, true);
								this.activity.generateMathQuestion();
							}

							// Reset edittext
							this.activity.answerInput.setText("");
						} else {
							// Wrong feedback
							DismissActivity.showMathFeedback(this.activity, false);
							// Count up wrong answers
							this.activity.mathWrongCount++;
							// Generate new question if user is having trouble
							if (this.activity.mathWrongCount >= 2) {
								// After two wrong answers in a row the question is replaced and
								// the streak restarts, so a wrong, wrong sequence gives a new
								// question and the next wrong counts as 1 again.
								this.activity.mathWrongCount = 0;
								this.activity.generateMathQuestion();
								this.activity.answerInput.setText("");
							}
							// Vibrate phone
							if (this.activity.vibrator != null && this.activity.vibrator.hasVibrator()) {
								this.activity.vibrator.vibrate(50L);
							}
							// Shake answer edittext
							this.activity.answerInput.startAnimation(DismissActivity.createShakeAnimation(this.activity));
						}
					} catch (NumberFormatException nfex) {
						// An unparsable entry gets negative feedback and clears the input, without
						// changing mathWrongCount, vibrating or shaking.
						Logger2.logException("DismissActivity", "onClick() - unable to parse number after submit click", nfex);
						DismissActivity.showMathFeedback(this.activity, false);
						this.activity.answerInput.setText("");
					}
				}
				break;
			}
			case 8: {
				// Math keypad delete button pressed
				String inputText = this.activity.answerInput.getText().toString();
				if (!inputText.isEmpty()) {
					// Drops the last character and then puts the cursor after the remaining text;
					// empty input is left alone.
					this.activity.answerInput.setText(inputText.substring(0, inputText.length() - 1));
					EditText answerInput = this.activity.answerInput;
					answerInput.setSelection(answerInput.getText().length());
				}
				break;
			}
			case 9: {
				// Add 1 minute to timer
				DismissActivity.addMinutesToTimer(this.activity, 1);
				break;
			}
			default: {
				// Add 5 minutes to timer
				DismissActivity.addMinutesToTimer(this.activity, 5);
				break;
			}
		}
	}

}
