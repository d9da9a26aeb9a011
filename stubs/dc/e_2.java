package dc;

import android.content.Context;

/**
 * Stands in for Firebase Storage's ExponentialBackoffSender under its shrunk name
 * (firebase-storage is not served). It sends each request once, to the local bucket of the
 * FirebaseStorage stand-in; there is nothing to retry.
 */
public class e_2 {
    private final Context context;

    public e_2(Context context, pa.a_2 authProvider, na.a_2 appCheckProvider, long retryMillis) {
        this.context = context;
    }

    /** sendWithExponentialBackoff(request, closeConnection). */
    public void b(ec.c_2 request, boolean closeConnection) {
        request.m(context, null, null);
    }
}
