package z1;

/** Stands in for an unidentified media3 class under its shrunk name, with the constant callers name. */
public final class l_2 {
    public static final l_2 n = new l_2();
}
