package la;

import android.content.Context;

/**
 * Stands in for an R8-merged Firebase provider lambda under its shrunk name; kind 1, the only one
 * callers make, is DefaultHeartBeatController's storage provider (a new HeartBeatInfoStorage for the
 * context and persistence key).
 */
public final class e_2 implements ob.c_2 {
    private final Context context;
    private final String persistenceKey;

    public e_2(Context context, String persistenceKey, int kind) {
        this.context = context;
        this.persistenceKey = persistenceKey;
    }

    @Override
    public Object get() {
        return new alarm.scheduling.h_2(context, persistenceKey);
    }
}
