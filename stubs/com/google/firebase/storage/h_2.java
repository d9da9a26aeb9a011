package com.google.firebase.storage;

/**
 * Stands in for Firebase Storage's StorageException under its shrunk name (firebase-storage is
 * not served).
 */
public class h_2 extends Exception {
    /** The HTTP result code, 0 when the request got none. */
    public final int httpResultCode;

    public h_2(Exception cause, int httpResultCode) {
        super(cause);
        this.httpResultCode = httpResultCode;
    }

    /** fromExceptionAndHttpCode. */
    public static h_2 b(Exception cause, int httpResultCode) {
        return new h_2(cause, httpResultCode);
    }
}
