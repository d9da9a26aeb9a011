package com.google.firebase.storage;

import android.net.Uri;

/**
 * Stands in for Firebase Storage's StorageReference (firebase-storage is not served; shrunk name
 * j_2 in the library code that the app merged).
 */
public class StorageReference {
    /** The storage it belongs to. */
    public final FirebaseStorage b;

    public StorageReference(FirebaseStorage storage) {
        this.b = storage;
    }

    /** The storage URI of the object: none, as there is no bucket here. */
    public Uri a() {
        return null;
    }
}
