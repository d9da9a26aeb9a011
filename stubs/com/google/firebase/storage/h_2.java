package com.google.firebase.storage;

/**
 * Stands in for Firebase Storage's StorageException under its shrunk name (firebase-storage is
 * not served).
 */
public class h_2 extends Exception {
    public h_2(Exception cause, int httpResultCode) {
        super(cause);
    }

    /** fromExceptionAndHttpCode. */
    public static h_2 b(Exception cause, int httpResultCode) {
        return new h_2(cause, httpResultCode);
    }
}
