package com.google.firebase.storage;

/**
 * Stands in for Firebase Storage's UploadTask.TaskSnapshot under its shrunk name
 * (firebase-storage is not served). There is no upload here, so none is made.
 */
public class w_2 {
    /** The metadata of the uploaded object. */
    public i_2 b;
}
