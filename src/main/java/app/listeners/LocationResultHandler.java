/*
 * Success callback shared by several screens, with caseIndex naming the owning activity. Index 0
 * receives a cloud storage listing for the backup screen. It rebuilds the backup list from the
 * file names and may show a one-time toolbar highlight. Every other index receives a Location and
 * passes it to handleLocation. In handleLocation, the dismiss screen refreshes weather when the
 * position has moved. The main screen falls back to the last known location and reports the
 * outcome to analytics. Every other owner just stores the coordinates. All location branches store
 * latitude and longitude as floats in the same device-protected preferences file.
 */
package app.listeners;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.location.Location;
import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import app.alarm.SettingsManager;
import app.alarmclock.util.AppUtils;
import app.compat.Utility;
import highlight.HighlightTarget;
import targetview.DragTarget;
import app.alarm.ui.ThemedActivity;
import app.logging.Logger2;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.storage.ListResult;
import com.google.firebase.storage.StorageReference;
import com.midara.alarmclock.R;
import com.midara.alarmclock.views.BackupRestoreActivity;
import com.midara.alarmclock.views.MainActivity;
import com.midara.alarmclock.views.MusicPreferenceActivity;

import java.util.ArrayList;

public final class LocationResultHandler implements OnSuccessListener {
    public final ThemedActivity owner;
    /**
     * Selects both the owner's concrete type and the branch taken. 0 is BackupRestoreActivity, 1
     * is DismissActivity, 2 is MainActivity, and any other value is MusicPreferenceActivity. A
     * mismatched pair fails with ClassCastException.
     */
    public final int caseIndex;

    public LocationResultHandler(ThemedActivity instance, int _caseIndex) {
        caseIndex = _caseIndex;
        owner = instance;
    }

    /**
     * A null location is ignored in cases 1 and default. Case 2 treats a null location as a cue to
     * try the last known location instead.
     */
    public final void handleLocation(Location location) {
        ThemedActivity owner = this.owner;
        switch (caseIndex) {
            case 1:
                if (location != null) {
                    location.getLatitude();
                    location.getLongitude();
                    DismissActivity activity = (DismissActivity) owner;
                    // Both saved coordinates default to -1 when nothing has been stored yet, so
                    // the first fix is compared against the point (-1, -1).
                    double savedLatitude = activity.createDeviceProtectedStorageContext()
                            .getSharedPreferences("ApplicationStatisticsPreferences", 0)
                            .getFloat("754899f9-0531-47b6-8b42-8617c6fd5b3e", -1.0F);
                    double savedLongitude = activity.createDeviceProtectedStorageContext()
                            .getSharedPreferences("ApplicationStatisticsPreferences", 0)
                            .getFloat("3f24f079-c989-4e0c-8069-87a878c74fb6", -1.0F);
                    double latitudeDelta = Math.abs(savedLatitude - location.getLatitude());
                    // refresh the weather once the position has moved noticeably
                    if (Math.abs(savedLongitude - location.getLongitude()) + latitudeDelta > 0.2) {
                        double latitude = location.getLatitude();
                        double longitude = location.getLongitude();
                        Logger2.logWarning("DismissActivity",
                                "refreshWeatherCache() - location coordinates have changed since last weather request");
                        new WeatherUpdateTask(activity, latitude, longitude).execute(new Void[0]);
                    }
                    // The new coordinates are saved whether or not a refresh started, so the next
                    // comparison is made against this fix. Casting to float drops precision beyond
                    // roughly seven significant digits.
                    double latitude = location.getLatitude();
                    SharedPreferences.Editor editor = activity.createDeviceProtectedStorageContext()
                            .getSharedPreferences("ApplicationStatisticsPreferences", 0).edit();
                    editor.putFloat("754899f9-0531-47b6-8b42-8617c6fd5b3e", (float) latitude);
                    editor.apply();
                    double longitude = location.getLongitude();
                    SharedPreferences.Editor editor2 = activity.createDeviceProtectedStorageContext()
                            .getSharedPreferences("ApplicationStatisticsPreferences", 0).edit();
                    editor2.putFloat("3f24f079-c989-4e0c-8069-87a878c74fb6", (float) longitude);
                    editor2.apply();
                }
                return;
            // The analytics item_name is success_primary for a delivered fix, success_fallback for
            // a last-known location, or error when neither exists.
            case 2: {
                Bundle bundle;
                MainActivity activity;
                if (location != null) {
                    location.getLatitude();
                    location.getLongitude();
                    saveLocation(location);
                    bundle = new Bundle();
                    bundle.putString("item_name", "success_primary");
                    activity = (MainActivity) owner;
                } else {
                    activity = (MainActivity) owner;
                    // A result other than 0 (PERMISSION_GRANTED) ends the branch early. In that
                    // case no location is saved and no analytics event is sent.
                    if (ContextCompat.checkSelfPermission(activity, "android.permission.ACCESS_COARSE_LOCATION") != 0) {
                        Logger2.logError("MainActivity",
                                "getLastLocation() - unable to retrieve location for weather (permission denied)");
                        return;
                    }
                    Location lastLocation = Utility.getLastLocation(activity);
                    String result;
                    if (lastLocation != null) {
                        lastLocation.getLatitude();
                        lastLocation.getLongitude();
                        saveLocation(lastLocation);
                        bundle = new Bundle();
                        result = "success_fallback";
                    } else {
                        Logger2.logError("MainActivity", "getLastLocation() - unable to retrieve location for weather");
                        bundle = new Bundle();
                        result = "error";
                    }
                    bundle.putString("item_name", result);
                }
                // Reached on every path except the permission-denied return, so each attempt that
                // got past the permission check is logged once.
                Utility.logAnalyticsEvent(activity, "location_retrieval", bundle);
                return;
            }
            default:
                // The music preference screen only records the coordinates; it does not compare
                // them or refresh anything.
                if (location != null) {
                    location.toString();
                    Context context = (MusicPreferenceActivity) owner;
                    double latitude = location.getLatitude();
                    SharedPreferences.Editor editor = context.createDeviceProtectedStorageContext()
                            .getSharedPreferences("ApplicationStatisticsPreferences", 0).edit();
                    editor.putFloat("754899f9-0531-47b6-8b42-8617c6fd5b3e", (float) latitude);
                    editor.apply();
                    double longitude = location.getLongitude();
                    SharedPreferences.Editor editor2 = context.createDeviceProtectedStorageContext()
                            .getSharedPreferences("ApplicationStatisticsPreferences", 0).edit();
                    editor2.putFloat("3f24f079-c989-4e0c-8069-87a878c74fb6", (float) longitude);
                    editor2.apply();
                }
                return;
        }
    }

    /**
     * Casts the owner to MainActivity, so this is only valid for handlers built with caseIndex 2.
     * A null location is a no-op.
     */
    public final void saveLocation(Location location) {
        if (location == null) {
            return;
        }
        Context context = (MainActivity) owner;
        double latitude = location.getLatitude();
        SharedPreferences.Editor editor = context.createDeviceProtectedStorageContext()
                .getSharedPreferences("ApplicationStatisticsPreferences", 0).edit();
        editor.putFloat("754899f9-0531-47b6-8b42-8617c6fd5b3e", (float) latitude);
        editor.apply();
        double longitude = location.getLongitude();
        SharedPreferences.Editor editor2 = context.createDeviceProtectedStorageContext()
                .getSharedPreferences("ApplicationStatisticsPreferences", 0).edit();
        editor2.putFloat("3f24f079-c989-4e0c-8069-87a878c74fb6", (float) longitude);
        editor2.apply();
    }

    @Override
    public final void onSuccess(final Object o) {
        switch (caseIndex) {
            case 0: { // BackupRestoreActivity: list all objects
                ListResult listResult = (ListResult) o;
                BackupRestoreActivity activity = (BackupRestoreActivity) owner;
                // A listing that arrives after the screen is destroyed is dropped without touching
                // any views.
                if (!activity.isActivityDestroyed()) {
                    activity.hideProgress();
                    BackupRestoreActivity.logEvent(activity, "list_all", false);
                    // Previous selections refer to rows about to be replaced, so they are cleared
                    // before the list is redrawn.
                    activity.selectedBackups.clear();
                    ArrayList list = new ArrayList<>();
                    if (listResult != null) {
                        for (StorageReference reference : listResult.getItems()) {
                            try {
                                String path = reference.getPath();
                                // Keeps only the text after the last slash. For example,
                                // "a/b/name" becomes "name", and a path with no slash is used
                                // whole.
                                int lastIndexOf = path.lastIndexOf('/');
                                if (lastIndexOf != -1) {
                                    path = path.substring(lastIndexOf + 1);
                                }
                                // An entry whose name cannot be parsed is logged and skipped; the
                                // rest of the list is still shown.
                                list.add(AppUtils.parseBackupName(path));
                            } catch (Exception e) {
                                BackupRestoreActivity.logEvent(activity, "parse_backup_details", true);
                            }
                        }
                    }
                    BackupRestoreActivity.showBackups(activity, list);
                    // The highlight appears at most once per activity instance through
                    // highlightShown. It is also suppressed once the stored preference flag is
                    // true.
                    if (!activity.highlightShown
                            && !SettingsManager.getBooleanPref(activity, "pref_misc_backup_restore_feature_highlight_shown")) {
                        activity.highlightShown = true;
                        // Builds three indented bullet lines naming the help, logout and
                        // delete-account menu entries.
                        String description = "      \u2022 " + activity.getString(R.string.menu_help) + "\n      \u2022 "
                                + activity.getString(R.string.settings_backup_restore_logout) + "\n      \u2022 "
                                + activity.getString(R.string.settings_backup_restore_delete_account);
                        try {
                            HighlightTarget highlight = HighlightTarget.forToolbar(
                                    (Toolbar) activity.findViewById(R.id.toolbarBackupRestore),
                                    activity.getString(R.string.settings_backup_restore_feature_highlight_title),
                                    description);
                            highlight.outerCircleColorRes = R.color.colorTapTargetBackground;
                            highlight.targetCircleColor = Logger2.getThemeColor(activity, R.attr.colorAccent);
                            int lightColor = Logger2.getThemeColor(activity, R.attr.colorPrimaryLight);
                            highlight.titleTextColor = lightColor;
                            highlight.descriptionTextColor = lightColor;
                            highlight.titleTextSize = 20;
                            Typeface titleTypeface = SettingsManager.getTypefaceForFont(activity,
                                    SettingsManager.getStringPref(activity, "pref_general_AppFont"), true);
                            // A missing typeface throws here. The catch below logs the error, and
                            // the highlight is simply not shown.
                            if (titleTypeface == null) {
                                throw new IllegalArgumentException("Cannot use a null typeface");
                            }
                            highlight.titleTypeface = titleTypeface;
                            highlight.descriptionTextAlpha = 0.8F;
                            Typeface descriptionTypeface = SettingsManager.getTypefaceForFont(activity,
                                    SettingsManager.getStringPref(activity, "pref_general_AppFont"), false);
                            if (descriptionTypeface == null) {
                                throw new IllegalArgumentException("Cannot use a null typeface");
                            }
                            highlight.descriptionTypeface = descriptionTypeface;
                            highlight.drawShadow = false;
                            highlight.cancelable = true;
                            highlight.tintTarget = true;
                            highlight.transparentTarget = false;
                            highlight.targetRadius = 40;
                            DragTarget.showFor(activity, highlight, new FeatureHighlightTarget(activity, 1));
                        } catch (Exception e) {
                            Utility.logMiscError(activity, "backup_restore_tap_target_view");
                        }
                    }
                }
                break;
            }
            // Cases 1, 2 and default all pass the result to handleLocation, which branches on
            // caseIndex again.
            case 1:
                handleLocation((Location) o);
                break;
            case 2: // MainActivity: first location
                handleLocation((Location) o);
                break;
            default:
                handleLocation((Location) o);
                break;
        }
    }
}
