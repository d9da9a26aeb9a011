package com.google.firebase.storage;

import android.net.Uri;

/**
 * Stands in for Firebase Storage's StorageReference (firebase-storage is not served; shrunk name
 * j_2 in the library code that the app merged).
 */
public class StorageReference {
    /** The storage it belongs to. */
    public final FirebaseStorage b;

    /** The object's path in the bucket, as given to getReference. */
    public String path = "";

    public StorageReference(FirebaseStorage storage) {
        this.b = storage;
    }

    public String getPath() {
        return path;
    }

    /** The storage URI of the object: none, as there is no bucket here. */
    public Uri a() {
        return null;
    }
}
