package com.google.firebase.storage;

import android.app.Activity;
import android.net.Uri;

import com.google.android.gms.tasks.OnFailureListener;

import java.io.IOException;
import java.util.concurrent.Executor;

/**
 * Stands in for Firebase Storage's FileDownloadTask (firebase-storage is not served). There is no
 * network: once started (k()), the download fails, and its failure listeners are called with
 * a storage exception; success listeners are never called.
 */
public class FileDownloadTask {
    /** The success listeners. */
    public final Listeners b = new Listeners();
    /** The failure listeners. */
    public final Listeners c = new Listeners();
    private Exception failure;

    public FileDownloadTask(StorageReference reference, Uri destination) {
    }

    /** Whether the task may move to the given state. */
    public boolean i(int state) {
        return failure == null;
    }

    /** Runs the download: it fails at once. */
    public void k() {
        failure = h_2.b(new IOException("No network"), 0);
        c.fail();
    }

    /** A listener list of the task (a success or a failure list). */
    public final class Listeners {
        private Object listener;

        /** Adds a listener; a failure listener added after the failure is called at once. */
        public void a(Activity activity, Executor executor, Object listener) {
            this.listener = listener;
            if (failure != null) {
                fail();
            }
        }

        private void fail() {
            if (this == c && listener instanceof OnFailureListener) {
                ((OnFailureListener) listener).onFailure(failure);
            }
        }
    }
}
