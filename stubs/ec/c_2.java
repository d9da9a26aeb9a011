package ec;

import android.content.Context;
import android.net.Uri;

/**
 * Stands in for Firebase Storage's NetworkRequest under its shrunk name (firebase-storage is not
 * served). There is no network: a request is never sent, and the sender (dc.e_2) fails it.
 */
public abstract class c_2 {
    /** The default base URL of the storage server. */
    public static Uri j = Uri.parse("https://firebasestorage.googleapis.com/v0");
    /** The exception the request ended with. */
    public Exception a;
    /** The HTTP result code. */
    public int e;

    /** Whether the request succeeded. */
    public boolean k() {
        return a == null && e >= 200 && e < 300;
    }

    /** performRequest(context, authToken, appCheckToken): there is no network. */
    public void m(Context context, String authToken, String appCheckToken) {
        a = new java.io.IOException("No network");
    }
}
