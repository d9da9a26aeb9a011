package results;

/** Stands in for androidx.activity.result.ActivityResultCallback. */
public interface ResultCallback {

    /** onActivityResult */
    void onResult(Object result);
}
