package com.google.firebase.storage;

import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Stands in for Firebase Storage's StorageReference (firebase-storage is not served; shrunk name
 * j_2 in the library code that the app merged): an object of the local bucket (see
 * FirebaseStorage), or the folder of objects below its path.
 */
public class StorageReference {
    /** The storage it belongs to. */
    public final FirebaseStorage b;

    /** The object's path in the bucket, as given to getReference. */
    public String path = "";

    public StorageReference(FirebaseStorage storage) {
        this.b = storage;
    }

    public String getPath() {
        return path;
    }

    /** The object's file in the local bucket. */
    public File file() {
        return new File(b.root, path);
    }

    /** The storage URI of the object: its file in the local bucket. */
    public Uri a() {
        return Uri.fromFile(file());
    }

    /**
     * putFile(uri): copies the local file into the bucket. The snapshot holds the object's
     * metadata: its path, the time of the upload and the MD5 hash of its bytes.
     */
    public Task<w_2> putFile(Uri uri) {
        try {
            File object = file();
            object.getParentFile().mkdirs();
            Files.copy(new File(uri.getPath()).toPath(), object.toPath(), StandardCopyOption.REPLACE_EXISTING);
            w_2 snapshot = new w_2();
            snapshot.b = new i_2();
            snapshot.b.a = path;
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
            format.setTimeZone(TimeZone.getTimeZone("UTC"));
            snapshot.b.c = format.format(new Date(object.lastModified()));
            snapshot.b.b = new i_2.Value();
            snapshot.b.b.b = Base64.getEncoder().encodeToString(MessageDigest.getInstance("MD5").digest(Files.readAllBytes(object.toPath())));
            return Tasks.forResult(snapshot);
        } catch (IOException | NoSuchAlgorithmException e) {
            return Tasks.forException(h_2.b(e, 0));
        }
    }

    /** listAll(): the objects right below this path, in the order of their names. */
    public Task<ListResult> listAll() {
        List<StorageReference> items = new ArrayList<>();
        File[] files = file().listFiles();
        if (files != null) {
            Arrays.sort(files);
            for (File file : files) {
                if (file.isFile()) {
                    items.add(b.e(path + "/" + file.getName()));
                }
            }
        }
        return Tasks.forResult(new ListResult(items));
    }
}
