/*
 * Handles a failed backup download by deleting the local target file. While the activity is still
 * alive, it also logs an error event, hides progress and shows the error.
 */
package app.listeners;

import com.google.android.gms.tasks.OnFailureListener;
import com.midara.alarmclock.views.BackupRestoreActivity;

import java.io.File;

/*
 * Failure listener for the backup download task
 */

public final class BackupRestoreFailureListener implements OnFailureListener {

    public final BackupRestoreActivity activity;
    public final File file;

    public BackupRestoreFailureListener(final BackupRestoreActivity activityOuter,
                                 final File backupFile,
                                 final String name) {
        activity = activityOuter;
        file = backupFile;
    }

    @Override
    public void onFailure(final Exception e) {
        final BackupRestoreActivity activity = this.activity;

        if(!activity.isActivityDestroyed()) {
            final File file = this.file;

            String name = BackupRestoreActivity.getErrorName(e);
            // The event name gets a prefix, so an error named timeout is logged as
            // download_restore_timeout.
            name = "download_restore_" + name;
            BackupRestoreActivity.logEvent(activity, name, true);

            activity.hideProgress();
            file.delete();
            activity.showError(e);
        }

        else {
            // When the activity is destroyed, only the file is removed and no view is touched.
            file.delete();
        }
    }
}
