/*
 * Dispatches a click in the ad debug options menu by comparing which to five index fields fixed at
 * construction. The info index builds a dialog that lists the controller's debugQuery parameters
 * one per entry, with Share and Close buttons. The creative preview and troubleshooting indices
 * run a DebugModeTask on zzbzw.zza. The reload and reset indices run a DebugModeTask on zzbzw.zzf
 * when controller.gestureSettings.zzq() is true, and otherwise queue an ExecutorTask on zzbzw.zza
 * that is given zzbzw.zzf; an index matching none of them does nothing.
 */
package app.ads;

import android.app.Activity;
import android.content.DialogInterface;
import android.net.Uri;
import android.text.TextUtils;

import com.google.android.gms.internal.ads.zzbzw;
import com.google.android.gms.internal.ads.zzgcs;

import java.util.HashMap;

import app.ads.util.AdLog;

public final class AdDebugOptionsListener implements DialogInterface.OnClickListener {
    /**
     * Menu positions of the options; onClick tests them in the order info, creative preview,
     * troubleshooting, reload, reset, so if two share a value the first match wins.
     */
    public final int infoIndex;
    public final int creativePreviewIndex;
    public final int troubleshootingIndex;
    public final int reloadIndex;
    public final int resetIndex;
    public final DebugDialogController dialogController;

    public AdDebugOptionsListener(DebugDialogController dialogController, int infoIndex, 
            int creativePreviewIndex, int troubleshootingIndex, int reloadIndex, int resetIndex) {
        this.dialogController = dialogController;
        this.infoIndex = infoIndex;
        this.creativePreviewIndex = creativePreviewIndex;
        this.troubleshootingIndex = troubleshootingIndex;
        this.reloadIndex = reloadIndex;
        this.resetIndex = resetIndex;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        var controller = this.dialogController;
        if (which == this.infoIndex) {
            // The info dialog needs an Activity context; with any other context only an error is
            // logged.
            if (!(controller.context instanceof Activity)) {
                AdLog.error("Can not create dialog without Activity Context");
            } else {
                String debugInfo;
                if (!TextUtils.isEmpty(controller.debugQuery)) {
                    // Plus signs are rewritten as %20 before parsing, e.g. a+b becomes a%20b.
                    debugInfo = controller.debugQuery.replaceAll("\\+", "%20");
                    
                    // List the query parameters one per entry
                    var uri = new Uri.Builder().encodedQuery(debugInfo).build();
                    var sb = new StringBuilder();
                    HashMap<String, String> paramMap = DialogUtils.parseQueryParameters(uri);
                    for (String key : paramMap.keySet()) {
                        sb.append(key)
                          .append(" = ")
                          .append(paramMap.get(key))
                          .append("\n\n");
                    }
                    
                    // trim drops the blank lines after the last entry; an empty result, e.g. a
                    // query with no parameters, falls back to the default text.
                    debugInfo = sb.toString().trim();
                    if (TextUtils.isEmpty(debugInfo)) {
                        debugInfo = "No debug information";
                    }
                } else {
                    debugInfo = "No debug information";
                }
                
                var builder = DialogUtils.createDialogBuilder(controller.context);
                builder.setMessage(debugInfo);
                builder.setTitle("Ad Information");
                
                var finalDebugInfo = debugInfo;
                // Share passes the built text and the controller to AlarmActionListener with mode
                // 0.
                builder.setPositiveButton("Share", new AlarmActionListener(finalDebugInfo, 0, controller));
                builder.setNegativeButton("Close", new CancelDialogListener(0));
                
                builder.create().show();
            }
        } else {
            zzgcs executor;
            DebugModeTask task;
            
            if (which == this.creativePreviewIndex) {
                AdLog.info("Debug mode [Creative Preview] selected.");
                executor = zzbzw.zza;
                task = new DebugModeTask(controller, 2);
            } else if (which == this.troubleshootingIndex) {
                AdLog.info("Debug mode [Troubleshooting] selected.");
                executor = zzbzw.zza;
                task = new DebugModeTask(controller, 6);
            } else if (which == this.reloadIndex) {
                executor = zzbzw.zzf;
                var baseExecutor = zzbzw.zza;
                // Reload and reset follow one pattern: when zzq() holds, the task (mode 5 for
                // reload, 0 for reset) runs on zzbzw.zzf; otherwise an ExecutorTask is queued on
                // zzbzw.zza with zzbzw.zzf passed in, and the method returns.
                if (controller.gestureSettings.zzq()) {
                    task = new DebugModeTask(controller, 5);
                } else {
                    baseExecutor.execute(new ExecutorTask(controller, executor, 1));
                    return;
                }
            } else if (which != this.resetIndex) {
                return;
            } else {
                executor = zzbzw.zzf;
                var baseExecutor = zzbzw.zza;
                if (controller.gestureSettings.zzq()) {
                    task = new DebugModeTask(controller, 0);
                } else {
                    baseExecutor.execute(new ExecutorTask(controller, executor, 0));
                    return;
                }
            }
            
            executor.execute(task);
        }
    }
}
