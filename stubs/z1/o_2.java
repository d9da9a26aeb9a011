package z1;

/** Stands in for an unidentified media3 class under its shrunk name, made of two values. */
public final class o_2 implements i2.p_2 {
    public o_2(l_2 first, i_2 second) {
    }
}
