package checks;

import kotlin.jvm.internal.Intrinsics;

/** Stands in for kotlin-stdlib's Intrinsics under a shrunk name (the left-out copies check their parameters with it). */
public final class Checks {
    public static void checkParameterNotNull(Object value, String name) {
        Intrinsics.checkNotNullParameter(value, name);
    }
}
