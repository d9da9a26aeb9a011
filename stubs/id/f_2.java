package id;

import kotlin.ranges.IntProgression;

/** Stands in for kotlin's IntRange under its shrunk name, built on kotlin's IntProgression. */
public class f_2 extends IntProgression {
    /** EMPTY. */
    public static final f_2 d = new f_2(1, 0, 1);

    public f_2(int first, int last, int step) {
        super(first, last, step);
    }
}
