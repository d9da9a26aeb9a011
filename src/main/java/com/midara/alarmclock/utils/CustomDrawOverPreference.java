package com.midara.alarmclock.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.preference.Preference;
import android.provider.Settings;
import android.util.AttributeSet;

/**
 * The "display over other apps" setting. Its dialog's buttons (DrawOverClickListener) close the
 * dialog and then pass the choice: true opens the system screen where the permission is given.
 */
public class CustomDrawOverPreference extends Preference {

    public CustomDrawOverPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Nothing is kept about the dialog. */
    public static void handleDialogClosed(CustomDrawOverPreference preference) {
    }

    public static void handleDialogChoice(CustomDrawOverPreference preference, boolean allow) {
        if (allow) {
            Context context = preference.getContext();
            Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + context.getPackageName()));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }
}
