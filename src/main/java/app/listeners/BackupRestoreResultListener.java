/*
 * Handles a successful cloud task on the backup screen, chosen by mode: 0 after deleting a backup,
 * 1 after uploading one, and 2, set by the File constructor, after downloading one. Each path
 * checks isActivityDestroyed before touching views. After a delete or upload, it hides progress
 * and reloads the list with the String payload. Local files are removed once done with, except
 * when a download is handed to a BackgroundTask.
 */
package app.listeners;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.google.android.gms.tasks.OnSuccessListener;
import com.midara.alarmclock.services.AlarmService;
import com.midara.alarmclock.views.BackupRestoreActivity;

import app.alarmclock.util.AppUtils;
import app.alarm.ui2.AsyncWorker;
import app.logging.Logger2;
import app.report.BackgroundTask;

import java.io.File;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/*
 * Success listener for the delete, upload and download backup tasks
 */

public final class BackupRestoreResultListener implements OnSuccessListener {

    public final int mode;
    public final BackupRestoreActivity activity;
    public final Object payload;
    public final String name;

    /**
     * This constructor is for modes 0 and 1. nameOuter becomes name, and nameInner becomes
     * payload, the value later given to loadBackups.
     */
    public BackupRestoreResultListener(final BackupRestoreActivity activityOuter,
                                       final String nameOuter,
                                       final String nameInner,
                                       final int modeOuter) {
        mode = modeOuter;
        activity = activityOuter;
        name = nameOuter;
        payload = nameInner;
    }

    //Restore file result listener
    public BackupRestoreResultListener(final BackupRestoreActivity activityOuter,
                                       final File backupFile,
                                       final String name) {
        mode = 2;
        activity = activityOuter;
        payload = backupFile;
        this.name = name;
    }

    @Override
    public void onSuccess(final Object result) {
        switch(mode) {
            case 0: //Delete cloud file success task
                if(!activity.isActivityDestroyed()) {
                    BackupRestoreActivity.logEvent(activity, "delete_backup", false);

                    activity.hideProgress();
                    // Reloading refreshes the listed backups after the change; payload here is the
                    // String from the first constructor.
                    activity.loadBackups((String) payload);
                }

                break;
            case 1: //Upload backup task
                final boolean isDestroyed = activity.isActivityDestroyed();

                if(!isDestroyed) {
                    final com.google.firebase.storage.w_2 uploadResult = (com.google.firebase.storage.w_2) result; //Uploaded file result

                    if(uploadResult.b != null) {
                        String name = uploadResult.b.a;
                        name = name == null ? "" : name;

                        if(!TextUtils.isEmpty(name)) {
                            final int index = name.lastIndexOf('/');
                            if(index != -1) {
                                name = name.substring(index + 1);
                            }
                        }

                        final com.google.firebase.storage.i_2 metadata = uploadResult.b;
                        final String timestamp = metadata.c;

                        if (timestamp != null) {
                            final DateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.getDefault());
                            final String formattedTimestamp = timestamp.replaceAll("Z$", "-0000");

                            try {
                                df.parse(formattedTimestamp).getTime();
                            } catch (final ParseException e) {
                                Log.w("StorageUtil", "unable to parse datetime:" + formattedTimestamp, e);
                            }
                        }

                        final String md5 = (String) metadata.b.b;
                    }

                    Logger2.log("BackupRestoreActivity", "uploadStorageFile() - backup file uploaded successfully");
                    BackupRestoreActivity.logEvent(activity, "upload_backup", false);
                    activity.hideProgress();
                    activity.loadBackups((String) payload);
                }

                // The local file named by name is deleted whether or not the activity still
                // exists, so a finished upload doesn't leave it behind.
                String name = this.name;
                AppUtils.deleteFileAndClear(activity, name);

                break;
            default: //Download backup task
                final com.google.firebase.storage.b_2 downloadResult = (com.google.firebase.storage.b_2) result; //Downloaded file result

                if(!activity.isActivityDestroyed()) {
                    BackupRestoreActivity.logEvent(activity, "download_restore", false);

                    final File file = (File) payload;

                    // When AlarmService.instance is set, only progress is hidden, and execution
                    // falls through to delete the downloaded file.
                    if(AlarmService.instance != null) {
                        activity.hideProgress();
                    }

                    else {
                        // Otherwise the file is handed to a BackgroundTask in mode 4, posted
                        // through AsyncWorker. The early return keeps the file for that task.
                        final Context applicationContext = activity.getApplicationContext();
                        AsyncWorker.post(new BackgroundTask(activity, applicationContext, file, 4));
                        return;
                    }
                }

                // This delete also runs when the activity was destroyed, so a download that
                // finishes after the screen closed still removes its file.
                final File file = (File) payload;
                file.delete();
                break;
        }
    }
}
