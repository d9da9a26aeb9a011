/*
 * Routes the completion of a Play services Task to one of three handlers chosen by callbackType.
 * Type 0 finishes account deletion on a BackupRestoreActivity. Type 1 finishes a sign-in on the
 * same activity. Any other value resumes the Kotlin CancellableContinuation held in target. The
 * untyped target is cast according to callbackType, so the two constructor arguments must agree; a
 * mismatch only fails with ClassCastException when the task completes. Both activity branches do
 * nothing once the activity reports it is destroyed, so late completions never touch its views.
 */
package app.listeners;

import android.content.Context;
import android.preference.PreferenceManager;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.midara.alarmclock.R;
import com.midara.alarmclock.views.BackupRestoreActivity;

import app.alarm.SettingsManager;
import auth.ReauthRequiredException;
import app.alarm.ui.AlertDialogBuilder;
import app.logging.Logger2;
import kotlinx.coroutines.CancellableContinuation;
import net.NetworkException;
import signin.SignInPayload;

/**
 * OnCompleteListener and Task are used raw, so getResult returns Object and is cast where it is
 * used.
 */
@SuppressWarnings("unchecked")
public final class AuthTaskCompleteListener implements OnCompleteListener {

	/**
	 * Holds a BackupRestoreActivity for types 0 and 1, and a CancellableContinuation for any other
	 * type.
	 */
	public final Object target;

	public final int callbackType;

	/** Constructs a completion listener targeting one callback type. */
	public AuthTaskCompleteListener(Object target, int callbackType) {
		this.target   = target;
		this.callbackType = callbackType;
	}

	@Override
	public void onComplete(Task task) {
		switch(this.callbackType) {
			case 0: {
				if(!((BackupRestoreActivity)this.target).isActivityDestroyed()) {
					if(task.isSuccessful()) {
						Logger2.warn("BackupRestoreActivity", "deleteUserAccount() - user account successfully deleted");
						BackupRestoreActivity.logEvent(((BackupRestoreActivity)this.target), "firebase_delete_account", false);
						((BackupRestoreActivity)this.target).hideProgress();
						((BackupRestoreActivity)this.target).resetSignIn();
						// An open dialog is dismissed first, because the success dialog takes its
						// place in dialog.
						if(((BackupRestoreActivity)this.target).dialog != null) {
							((BackupRestoreActivity)this.target).dialog.dismiss();
						}
						// The dialog theme comes from SettingsManager, read through the same
						// activity that serves as the Context.
						AlertDialogBuilder deleteAccountSuccessDialogBuilder = new AlertDialogBuilder(((Context)((BackupRestoreActivity)this.target)), SettingsManager.getDialogTheme(((Context)this.target)));
						deleteAccountSuccessDialogBuilder.setTitle(R.string.settings_backup_restore_restore_success);
						deleteAccountSuccessDialogBuilder.setMessage(R.string.settings_backup_restore_delete_success);
						deleteAccountSuccessDialogBuilder.setPositiveButton(R.string.ok, null);
						deleteAccountSuccessDialogBuilder.setCancelable(false);
						((BackupRestoreActivity)this.target).dialog = deleteAccountSuccessDialogBuilder.create();
						((BackupRestoreActivity)this.target).dialog.show();
					}
					else {
						Logger2.error("BackupRestoreActivity", "deleteUserAccount() - failure deleting the account", task.getException());
						((BackupRestoreActivity)this.target).hideProgress();
						BackupRestoreActivity.logEvent(((BackupRestoreActivity)this.target), "firebase_delete_account_" + BackupRestoreActivity.getErrorName(task.getException()), true);
						String deleteAccountFailureMessage;
						// The failure message is chosen by exception type. NetworkException gives
						// the internet error. ReauthRequiredException also clears sign-in state,
						// so the user must sign in again. Anything else gives the generic message.
						if(task.getException() instanceof NetworkException) {
							deleteAccountFailureMessage = ((BackupRestoreActivity)this.target).getString(R.string.error_general_internet);
						}
						else if(task.getException() instanceof ReauthRequiredException) {
							((BackupRestoreActivity)this.target).resetSignIn();
							deleteAccountFailureMessage = ((BackupRestoreActivity)this.target).getString(R.string.settings_backup_restore_delete_account_authorize);
						}
						else {
							deleteAccountFailureMessage = ((BackupRestoreActivity)this.target).getString(R.string.generic_error_message);
						}

						((BackupRestoreActivity)this.target).showMessage(deleteAccountFailureMessage);
					}
				}

				break;
			}
			case 1: {
				if(!((BackupRestoreActivity)this.target).isActivityDestroyed()) {
					if(task.isSuccessful()) {
						BackupRestoreActivity.logEvent(((BackupRestoreActivity)this.target), "firebase_sign_in", false);
						// A successful task can still carry no user. That case is only logged as
						// an error event, and signingIn is left as it was.
						if(((SignInPayload)task.getResult()).user != null) {
							((BackupRestoreActivity)this.target).signingIn = false;
							long current = System.currentTimeMillis();
							// The login time goes into preferences in device-protected storage,
							// which Android makes readable before the user first unlocks the
							// device.
							PreferenceManager.getDefaultSharedPreferences(((BackupRestoreActivity)this.target).createDeviceProtectedStorageContext()).edit().putLong("firebase_login_millis", current).apply();
							((BackupRestoreActivity)this.target).updateSignedInUser(((SignInPayload)task.getResult()).user, true);
							((BackupRestoreActivity)this.target).saveEmail(((SignInPayload)task.getResult()).user.account.email);
						}
						else {
							BackupRestoreActivity.logEvent(((BackupRestoreActivity)this.target), "firebase_sign_in_no_user", true);
						}
					}
					else {
						// On failure, signingIn is cleared and the signed-in user is set to null
						// after the message is shown.
						Logger2.error("BackupRestoreActivity", "signInWithCredential() - failure", task.getException());
						BackupRestoreActivity.logEvent(((BackupRestoreActivity)this.target), "firebase_sign_in_" + BackupRestoreActivity.getErrorName(task.getException()), true);
						((BackupRestoreActivity)this.target).showMessage(task.getException() instanceof NetworkException ? ((BackupRestoreActivity)this.target).getString(R.string.error_general_internet) : ((BackupRestoreActivity)this.target).getString(R.string.generic_error_message));
						((BackupRestoreActivity)this.target).signingIn = false;
						((BackupRestoreActivity)this.target).updateSignedInUser(null, true);
					}
				}

				break;
			}
			default: {
				// A non-null exception resumes the coroutine with a failure result. A cancelled
				// task with no exception cancels the continuation. Any other outcome resumes with
				// the task's result.
				Object exc = task.getException();
				if(exc != null) {
					((CancellableContinuation)this.target).resumeWith(kotlin.ResultKt.createFailure(((Exception)exc)));
				}
				else if(task.isCanceled()) {
					((CancellableContinuation)this.target).cancel(null);
				}
				else {
					((CancellableContinuation)this.target).resumeWith(task.getResult());
				}
				break;
			}
		}
	}
}
