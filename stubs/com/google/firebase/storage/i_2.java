package com.google.firebase.storage;

/**
 * Stands in for Firebase Storage's StorageMetadata under its shrunk name (firebase-storage is not
 * served).
 */
public class i_2 {
    /** The object path. */
    public String a;
    /** The MD5 hash. */
    public Value b;
    /** The time of the last update, as the server writes it. */
    public String c;

    /** A metadata value (MetadataValue): b is the value. */
    public static class Value {
        public Object b;
    }
}
