/*
 * Reports failed backup operations to the user and to the event log, chosen by mode: mode 0 treats
 * the error as a failed delete, any other mode as a failed upload. Both branches skip all logging
 * and UI work once the activity is destroyed. After an upload failure, the file named by fileName
 * is passed to AppUtils.deleteFileAndClear.
 */
package app.listeners;

import com.google.android.gms.tasks.OnFailureListener;
import com.midara.alarmclock.views.BackupRestoreActivity;

import app.alarmclock.util.AppUtils;
import app.logging.Logger2;

public final class BackupFailureListener2 implements OnFailureListener {
    public final int mode;
    public final BackupRestoreActivity activity;
    public final String fileName;

    public BackupFailureListener2(BackupRestoreActivity activity, String fileName, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.fileName = fileName;
    }

    @Override
    public void onFailure(Exception e) {
        switch (mode) {
            case 0:
                // There was an error deleting the backup
                boolean isTimeout = activity.isActivityDestroyed();

                // Once isActivityDestroyed() is true, nothing is logged, hidden or handled for this
                // failure.
                if (!isTimeout) {
                    String suffix = BackupRestoreActivity.getErrorName(e);
                    // Event names join a fixed prefix with getErrorName(e), so a delete failure is
                    // recorded as "delete_backup_" followed by that name.
                    String contextMsg = "delete_backup_" + suffix;
                    BackupRestoreActivity.logEvent(activity, contextMsg, true);
                    activity.hideProgress();
                    activity.showError(e);
                }
                return;
            default:
                isTimeout = activity.isActivityDestroyed();
                if (!isTimeout) {
                    String tag = "BackupRestoreActivity";
                    String message = "upload.onFailure() - unable to upload file";
                    Logger2.logError(tag, message,  e);

                    String suffix = BackupRestoreActivity.getErrorName(e);
                    String contextMsg = "upload_backup_" + suffix;
                    BackupRestoreActivity.logEvent(activity, contextMsg, true);
                    activity.hideProgress();
                    activity.showError(e);
                }

                // This deletion sits outside the destroyed-activity check, so it runs even when
                // the activity is gone.
                String fileName = this.fileName;
                BackupRestoreActivity activity = this.activity;
                AppUtils.deleteFileAndClear(activity, fileName);
        }
    }
}
