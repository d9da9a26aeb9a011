/*
 * Runs one of two deferred UI jobs, chosen by which constructor built it. Kind 0 shows an Info or
 * Error alert with the given message. Kind 1 measures, in window pixels, the room between a list
 * row's label and a view to its right, then stores that width in preferences. The two Object
 * fields and two booleans are reused with different meanings by each kind.
 */
package app.ads;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.support.v4.media.b_2;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import alarm.list.AlarmListAdapter;
import app.ads.internal.AppGlobals;
import app.alarm.SettingsManager;

public final class DeferredUiTask implements Runnable {
    public final int kind;
    public final boolean isError, showNeutral;
    public final Object first, second;

    public DeferredUiTask(Context context, String message, boolean isError, boolean showNeutral) {
        this.kind = 0;
        this.first = context;
        this.second = message;
        this.isError = isError;
        this.showNeutral = showNeutral;
    }

    /**
     * For this kind, isError selects the snoozed layout and measures against view h instead of the
     * switch d.
     */
    public DeferredUiTask(AlarmListAdapter adapter, b_2 outgoing, boolean reminderLabelMax, boolean showNeutral) {
        this.kind = 1;
        this.first = outgoing;
        this.second = adapter;
        this.isError = reminderLabelMax;
        this.showNeutral = showNeutral;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            // Reached only for kind 1, so both casts below match the adapter constructor.
            default:
                final AlarmListAdapter adapter = (AlarmListAdapter) this.second;
                // Compact adapters skip the measurement and leave the stored widths unchanged.
                if (!adapter.compact) {
                    final int[] locL = new int[2];
                    final int[] locR = new int[2];
                    b_2 outgoing = (b_2) this.first;
                    ((TextView) outgoing.g).getLocationInWindow(locL);
                    (isError ? (TextView) outgoing.h : (SwitchCompat) outgoing.d).getLocationInWindow(locR);
                    // With locR[0]=300, locL[0]=40, density 2.0 and showNeutral true, diff is 300
                    // - 40 - 2 = 258 pixels.
                    final int diff = locR[0] - locL[0] - (showNeutral? Math.round(adapter.density * 1.0F) : 0);
                    final SharedPreferences.Editor prefs = SettingsManager.getPreferences(adapter.getContext()).edit();
                    // Four keys are possible: snoozed or normal, each with an optional _land
                    // suffix in landscape, so each layout keeps its own width.
                    prefs.putInt(isError ? adapter.isLandscape ? "adapter_label_max_px_snoozed_land" : "adapter_label_max_px_snoozed" : adapter.isLandscape ? "adapter_label_max_px_land" : "adapter_label_max_px", diff).apply();
                }
                break;
            case 0:
                final Context context = (Context) this.first;
                final AlertDialog.Builder adb = AppGlobals.instance.dialogUtils.createDialogBuilder(context);
                adb.setMessage((String)this.second);
                adb.setTitle(isError? "Error" : "Info");
                // showNeutral shows only a Dismiss button. Otherwise "Learn More" uses the
                // action-0 listener, which opens the support URL, and a separate Dismiss button is
                // added.
                if (showNeutral) {
                    adb.setNeutralButton("Dismiss", null);
                } else {
                    adb.setPositiveButton("Learn More", new BatteryOptimizerDialogListener(context));
                    adb.setNegativeButton("Dismiss", null);
                }
                adb.create().show();
                break;
        }
    }
}
