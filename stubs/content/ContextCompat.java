package content;

import android.content.Context;

import androidx.core.content.PermissionChecker;

/**
 * Stands in for androidx.core.content.ContextCompat under its shrunk name content.ContextCompat, with
 * obtainAndCheckReceiverPermission, which androidx.core has from 1.9 on (the served 1.3.0 lacks it).
 */
public class ContextCompat extends androidx.core.content.ContextCompat {

    /**
     * The permission that guards a receiver registered as not exported before API 33; the app must hold it.
     */
    public static String obtainAndCheckReceiverPermission(Context context) {
        String permission = context.getPackageName() + ".DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION";
        if (PermissionChecker.checkSelfPermission(context, permission) != PermissionChecker.PERMISSION_GRANTED) {
            throw new RuntimeException("Permission " + permission + " is required by your application to receive broadcasts, please add it to your manifest");
        }
        return permission;
    }
}
