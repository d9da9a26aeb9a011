/*
 * Handles the two buttons of a dialog on the backup screen. Mode 0 deletes every listed cloud
 * backup of the signed-in user, and any other mode resets sign-in. Each delete runs as a
 * BackgroundTask on ConsentPreferences.executor. Its outcome goes to BackupSuccessListener or
 * BackupFailureListener, which receive the total count, the user, the record and the activity.
 */
package app.listeners;

import android.content.DialogInterface;

import com.google.android.gms.tasks.TaskCompletionSource;
import com.midara.alarmclock.R;
import com.midara.alarmclock.views.BackupRestoreActivity;

import account.PreferencesHolder;
import app.alarm.ui2.SettingsRecord;
import consent.ConsentPreferences;
import users.AuthUser;
import app.report.BackgroundTask;

import java.util.ArrayList;

public final class BackupRestoreDialogListener implements DialogInterface.OnClickListener {

    public final int mode;
    public final BackupRestoreActivity activity;

    public BackupRestoreDialogListener(final BackupRestoreActivity activity, final int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int id) {
        switch(mode) {
            case 0:
                final AuthUser user = activity.auth.getCurrentUser();

                // Without a current user nothing is deleted. The sign-in state is reset and a
                // message asks the user to sign in again.
                if(user == null) {
                    activity.resetSignIn();

                    String errStr = activity.getString(R.string.settings_backup_restore_login_resignin);
                    activity.showMessage(errStr);
                }

                else {
                    activity.showLoading();

                    final com.google.firebase.storage.FirebaseStorage storage = com.google.firebase.storage.FirebaseStorage.getInstance();
                    storage.f = 5000L;

                    // The last error and both counters are cleared before any task starts, so the
                    // per-record listeners count from zero against size.
                    activity.lastError = null;
                    activity.successCount = 0;
                    activity.failureCount = 0;

                    final int size = activity.backupRecords.size();

                    if(size > 0) {
                        // The loop works on a copy, so changes to backupRecords while it runs
                        // don't disturb the iteration.
                        final ArrayList<SettingsRecord> records = new ArrayList<>(activity.backupRecords);

                        for(SettingsRecord item : records) {
                            // The cloud path is "users/" + userId + "/" + the record's subtitle;
                            // for example, user abc and subtitle b1 give users/abc/b1.
                            String error = "users/" + ((PreferencesHolder) user).account.userId + "/" + item.subtitle;

                            final com.google.firebase.storage.StorageReference task = storage.e(error);
                            final TaskCompletionSource source = new TaskCompletionSource<>();
                            final BackgroundTask backgroundTask = new BackgroundTask(task, source);

                            ConsentPreferences.executor.execute(backgroundTask);
                            source.getTask().addOnSuccessListener(new BackupSuccessListener(size, user, item, activity))
                                    .addOnFailureListener(new BackupFailureListener(size, user, item, activity));
                        }
                    }

                    else {
                        // With no records there is nothing to delete, so the completion handler
                        // runs at once.
                        activity.onBackupsDeleted(user);
                    }
                }

                break;
            default:
                activity.resetSignIn();
                break;
        }
    }
}
