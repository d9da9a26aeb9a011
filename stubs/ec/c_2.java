package ec;

import android.content.Context;
import android.net.Uri;

import java.io.IOException;

/**
 * Stands in for Firebase Storage's NetworkRequest under its shrunk name (firebase-storage is not
 * served). A request is carried out on the local bucket of the FirebaseStorage stand-in, and ends
 * with an HTTP result code or an exception.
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

    /** performRequest(context, authToken, appCheckToken). */
    public void m(Context context, String authToken, String appCheckToken) {
        try {
            e = send();
        } catch (IOException ex) {
            a = ex;
        }
    }

    /** Carries the request out on the local bucket, and gives its HTTP result code. */
    protected abstract int send() throws IOException;
}
