package yd;

import com.google.android.gms.common.internal.Preconditions;

/**
 * Stands in for an R8-merged static holder under a shrunk name; p and m are play-services-basement's
 * Preconditions.checkNotNull and checkNotEmpty.
 */
public final class k_2 {
    public static Object p(Object reference) {
        return Preconditions.checkNotNull(reference);
    }

    public static String m(Object errorMessage, String string) {
        return Preconditions.checkNotEmpty(string, errorMessage);
    }
}
