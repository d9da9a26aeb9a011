/*
 * Handles the three buttons of the backup screen by mode. Mode 0 starts sign-in with an intent
 * chosen from the sign-in client's implementation value. Mode 1 asks to confirm a new cloud
 * backup, and any other value asks to confirm restoring a selected backup. The backup and restore
 * paths do nothing while activity.userSource is null. Each path that opens a dialog dismisses the
 * old one and stores the new one in activity.dialog. The confirming "yes" buttons hand the user id
 * taken from userSource to AlarmActionListener or BackupDialogClickListener.
 */
package app.listeners;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.midara.alarmclock.R;
import com.midara.alarmclock.views.BackupRestoreActivity;

import account.PreferencesHolder;
import app.ads.AlarmActionListener;
import app.alarmclock.util.AppUtils;
import app.alarm.ui.AlertDialogBuilder;
import app.alarm.SettingsManager;
import signin.SignInClient;
import signinhelper.SignInIntents;

import java.util.Iterator;

public final class BackupRestoreClickListener implements View.OnClickListener {

    public final int mode;
    public final BackupRestoreActivity activity;

    public BackupRestoreClickListener(final BackupRestoreActivity activity, final int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public void onClick(final View v) {
        // mode is set once in the constructor, so each button gets its own instance.
        switch(mode) {
            case 0:
                // signingIn is set before the intent starts. The login button is hidden and
                // the progress view shown while sign-in runs.
                activity.signingIn = true;
                activity.loginButton.setVisibility(View.INVISIBLE);
                activity.progressView.setVisibility(View.VISIBLE);

                final SignInClient apiClient = activity.signInClient;
                final Context context = apiClient.getApplicationContext();

                // index is the implementation value shifted down by one. A value of 3 gives index
                // 2 and the fallback intent. A value of 4 gives index 3 and the plain intent.
                // Other nonzero values get the intent with the no-implementation action.
                final int apiOptions = apiClient.getImplementation();
                final int index = apiOptions - 1;

                if(apiOptions == 0) {
                    throw new NullPointerException();
                }

                final Intent response;

                if(index != 2) {
                    if(index != 3) {
                        final GoogleSignInOptions options = (GoogleSignInOptions) apiClient.getApiOptions();

                        final Object[] args = new Object[0];
                        SignInIntents.logger.d("getNoImplementationSignInIntent()", args);

                        response = SignInIntents.getSignInIntent(context, options);
                        // The action is set after getSignInIntent builds the intent, so the same
                        // base intent carries a different action in each branch.
                        response.setAction("com.google.android.gms.auth.NO_IMPL");
                    }

                    else {
                        response = SignInIntents.getSignInIntent(context, (GoogleSignInOptions) apiClient.getApiOptions());
                    }
                }

                else {
                    final GoogleSignInOptions options = (GoogleSignInOptions) apiClient.getApiOptions();

                    final Object[] args = new Object[0];
                    SignInIntents.logger.d("getFallbackSignInIntent()", args);

                    response = SignInIntents.getSignInIntent(context, options);
                    response.setAction("com.google.android.gms.auth.APPAUTH_SIGN_IN");
                }

                // 9000 is the request code that comes back to the activity's result callback for
                // this sign-in.
                activity.startActivityForResult(response, 9000);
                break;
            case 1:
                if(activity.userSource != null) {
                    // Twenty backups is the cap. At 20 or more, an information dialog is shown
                    // instead of the confirmation and no backup is offered.
                    if(activity.backupRecords.size() >= 20) {
                        // The previous dialog is dismissed before a new one is assigned, so it
                        // doesn't stay open behind the new one and the field always points at the
                        // dialog on screen.
                        if (activity.dialog != null) {
                            activity.dialog.dismiss();
                        }

                        final AlertDialogBuilder builder = new AlertDialogBuilder(activity, SettingsManager.getDialogTheme(activity));
                        builder.setTitle(R.string.settings_backup_restore_button_backup);
                        builder.setMessage(R.string.settings_backup_restore_backup_max);
                        builder.setPositiveButton(R.string.ok, null);
                        activity.dialog = builder.create();
                        activity.dialog.show();
                    }

                    else {
                        // The cast requires userSource to be a PreferencesHolder. Its account's
                        // userId is passed on as the directory name for the backup.
                        final String dir = ((PreferencesHolder) activity.userSource).account.userId;

                        if (activity.dialog != null) {
                            activity.dialog.dismiss();
                        }

                        final AlertDialogBuilder builder = new AlertDialogBuilder(activity, SettingsManager.getDialogTheme(activity));
                        builder.setTitle(R.string.settings_backup_restore_button_backup);
                        builder.setMessage(R.string.settings_backup_restore_backup_confirmation);
                        // The yes button passes the user id and mode 3 to AlarmActionListener. The
                        // no button has no listener, so it only closes the dialog.
                        builder.setPositiveButton(R.string.yes, new AlarmActionListener(dir, 3, activity));
                        builder.setNegativeButton(R.string.no, null);
                        activity.dialog = builder.create();
                        activity.dialog.show();
                    }
                }

                break;
            default:
                if(activity.userSource != null) {
                    String name = null;

                    //The last selected backup is restored
                    final Iterator iterator = activity.selectedBackups.keySet().iterator();
                    // The loop keeps only the key it reaches last, so with several selected
                    // backups only one is restored. With none selected, name stays null.
                    while (iterator.hasNext()) {
                        name = (String) iterator.next();
                    }

                    // When nothing is selected, an information dialog is shown and the method
                    // returns before any confirmation is built.
                    if (name == null) {
                        if (activity.dialog != null) {
                            activity.dialog.dismiss();
                        }

                        final AlertDialogBuilder builder = new AlertDialogBuilder(activity, SettingsManager.getDialogTheme(activity));
                        builder.setTitle(R.string.settings_backup_restore_button_restore);
                        builder.setMessage(R.string.settings_backup_restore_restore_none_selected);
                        builder.setPositiveButton(R.string.ok, null);
                        activity.dialog = builder.create();
                        activity.dialog.show();
                        return;
                    }

                    else {
                        // Any exception while parsing the name is ignored, so a name that can't be
                        // parsed skips the version check and goes straight to the confirmation.
                        try {
                            // The parsed startHour is compared with 800. A larger value shows the
                            // version-check dialog and stops the restore.
                            final int cloudVersion = AppUtils.parseBackupName(name).startHour;

                            if (800 < cloudVersion) {
                                if (activity.dialog != null) {
                                    activity.dialog.dismiss();
                                }

                                final AlertDialogBuilder builder = new AlertDialogBuilder(activity, SettingsManager.getDialogTheme(activity));
                                builder.setTitle(R.string.settings_backup_restore_button_restore);
                                builder.setMessage(R.string.settings_backup_restore_restore_version_check);
                                builder.setPositiveButton(R.string.ok, null);

                                activity.dialog = builder.create();
                                activity.dialog.show();
                                return;
                            }
                        } catch (final Exception ignored) {
                        }

                        final String dir = ((PreferencesHolder) activity.userSource).account.userId;

                        if (activity.dialog != null) {
                            activity.dialog.dismiss();
                        }

                        final AlertDialogBuilder builder = new AlertDialogBuilder(activity, SettingsManager.getDialogTheme(activity));
                        builder.setTitle(R.string.settings_backup_restore_button_restore);
                        builder.setMessage(R.string.settings_backup_restore_restore_confirmation);
                        // The yes button passes the activity, user id, chosen backup name and mode
                        // 1 to BackupDialogClickListener.
                        builder.setPositiveButton(R.string.yes, new BackupDialogClickListener(activity, dir, name, 1));
                        builder.setNegativeButton(R.string.no, null);
                        activity.dialog = builder.create();
                        activity.dialog.show();
                    }
                }

                break;
        }
    }
}
