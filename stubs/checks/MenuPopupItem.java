package checks;

import kotlin.jvm.internal.Intrinsics;

/** Stands in for kotlin-stdlib's Intrinsics under a shrunk name (app.iter.IterablesKt's parameter check). */
public final class MenuPopupItem {
    public static void checkParameterNotNull(Object value, String name) {
        Intrinsics.checkNotNullParameter(value, name);
    }
}
