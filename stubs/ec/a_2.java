package ec;

import android.net.Uri;

import java.io.File;

/**
 * Stands in for Firebase Storage's DeleteNetworkRequest under its shrunk name (firebase-storage is
 * not served): it deletes the object's file from the local bucket (404 when there is none).
 */
public class a_2 extends c_2 {
    private final Uri storageUri;

    public a_2(Uri storageUri, da.h_2 app) {
        this.storageUri = storageUri;
    }

    @Override
    protected int send() {
        return new File(storageUri.getPath()).delete() ? 204 : 404;
    }
}
