/*
 * Each click builds a themed dialog titled with the preference's own title, keeps it in dialog and
 * shows it. The two static handlers are the listeners' way back in: one dismisses the kept dialog,
 * the other acts on the choice.
 */
package com.midara.alarmclock.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.preference.Preference;
import android.provider.Settings;
import android.util.AttributeSet;

import com.midara.alarmclock.R;

import app.alarm.SettingsManager;
import app.alarm.ui.AlertDialog2;
import app.alarm.ui.AlertDialogBuilder;
import app.alarm.ui2.DrawOverClickListener;

/**
 * The "display over other apps" setting. Its dialog's buttons (DrawOverClickListener) close the
 * dialog and then pass the choice: true opens the system screen where the permission is given.
 */
public class CustomDrawOverPreference extends Preference {
    /**
     * Set anew on each click. handleDialogClosed dereferences it, so it must not run before the
     * first click.
     */
    public AlertDialog2 dialog;

    public CustomDrawOverPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onClick() {
        AlertDialogBuilder builder = new AlertDialogBuilder(getContext(), SettingsManager.getDialogTheme(getContext()));
        builder.x(getTitle());
        builder.p(R.string.settings_advanced_draw_over_dialog);
        builder.t(R.string.ok, new DrawOverClickListener(this, 1));
        builder.r(R.string.cancel, new DrawOverClickListener(this, 0));
        dialog = builder.h();
        dialog.show();
    }

    public static void handleDialogClosed(CustomDrawOverPreference preference) {
        preference.dialog.dismiss();
    }

    public static void handleDialogChoice(CustomDrawOverPreference preference, boolean allow) {
        if (allow) {
            Context context = preference.getContext();
            // The package URI points the system overlay-permission screen at this app.
            // FLAG_ACTIVITY_NEW_TASK lets it start from a context that may not be an activity.
            Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + context.getPackageName()));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }
}
