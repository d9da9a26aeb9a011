package com.google.firebase.storage;

/**
 * Stands in for Firebase Storage's UploadTask.TaskSnapshot under its shrunk name
 * (firebase-storage is not served): a finished upload (StorageReference.putFile).
 */
public class w_2 {
    /** The metadata of the uploaded object. */
    public i_2 b;
}
