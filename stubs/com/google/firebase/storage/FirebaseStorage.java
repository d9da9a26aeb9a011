package com.google.firebase.storage;

/**
 * Stands in for Firebase Storage's FirebaseStorage (firebase-storage is not served). There is no
 * network and no Firebase project here: references are made, but every request fails (see
 * dc.e_2 and FileDownloadTask). Shrunk name e_2 in the library code that the app merged.
 */
public class FirebaseStorage {
    /** The Firebase app. */
    public final da.h_2 a = new da.h_2();
    /** The retry time limit for operations, in milliseconds. */
    public long f = 600000;

    public static FirebaseStorage getInstance() {
        return new FirebaseStorage();
    }

    /** getReference(path). */
    public StorageReference e(String path) {
        StorageReference reference = new StorageReference(this);
        reference.path = path;
        return reference;
    }

    /** The auth token provider: none, as there is no sign-in. */
    public pa.a_2 b() {
        return null;
    }

    /** The App Check token provider: none. */
    public na.a_2 a() {
        return null;
    }
}
