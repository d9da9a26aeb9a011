package da;

import android.text.TextUtils;

import com.google.common.util.concurrent.Futures;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

/**
 * Stands in for an R8-merged static holder under a shrunk name: d is kotlin's addSuppressed, m is
 * Guava's Futures.getDone, w is Firebase Storage's Slashes.normalizeSlashes.
 */
public final class b_2 {
    public static void d(Throwable exception, Throwable suppressed) {
        kotlin.ExceptionsKt.addSuppressed(exception, suppressed);
    }

    public static Object m(Future future) throws ExecutionException {
        return Futures.getDone(future);
    }

    /** Drops the leading, trailing and repeated slashes of a storage path. */
    public static String w(String segment) {
        if (TextUtils.isEmpty(segment)
                || !(segment.startsWith("/") || segment.endsWith("/") || segment.contains("//"))) {
            return segment;
        }
        StringBuilder result = new StringBuilder();
        for (String part : segment.split("/", -1)) {
            if (!TextUtils.isEmpty(part)) {
                if (result.length() > 0) {
                    result.append('/');
                }
                result.append(part);
            }
        }
        return result.toString();
    }
}
