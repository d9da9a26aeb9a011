package e8;

import androidx.media3.common.util.Assertions;

/** Stands in for media3's Assertions under its shrunk name. */
public final class f_2 {
    /** checkState. */
    public static void g(boolean expression) {
        Assertions.checkState(expression);
    }
}
