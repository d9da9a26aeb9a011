package results;

import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Stands in for androidx.activity.result.ActivityResultRegistry (mRcToKey, mKeyToCallback, mLaunchedKeys,
 * mPendingResults, mParsedPendingResults, dispatchResult): the served androidx.activity (1.0.0) has no result API.
 */
public abstract class ActivityResultRegistryBase {
    public final Map<Integer, String> keyByRequestCode = new HashMap<>();
    public final Map<String, ResultEntry> entriesByKey = new HashMap<>();
    public final ArrayList<String> launchedKeys = new ArrayList<>();
    public final Bundle pendingKeys = new Bundle();
    public final Map<String, Object> pendingResults = new HashMap<>();

    /** dispatchResult */
    public abstract boolean onActivityResult(int requestCode, int resultCode, Intent data);
}
