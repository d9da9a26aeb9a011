package app.ads;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Stands in for Google Mobile Ads' internal UI and intent helpers (play-services-ads is not served;
 * R8 moved them into app.ads): only the members that the app's core calls.
 */
public class DialogUtils {
    public static void startActivity(Context context, Intent intent) {
        context.startActivity(intent);
    }

    public AlertDialog.Builder createDialogBuilder(Context context) {
        return new AlertDialog.Builder(context);
    }

    /** Opens the URI in a browser. */
    public void openUri(Context context, Uri uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(context, intent);
    }
}
