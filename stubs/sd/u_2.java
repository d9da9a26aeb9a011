package sd;

import kotlinx.coroutines.internal.Segment;

/** Stands in for kotlinx-coroutines' Segment under its shrunk name. */
public abstract class u_2 extends Segment<u_2> {
    public u_2(long id, u_2 prev, int pointers) {
        super(id, prev, pointers);
    }
}
