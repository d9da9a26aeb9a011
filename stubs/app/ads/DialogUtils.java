package app.ads;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.internal.ads.zzdrw;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Stands in for Google Mobile Ads' internal UI and intent helpers (play-services-ads is not served;
 * R8 moved them into app.ads): only the members that the app's core calls.
 */
public class DialogUtils {
    /** The consent value that PrefsChangeListener keeps current. */
    public final AtomicReference<Object> cachedValue = new AtomicReference<>();

    public static void startActivity(Context context, Intent intent) {
        context.startActivity(intent);
    }

    /** Starts the activity; the tracker hears of nothing, since ads never load here. */
    public static void startActivityReported(Context context, Intent intent, zzdrw tracker, String requestId) {
        startActivity(context, intent);
    }

    public static AlertDialog.Builder createDialogBuilder(Context context) {
        return new AlertDialog.Builder(context);
    }

    /** Opens the URI in a browser. */
    public void openUri(Context context, Uri uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(context, intent);
    }

    /** Shows an "Error" or "Info" dialog with the message on the main thread. */
    public static void showMessage(Context context, String message, boolean isError, boolean showNeutral) {
        new Handler(Looper.getMainLooper()).post(new DeferredUiTask(context, message, isError, showNeutral));
    }

    /** The query parameters of the URI by name. */
    public static HashMap<String, String> parseQueryParameters(Uri uri) {
        HashMap<String, String> parameters = new HashMap<>();
        for (String name : uri.getQueryParameterNames()) {
            parameters.put(name, uri.getQueryParameter(name));
        }
        return parameters;
    }

    /**
     * The preference files and keys to watch, read from a flag value. The flag is never fetched
     * here, so no file is watched.
     */
    public static HashMap parsePrefKeyMap(String flagValue) {
        return new HashMap();
    }

    /** The user agent for the ads SDK's HTTP requests: the system's. */
    public String getUserAgent(Context context, String sdkVersion) {
        return System.getProperty("http.agent");
    }
}
