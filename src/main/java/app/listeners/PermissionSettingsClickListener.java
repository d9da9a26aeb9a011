/*
 * Click handler for dialogs shown when a permission is blocked. Both cases log which permission
 * was refused and then open this app's system settings page. caseIndex only changes the log
 * message.
 */
package app.listeners;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import app.logging.Logger2;

import com.midara.alarmclock.views.SettingsActivity;

public final class PermissionSettingsClickListener implements DialogInterface.OnClickListener {
    public final SettingsActivity activity;
    public final int caseIndex;

    public PermissionSettingsClickListener(SettingsActivity _activity, int _caseIndex) {
        caseIndex = _caseIndex;
        activity = _activity;
    }

    @Override
    public final void onClick(final DialogInterface dialogInterface, final int n) {
        switch (caseIndex) {
            case 0: // location permission blocked
                Logger2.logWarning("SettingsActivity", "onRequestPermissionsResult() - location permission blocked, opening app settings");
                try {
                    final Intent intent = new Intent();
                    intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                    // NEW_TASK together with CLEAR_TASK starts the settings page in a fresh task.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    // A package URI built from this app's package name makes the settings screen
                    // open on this app's details.
                    intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
                    // Any failure to start the settings activity is swallowed, so the click then
                    // just closes the dialog.
                    activity.startActivity(intent);
                }
                catch (Exception ex) {}
                return;
            default: // read phone state permission blocked
                Logger2.logWarning("SettingsActivity", "onRequestPermissionsResult() - read phone state permission blocked, opening app settings");
                try {
                    final Intent intent = new Intent();
                    intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
                    activity.startActivity(intent);
                }
                catch (Exception ex) {}
                return;
        }
    }

}
