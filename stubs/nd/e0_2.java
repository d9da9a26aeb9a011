package nd;

import android.content.Context;

import androidx.core.os.UserManagerCompat;

import kotlinx.coroutines.JobSupportKt;

/** Stands in for an R8-merged static holder under its shrunk name: q is kotlinx-coroutines' unboxState. */
public final class e0_2 {
    public static Object q(Object state) {
        return JobSupportKt.unboxState(state);
    }

    /** androidx.core's UserManagerCompat.isUserUnlocked, merged into the same holder. */
    public static boolean j(Context context) {
        return UserManagerCompat.isUserUnlocked(context);
    }
}
