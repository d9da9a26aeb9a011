package com.google.firebase.storage;

import java.io.File;

/**
 * Stands in for Firebase Storage's FirebaseStorage (firebase-storage is not served): a small local
 * replacement of the storage bucket. Each object is a file below one local folder, named by the
 * system property "storage.root" (by default "alarmclock-storage" in the temp folder); a
 * reference's path, such as users/<uid>/<name>, is the file's path below that folder. Shrunk name
 * e_2 in the library code that the app merged.
 */
public class FirebaseStorage {
    /** The Firebase app. */
    public final da.h_2 a = new da.h_2();
    /** The retry time limit for operations, in milliseconds. */
    public long f = 600000;
    /** The folder that holds the bucket's objects. */
    public final File root = new File(System.getProperty("storage.root",
            new File(System.getProperty("java.io.tmpdir"), "alarmclock-storage").getPath()));

    public static FirebaseStorage getInstance() {
        return new FirebaseStorage();
    }

    /** getReference(path). */
    public StorageReference e(String path) {
        StorageReference reference = new StorageReference(this);
        reference.path = path;
        return reference;
    }

    /** The auth token provider: none, as the local bucket asks for no token. */
    public pa.a_2 b() {
        return null;
    }

    /** The App Check token provider: none. */
    public na.a_2 a() {
        return null;
    }
}
