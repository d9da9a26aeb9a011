package intents;

import android.content.Intent;

/** Stands in for a library callback that PendingTask kind 8 hands a result code and Intent to. */
public interface IntentCallback {
    void onIntent(int code, Intent intent);
}
