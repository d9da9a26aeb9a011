package ba;

import java.util.Arrays;

/**
 * Stands in for Guava's Longs.AsciiDigits under its shrunk name (private to Guava): the digit value
 * of each ASCII character in radix 36, or -1.
 */
public final class c_2 {
    public static final byte[] a = new byte[128];

    static {
        Arrays.fill(a, (byte) -1);
        for (int i = 0; i < 10; i++) {
            a['0' + i] = (byte) i;
        }
        for (int i = 0; i < 26; i++) {
            a['A' + i] = (byte) (10 + i);
            a['a' + i] = (byte) (10 + i);
        }
    }
}
