/*
 * Handles a click on a backup dialog button in one of two ways chosen by mode. Mode 0 builds a
 * storage reference for users/<userId>/<fileName>, shows loading, runs a BackgroundTask on
 * TaskRunner's executor and sends the result of its TaskCompletionSource to
 * BackupRestoreResultListener or BackupFailureListener2, both in mode 0. Any other mode clears
 * cached files, creates a temporary .zip file in the device-protected cache directory, and
 * downloads the same storage object into it. It then hands that file to the restore result and
 * failure listeners. The dialog and button arguments are not read; only the constructor fields
 * steer the work.
 */
package app.listeners;

import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.storage.FileDownloadTask;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;
import com.midara.alarmclock.R;
import com.midara.alarmclock.views.BackupRestoreActivity;

import java.io.File;
import java.io.IOException;

import app.alarm.ui2.TaskRunner;
import app.logging.Logger2;
import app.report.BackgroundTask;
import app.compat.Utility;

/**
 * All fields are set once in the constructor. mode picks the branch in onClick, and userId plus
 * fileName form the storage path.
 */
public final class BackupDialogClickListener implements DialogInterface.OnClickListener {
    public final int mode;
    public final BackupRestoreActivity activity;
    public final String userId;
    public final String fileName;

    public BackupDialogClickListener(BackupRestoreActivity activity, String userId, String fileName, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.userId = userId;
        this.fileName = fileName;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (mode) {
            case 0:
                FirebaseStorage instance = FirebaseStorage.getInstance();
                instance.f = 5000;
                // The path is built by plain concatenation, so userId u1 and fileName b1.zip give
                // users/u1/b1.zip.
                final StorageReference storageRef = instance.e("users/" + userId + "/" + fileName);

                activity.showLoading();

                // Run the storage task in the background and report its result
                final TaskCompletionSource taskCompletionSource = new TaskCompletionSource();
                // BackgroundTask gets the reference and the completion source. A Task still calls
                // listeners that are added after it completes, so attaching them after execute()
                // does not lose a fast result.
                final BackgroundTask fileFetcher = new BackgroundTask(storageRef, taskCompletionSource);
                TaskRunner.executor.execute(fileFetcher);

                final Task taskHandler = taskCompletionSource.getTask();
                // Failures go to BackupFailureListener2 in mode 0, which records them under an
                // event name starting with "delete_backup_".
                taskHandler.addOnSuccessListener(new BackupRestoreResultListener(activity, fileName, userId, 0)).addOnFailureListener(new BackupFailureListener2(activity, fileName, 0));
                return;
            default:
                File rootDirectory;
                try {
                    Utility.clearCacheFiles(activity);
                    // The temporary file goes in the cache of the device-protected storage
                    // context, not in the activity's regular cache directory.
                    Context cacheContext = activity.createDeviceProtectedStorageContext();
                    // Temporary file in the cache folder for the downloaded backup
                    File cacheDirectory = cacheContext.getCacheDir();
                    String rootPath = cacheDirectory.getPath();
                    File cache = new File(rootPath);
                    // The prefix is fileName with every ".zip" removed, padded with "_" to the
                    // three characters below which createTempFile throws IllegalArgumentException
                    // rather than IOException. A random part goes between prefix and suffix, so
                    // b1.zip becomes something like b1_123.zip.
                    String tempPrefix = fileName.replace(".zip", "");
                    while (tempPrefix.length() < 3) {
                        tempPrefix = tempPrefix + "_";
                    }
                    String suffix = ".zip";
                    rootDirectory = File.createTempFile(tempPrefix, suffix, cache);
                } catch (IOException e) {
                    String tag = "BackupRestoreActivity";
                    String message = "restoreFileFromBackup() - unable to create temporary file";
                    Logger2.logError(tag, message, e);

                    String contextMsg = "create_temp_file";
                    BackupRestoreActivity.logEvent(activity, contextMsg, true);
                    activity.showMessage(activity.getString(R.string.generic_error_message));
                    return;
                }

                FirebaseStorage instance2 = FirebaseStorage.getInstance();
                instance2.f = 5000;
                final StorageReference storageRef2 = instance2.e("users/" + userId + "/" + fileName);

                // Loading is shown only once the temporary file exists.
                activity.showLoading();

                final BackupRestoreActivity activity2 = this.activity;
                final File file = rootDirectory;
                final String fileName2 = this.fileName;

                // The download target is a file Uri that points at the temporary file.
                final Uri file2 = Uri.fromFile(rootDirectory);
                final FileDownloadTask fileDownloader = new FileDownloadTask(storageRef2, file2);

                // Start the download if its state can change
                if (fileDownloader.i(2)) {
                    fileDownloader.k();
                }

                // The success and failure listeners both receive the same temporary file and
                // backup name, so either outcome can act on that local file.
                final BackupRestoreResultListener onSuccessListener = new BackupRestoreResultListener(activity2, file, fileName2);
                fileDownloader.b.a(null, null, onSuccessListener);

                final BackupRestoreFailureListener onFailureListener = new BackupRestoreFailureListener(activity2, file, fileName2);
                fileDownloader.c.a(null, null, onFailureListener);
        }
    }
}
