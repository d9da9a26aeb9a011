/*
 * Handles one successful write in a backup batch. It increments the activity's shared successCount
 * and reports progress with both counters. It then drops the finished record from the activity's
 * backupRecords and redraws the list.
 */
package app.listeners;

import com.google.android.gms.tasks.OnSuccessListener;
import com.midara.alarmclock.views.BackupRestoreActivity;

import users.AuthUser;
import app.alarm.ui2.SettingsRecord;

import java.util.ArrayList;
import java.util.Objects;

public final class BackupSuccessListener implements OnSuccessListener {

	public final BackupRestoreActivity activity;

	public final SettingsRecord entry;

	public final AuthUser itemBundle;

	public final int requestCode;

	/** Constructs a success listener for a single record in a backup batch. */
	public BackupSuccessListener(int n, AuthUser settingsRecord, SettingsRecord resultImg, BackupRestoreActivity backupRestoreActivity) {
		this.activity	   = backupRestoreActivity;
		this.itemBundle = settingsRecord;
		this.requestCode        = n;
		entry	   = resultImg;
	}

	@Override
	public void onSuccess(Object result) {
		if(!this.activity.isActivityDestroyed()) {
			this.activity.successCount++;
			BackupRestoreActivity.reportBackupProgress(this.activity, this.itemBundle, this.activity.successCount, this.activity.failureCount, this.requestCode);
			// The list is copied, then cleared and refilled without every record whose subtitle
			// equals this entry's. Objects.equals also matches two null subtitles, and all records
			// sharing a subtitle are removed together.
			ArrayList<SettingsRecord> recordsCopy = new ArrayList<>(this.activity.backupRecords);
			this.activity.backupRecords.clear();
			for(SettingsRecord record : recordsCopy) {
				if(!Objects.equals(record.subtitle, this.entry.subtitle)) {
					this.activity.backupRecords.add(record);
				}
			}
			BackupRestoreActivity.showRecords(this.activity, this.activity.backupRecords);
		}
	}
}
