package startup;

/** Stands in for androidx.emoji2.text.EmojiCompat.InitCallback (onInitialized, onFailed): emoji2 is not served. */
public abstract class ReadyCallback {

    /** onInitialized */
    public void onSuccess() {
    }

    /** onFailed */
    public void onError() {
    }
}
