/*
 * Copies alarm settings carried as string extras of a broadcast into the details activity's
 * alarmSettings map, with the construction index picking which keys to copy: index 0 copies the
 * two math difficulty keys, and any other index copies the volume key.
 */
package app.listeners;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.midara.alarmclock.views.AlarmDetailsActivity;

import java.util.Arrays;

public final class AlarmDetailsReceiver extends BroadcastReceiver {

	public final AlarmDetailsActivity activity;
	public final int caseIndex;

	public AlarmDetailsReceiver(AlarmDetailsActivity activity, int index) {
		this.caseIndex = index;
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		switch (this.caseIndex) {
			case 0: {
				// Math difficulty text views
				for (String difficultyPreference : Arrays.asList("pref_alarm_MathSnoozeDifficulty", "pref_alarm_MathDismissDifficulty")) {
					String newDifficulty = intent.getStringExtra(difficultyPreference);
					// A missing extra is skipped, so a broadcast carrying only one difficulty
					// leaves the other stored value as it was.
					if (newDifficulty != null) {
						this.activity.alarmSettings.put(difficultyPreference, newDifficulty);
					}

				}
				break;
			}
			default: {
				// Volume text view
				String volumeString = intent.getStringExtra("pref_alarm_Volume");
				// This branch has no null check, so a broadcast without the volume extra passes
				// null to put for the volume key.
				this.activity.alarmSettings.put("pref_alarm_Volume", volumeString);
				break;
			}
		}
	}

}
