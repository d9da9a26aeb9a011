package ec;

import android.net.Uri;

/**
 * Stands in for Firebase Storage's DeleteNetworkRequest under its shrunk name (firebase-storage is
 * not served).
 */
public class a_2 extends c_2 {
    public a_2(Uri storageUri, da.h_2 app) {
    }
}
