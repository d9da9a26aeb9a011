package y9;

/** Stands in for Guava's RegularImmutableList under its shrunk name, as media3 passes it. */
public final class u1_2 {
    /** EMPTY. */
    public static final u1_2 e = new u1_2();
}
