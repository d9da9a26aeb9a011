package c8;

import com.google.android.gms.common.internal.Objects;
import com.google.common.base.Preconditions;

/**
 * Stands in for an R8-merged static holder under its shrunk name, as far as its library parts go:
 * A is play-services-basement's Objects.equal, j is Guava's Preconditions.checkArgument and n1 is
 * Guava's Hashing.smearedHash. (Its app parts are Utility's.)
 */
public final class b_2 {
    public static boolean A(Object a, Object b) {
        return Objects.equal(a, b);
    }

    public static void j(boolean expression, String errorMessageTemplate, long p1) {
        Preconditions.checkArgument(expression, errorMessageTemplate, p1);
    }

    public static int n1(Object o) {
        return (int) (0x1b873593L * Integer.rotateLeft((int) ((o == null ? 0 : o.hashCode()) * 0xcc9e2d51L), 15));
    }
}
