/*
 * Base activity that themes a screen from user preferences, sizes its toolbar for a translucent
 * status bar with a header image and display cutout, and handles notification-permission results.
 * applyThemeAndLayout sets toolbarId and, through applyHeaderImage, statusBarHeight before
 * onAttachedToWindow reads both. Without it toolbarId stays 0 and no toolbar is found. Static
 * fields are shared by every subclass: pendingToast carries a deferred toast between screens. A
 * granted permission runs the stored pendingAlarmKey action once.
 */
package app.listeners;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.DisplayCutout;
import android.view.Menu;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.widget.Toolbar;

import com.midara.alarmclock.R;

import app.ads.AlarmActionListener;
import app.compat.Utility;
import app.alarm.ui.AlertDialogBuilder;
import app.alarm.ui.AlertDialogParams;
import app.alarm.ui.ThemedActivity;
import callbacks.DialogDismissListener;
import app.logging.Logger2;
import androidx.appcompat.view.menu.MenuBuilder;
import app.alarm.NextTimerInfo;
import app.alarm.SettingsManager;
import app.report.BackgroundTask;
import app.alarm.ui2.ToastUtils;

public abstract class ThemedBaseActivity
extends ThemedActivity {
    public static volatile boolean permissionRationaleShown;
    /**
     * Written by showToast and taken and cleared by showPendingToast, so a toast queued on one
     * screen can appear on the next.
     */
    public static volatile NextTimerInfo pendingToast;
    /**
     * When not empty, it is appended after an underscore to every permission analytics label.
     */
    public static String requestSuffix = "";
    /**
     * Status bar height in pixels, recorded by applyHeaderImage. It stays 0 until a header image
     * has been applied, in which case the whole cutout inset counts as extra.
     */
    public static int statusBarHeight;
    public int toolbarId = 0;
    /**
     * Action key to run after notification permission is granted; runPendingAlarmAction clears it
     * before use.
     */
    public String pendingAlarmKey = null;

    public static void adjustToolbarForCutout(Context context, Window window, Toolbar toolbar) {
        // Needs API 28 for DisplayCutout, and a header image, because only then has the toolbar
        // been stretched under the status bar.
        if (Build.VERSION.SDK_INT < 28) return;
        if (window == null) return;
        if (toolbar == null) return;
        if (SettingsManager.getStringPref(context, "pref_general_HeaderImage").equals("0")) return;
        DisplayCutout displayCutout = window.getDecorView().getRootWindowInsets().getDisplayCutout();
        if (displayCutout == null) {
            return;
        }
        // Inset beyond the status bar height already accounted for
        int extraInset = displayCutout.getSafeInsetTop() - statusBarHeight;
        int n = Math.round(extraInset / Utility.getDensity(context));
        // 1 dp or less is ignored; 2 to 4 dp are only logged, and from 5 dp the toolbar is also
        // made taller.
        if (n <= 1) return;
        String string = "";
        if (n >= 5) {
            string = "*";
            toolbar.getLayoutParams().height = toolbar.getLayoutParams().height + extraInset;
        }
        Bundle bundle = Utility.getAnalyticsDeviceBundle();
        // Produces a label such as MAKER_MODEL_16DP*, uppercased with spaces turned into hyphens.
        bundle.putString("item_name", (Build.MANUFACTURER + "_" + Build.MODEL + "_" + n + "dp" + string).toUpperCase().replace(" ", "-"));
        Utility.logAnalyticsEvent(context, "toolbar_adjustment", bundle);
    }

    public static void applyHeaderImage(Context context, Window window, Toolbar toolbar) {
        if (window == null) return;
        if (toolbar == null) return;
        String headerImage = SettingsManager.getStringPref(context, "pref_general_HeaderImage");
        if (headerImage.equals("0")) return;
        // The translucent status bar lets the toolbar draw behind it, which is why the height set
        // below includes the status bar.
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        toolbar.setFitsSystemWindows(true);
        // Fallback from the app's resources, replaced by the system status_bar_height when
        // getIdentifier finds it (a positive id).
        float f = context.getResources().getDimension(R.dimen.default_status_bar_height);
        int n = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (n > 0) {
            f = context.getResources().getDimensionPixelSize(n);
        } else {
            Utility.logAnalyticsEvent(context, "error_status_bar", Utility.getAnalyticsDeviceBundle());
        }
        float f2;
        try {
            f2 = context.getResources().getDimensionPixelSize(Logger2.resolveResourceId(context, android.R.attr.actionBarSize));
        }
        catch (Exception exception) {
            Utility.logAnalyticsEvent(context, "error_action_bar", Utility.getAnalyticsDeviceBundle());
            f2 = context.getResources().getDimension(R.dimen.default_toolbar_height);
        }
        ThemedBaseActivity.statusBarHeight = Math.round(f);
        // Example: a 72 px status bar plus a 168 px action bar gives a 240 px toolbar.
        toolbar.getLayoutParams().height = Math.round(f + f2);
        int n2;
        // Maps "1" to "5" onto the five header drawables, with n reused for the drawable id. Any
        // other value returns with the height already changed but no background set.
        switch (headerImage) {
            case "1": {
                n2 = 0;
                break;
            }
            case "2": {
                n2 = 1;
                break;
            }
            case "3": {
                n2 = 2;
                break;
            }
            case "4": {
                n2 = 3;
                break;
            }
            case "5": {
                n2 = 4;
                break;
            }
            default: {
                n2 = -1;
                break;
            }
        }
        switch (n2) {
            default: {
                return;
            }
            case 0: {
                n = R.drawable.background_main_1;
                break;
            }
            case 1: {
                n = R.drawable.background_main_2;
                break;
            }
            case 2: {
                n = R.drawable.background_main_3;
                break;
            }
            case 3: {
                n = R.drawable.background_main_4;
                break;
            }
            case 4: {
                n = R.drawable.background_main_5;
            }
        }
        toolbar.setBackgroundResource(n);
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Runs here because the decor view's root insets, read by the cutout check, exist only
        // once the window is attached.
        ThemedBaseActivity.adjustToolbarForCutout(this, this.getWindow(), (Toolbar)this.findViewById(this.toolbarId));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Shows item icons in the overflow menu when it is an AppCompat MenuBuilder; a failure is
        // ignored so the menu is still created.
        try {
            if (menu instanceof MenuBuilder) {
                ((MenuBuilder)menu).setOptionalIconsVisible(true);
            }
        }
        catch (Exception exception) {
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onRequestPermissionsResult(int n, String[] stringArray, int[] nArray) {
        // Example: requestSuffix "main" yields "_main", so a first grant logs granted_main.
        String string = requestSuffix.isEmpty() ? "" : "_" + requestSuffix;
        // 14445 is the repeat request and 14444 the first. Either goes to super when Logger2
        // reports the permission is not required.
        if (n == 14445 && Logger2.requiresNotificationPermission()) {
            // 0 is PackageManager.PERMISSION_GRANTED; an empty result array counts as not granted.
            if (nArray.length > 0 && nArray[0] == 0) {
                Utility.logAnalyticsEvent(this, "notification_permission", Utility.createItemBundle("granted_subsequent" + string));
                this.runPendingAlarmAction(string);
                return;
            }
            // No rationale means the permission is treated as blocked, so the app details settings
            // page opens in a fresh task. A denied repeat request that still allows a rationale
            // does nothing more, and a failure to open settings is only logged.
            if (!this.shouldShowRequestPermissionRationale("android.permission.POST_NOTIFICATIONS")) {
                Logger2.logWarning("BaseActivity", "onRequestPermissionsResult() - post notifications permission blocked, opening app settings");
                Utility.logAnalyticsEvent(this, "notification_permission", Utility.createItemBundle("blocked_opening_settings" + string));
                try {
                    Intent intent = new Intent();
                    intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    Uri uri = Uri.fromParts("package", this.getPackageName(), null);
                    intent.setData(uri);
                    this.startActivity(intent);
                }
                catch (Exception exception) {
                    Utility.logMiscError(this, "notification_permission_blocked");
                }
            }
        } else if (n == 14444 && Logger2.requiresNotificationPermission()) {
            if (nArray.length > 0 && nArray[0] == 0) {
                Utility.logAnalyticsEvent(this, "notification_permission", Utility.createItemBundle("granted" + string));
                this.runPendingAlarmAction(string);
                return;
            }
            Logger2.logWarning("BaseActivity", "onRequestPermissionsResult() - post notifications permission NOT granted");
            Utility.logAnalyticsEvent(this, "notification_permission", Utility.createItemBundle("rejected" + string));
            // A first denial shows an explanation dialog that back presses and outside taps cannot
            // close; the OK action receives the analytics suffix.
            AlertDialogBuilder alertDialogBuilder = new AlertDialogBuilder(this, SettingsManager.getDialogTheme(this));
            alertDialogBuilder.setTitle(R.string.settings_common_storage_notification_permission_dialog_title);
            alertDialogBuilder.setMessage(R.string.settings_common_storage_notification_permission_dialog_message);
            alertDialogBuilder.setPositiveButton(R.string.ok, new AlarmActionListener(string, 4, this));
            alertDialogBuilder.setNegativeButton(R.string.cancel, null);
            alertDialogBuilder.setCancelable(false);
            DialogDismissListener dialogDismissListener = new DialogDismissListener(this, 2);
            ((AlertDialogParams)alertDialogBuilder.params).onDismissListener = dialogDismissListener;
            alertDialogBuilder.create().show();
        } else {
            super.onRequestPermissionsResult(n, stringArray, nArray);
        }
    }

    public final void showPendingToast() {
        // Does nothing unless toasts are deferred. The shared toast is taken and cleared first, so
        // it is shown at most once.
        if (Logger2.shouldDeferToasts()) {
            NextTimerInfo nextTimerInfo = pendingToast;
            pendingToast = null;
            String string = "";
            // Example: a toast queued at t expires at t+2500 ms. It is posted if this runs by then
            // with non-blank text, and dropped otherwise.
            if (nextTimerInfo != null && System.currentTimeMillis() <= nextTimerInfo.timeMillis) {
                String string2 = nextTimerInfo.text;
                string = string2 != null ? string2 : string;
            }
            if (!string.trim().isEmpty()) {
                new Handler(Looper.getMainLooper()).postDelayed(new BackgroundTask(this, nextTimerInfo, string, 6), 50L);
            }
        }
    }

    public final void showToast(String string) {
        if (Logger2.shouldDeferToasts()) {
            // Replaces any toast still waiting, giving it a 2500 ms deadline for showPendingToast.
            NextTimerInfo object = new NextTimerInfo(0);
            object.text = string;
            object.timeMillis = System.currentTimeMillis() + 2500L;
            object.snoozed = true;
            pendingToast = object;
        } else {
            ToastUtils.showErrorToast(this, string, true);
        }
    }

    public final void runPendingAlarmAction(String string) {
        String string2 = this.pendingAlarmKey;
        this.pendingAlarmKey = null;
        // Keys without "alarm_" are discarded; a matching key runs 100 ms later on the main looper
        // with the analytics suffix.
        if (string2 != null && string2.contains("alarm_")) {
            new Handler(Looper.getMainLooper()).postDelayed(new BackgroundTask(this, string2, string, 5), 100L);
        }
    }

    /**
     * n is the layout id, n2 the toolbar id, and bl enables the up arrow.
     */
    public final void applyThemeAndLayout(int n, int n2, boolean bl) {
        this.toolbarId = n2;
        int[][] nArray = SettingsManager.mainThemeStyles;
        // Both preferences must hold integer strings, or Integer.valueOf throws
        // NumberFormatException before the fallback below.
        int n3 = Integer.valueOf(SettingsManager.getStringPref(this, "pref_general_ThemeColor"));
        int n4 = Integer.valueOf(SettingsManager.getStringPref(this, "pref_general_AppFont"));
        // Font 5 uses column 0 and font 6 uses column 5. E.g. theme "2" with font "6" picks
        // mainThemeStyles[2][5], and with font "5" it picks [2][0].
        if (n4 == 5) {
            n4 = 0;
        }
        int themeId;
        try {
            themeId = nArray[n3][n4 != 6 ? n4 : 5];
        }
        catch (ArrayIndexOutOfBoundsException arrayIndexOutOfBoundsException) {
            Logger2.logError("SettingsManager", "getTheme() - error trying to set theme id: " + n3);
            Utility.logMiscError(this, "regular_theme");
            themeId = nArray[0][0];
        }
        // Set before setContentView so inflated views use it; the task colour then reads
        // colorPrimary from this new theme.
        this.setTheme(themeId);
        this.setTaskDescription(new ActivityManager.TaskDescription(null, null, Logger2.resolveColor(this, R.attr.colorPrimary)));
        this.setContentView(n);
        Toolbar toolbar = (Toolbar)this.findViewById(n2);
        this.getDelegate().setSupportActionBar(toolbar);
        if (bl && this.getSupportActionBar() != null) {
            this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        // Comes last because it sizes the toolbar that is now the action bar and records
        // statusBarHeight for the later cutout check.
        ThemedBaseActivity.applyHeaderImage(this, this.getWindow(), toolbar);
    }
}
