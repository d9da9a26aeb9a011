package results;

/** Stands in for androidx.activity.result.ActivityResultRegistry.CallbackAndContract (mCallback). */
public class ResultEntry {
    public ResultCallback callback;
}
