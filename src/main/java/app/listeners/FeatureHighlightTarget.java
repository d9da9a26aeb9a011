/*
 * Reacts to the three outcomes of a feature-highlight overlay, passed in as a DragTarget. The
 * overlay belongs to either the alarm details screen (kind 0) or the backup/restore screen (any
 * other kind). Each outcome dismisses the overlay. onEnabled and onReset also open follow-up UI:
 * the hour time picker or the toolbar overflow menu. Every alarm details path, and the enabled and
 * reset backup paths, store a preference flag marking the highlight as shown.
 */
package app.listeners;

import android.content.SharedPreferences;

import androidx.appcompat.widget.Toolbar;

import com.midara.alarmclock.R;
import com.midara.alarmclock.views.AlarmDetailsActivity;
import com.midara.alarmclock.views.BackupRestoreActivity;

import app.alarm.SettingsManager;
import targetview.DragTarget;
import app.support.AdsServiceDispatcher;
import app.alarm.ui2.TimePickerMode;

/** Callbacks of a feature-highlight sequence. The kind field tells which screen the highlight belongs to. */
public final class FeatureHighlightTarget extends AdsServiceDispatcher {
	public final int kind; // 0 = alarm details, anything else = backup/restore

	/**
	 * Cast to AlarmDetailsActivity or BackupRestoreActivity according to kind, so the activity
	 * passed in must match the kind.
	 */
	public final ThemedBaseActivity target;

	public FeatureHighlightTarget(ThemedBaseActivity activity, int candidateType) {
		super(1);
		this.kind = candidateType;
		this.target = activity;
	}

	/**
	 * Shared by every kind 0 path. apply updates the in-memory preferences at once and writes them
	 * to disk asynchronously.
	 */
	public void markAlarmHighlightShown() {
		SharedPreferences.Editor editor = SettingsManager.getPreferences((AlarmDetailsActivity) this.target).edit();
		editor.putBoolean("pref_misc_alarm_details_feature_highlight_shown", true);
		editor.apply();
	}

	@Override
	public void onDisabled(DragTarget settingsDialog) {
		switch(kind) {
			case 0: // alarm details
				settingsDialog.dismiss(false);
				this.markAlarmHighlightShown();
				break;
			default: // backup restore
				// On the backup screen this path stores no shown flag.
				settingsDialog.dismiss(false);
				break;
		}
	}

	@Override
	public void onEnabled(DragTarget settingsDialog) {
		switch(kind) {
			case 0: // alarm details
				settingsDialog.dismiss(true);
				AlarmDetailsActivity.showTimePicker((AlarmDetailsActivity) this.target, TimePickerMode.HOUR);
				this.markAlarmHighlightShown();
				break;
			default: { // backup restore
				settingsDialog.dismiss(true);
				Toolbar toolbar = ((BackupRestoreActivity) this.target).findViewById(R.id.toolbarBackupRestore);
				// The overflow menu is opened on the toolbar found by its id in the backup
				// activity's layout.
				toolbar.showOverflowMenu();
				SharedPreferences.Editor editor = SettingsManager.getPreferences((BackupRestoreActivity) this.target).edit();
				editor.putBoolean("pref_misc_backup_restore_feature_highlight_shown", true);
				editor.apply();
				break;
			}
		}
	}

	/**
	 * This matches onEnabled, except that false is passed to dismiss.
	 */
	@Override
	public void onReset(DragTarget settingsDialog) {
		switch(kind) {
			case 0: // alarm details
				settingsDialog.dismiss(false);
				AlarmDetailsActivity.showTimePicker((AlarmDetailsActivity) this.target, TimePickerMode.HOUR);
				this.markAlarmHighlightShown();
				break;
			default: { // backup restore
				settingsDialog.dismiss(false);
				Toolbar toolbar = ((BackupRestoreActivity) this.target).findViewById(R.id.toolbarBackupRestore);
				toolbar.showOverflowMenu();
				SharedPreferences.Editor editor = SettingsManager.getPreferences((BackupRestoreActivity) this.target).edit();
				editor.putBoolean("pref_misc_backup_restore_feature_highlight_shown", true);
				editor.apply();
				break;
			}
		}
	}

}
