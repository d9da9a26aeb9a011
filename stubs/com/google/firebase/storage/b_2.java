package com.google.firebase.storage;

/**
 * Stands in for Firebase Storage's FileDownloadTask.TaskSnapshot under its shrunk name
 * (firebase-storage is not served): a finished download; no member is read.
 */
public class b_2 {
}
