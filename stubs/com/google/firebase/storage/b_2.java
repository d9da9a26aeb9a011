package com.google.firebase.storage;

/**
 * Stands in for Firebase Storage's FileDownloadTask.TaskSnapshot under its shrunk name
 * (firebase-storage is not served). The download stand-in never succeeds, so none is made.
 */
public class b_2 {
}
