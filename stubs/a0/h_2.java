package a0;

/**
 * Stands in for a holder of R8-synthesized outlines under its shrunk name: string building, and
 * the check R8 leaves before a call it found unreachable (the caller then throws).
 */
public final class h_2 {
    public static String z(String a, String b) {
        return a + b;
    }

    public static String k(String a, String b, String c) {
        return a + b + c;
    }

    public static StringBuilder q(String a, String b, String c) {
        return new StringBuilder().append(a).append(b).append(c);
    }

    public static void A(Object value) {
    }
}
