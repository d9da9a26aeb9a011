package z1;

/** Stands in for an unidentified media3 class under its shrunk name: it holds the two values it is made of. */
public final class o_2 implements i2.p_2 {
    public final l_2 a;
    public final i_2 b;

    public o_2(l_2 first, i_2 second) {
        a = first;
        b = second;
    }
}
