package com.google.firebase.storage;

import android.app.Activity;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

/**
 * Stands in for Firebase Storage's FileDownloadTask (firebase-storage is not served): once started
 * (k()), it copies the object's file of the local bucket (see FirebaseStorage) to the destination.
 * Its success listeners then get a snapshot, or its failure listeners a storage exception (404 when
 * there is no such object), on the main thread unless an executor is given.
 */
public class FileDownloadTask {
    /** The success listeners. */
    public final Listeners b = new Listeners();
    /** The failure listeners. */
    public final Listeners c = new Listeners();
    private final StorageReference reference;
    private final Uri destination;
    private boolean started;
    private b_2 snapshot;
    private Exception failure;

    public FileDownloadTask(StorageReference reference, Uri destination) {
        this.reference = reference;
        this.destination = destination;
    }

    /** Whether the task may move to the given state: it starts once. */
    public boolean i(int state) {
        return !started;
    }

    /** Runs the download. */
    public void k() {
        started = true;
        try {
            File object = reference.file();
            if (!object.isFile()) {
                throw new FileNotFoundException("Object does not exist at location: " + reference.path);
            }
            Files.copy(object.toPath(), new File(destination.getPath()).toPath(), StandardCopyOption.REPLACE_EXISTING);
            snapshot = new b_2();
        } catch (IOException e) {
            failure = h_2.b(e, e instanceof FileNotFoundException ? 404 : 0);
        }
        b.deliverAll();
        c.deliverAll();
    }

    /** A listener list of the task (the success or the failure list). */
    public final class Listeners {
        private final List<Object[]> listeners = new ArrayList<>();

        /** Adds a listener; one added after the task ended is called at once. */
        public void a(Activity activity, Executor executor, Object listener) {
            Object[] entry = {executor, listener};
            listeners.add(entry);
            if (snapshot != null || failure != null) {
                deliver(entry);
            }
        }

        private void deliverAll() {
            for (Object[] entry : listeners) {
                deliver(entry);
            }
        }

        private void deliver(Object[] entry) {
            Runnable call = () -> {
                if (this == b && snapshot != null) {
                    ((OnSuccessListener) entry[1]).onSuccess(snapshot);
                } else if (this == c && failure != null) {
                    ((OnFailureListener) entry[1]).onFailure(failure);
                }
            };
            if (entry[0] != null) {
                ((Executor) entry[0]).execute(call);
            } else {
                new Handler(Looper.getMainLooper()).post(call);
            }
        }
    }
}
