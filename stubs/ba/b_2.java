package ba;

import java.util.AbstractList;
import java.util.RandomAccess;

/**
 * Stands in for Guava's Ints.IntArrayAsList under its shrunk name (private to Guava): a list view
 * of the ints of array a from index b to c.
 */
public final class b_2 extends AbstractList<Integer> implements RandomAccess {
    public final int[] a;
    public final int b;
    public final int c;

    public b_2(int[] array, int start, int end) {
        a = array;
        b = start;
        c = end;
    }

    @Override
    public Integer get(int index) {
        return a[b + index];
    }

    @Override
    public int size() {
        return c - b;
    }
}
