/*
 * Counts one failed write in a backup batch. It stores the exception as the activity's lastError,
 * increments failureCount, and reports the running success and failure totals with the request
 * code. The counters live on the activity, so every per-record listener of a batch adds to the
 * same totals.
 */
package app.listeners;

import com.google.android.gms.tasks.OnFailureListener;
import com.midara.alarmclock.views.BackupRestoreActivity;

import users.AuthUser;
import app.alarm.ui2.SettingsRecord;

public final class BackupFailureListener implements OnFailureListener {

	public final BackupRestoreActivity activity;

	public final SettingsRecord entry;

	public final AuthUser itemBundle;

	public final int requestCode;

	/** Constructs a failure listener for one individual record in a batch. */
	public BackupFailureListener(int backupRequest, AuthUser settingsRecord, SettingsRecord context, BackupRestoreActivity backupRestoreActivity) {
		this.activity	   = backupRestoreActivity;
		this.entry	   = context;
		this.itemBundle = settingsRecord;
		this.requestCode		  = backupRequest;
	}

	@Override
	public void onFailure(Exception exc) {
		if(!this.activity.isActivityDestroyed()) {
			this.activity.lastError = exc;
			this.activity.failureCount++;
			BackupRestoreActivity.reportBackupProgress(this.activity, this.itemBundle, this.activity.successCount, this.activity.failureCount, this.requestCode);
		}
	}

}
