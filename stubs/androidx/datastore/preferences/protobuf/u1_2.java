package androidx.datastore.preferences.protobuf;

import java.util.Iterator;

import app.iter.FilteringIterable;

/**
 * Stands in for kotlin-stdlib's TransformingSequence iterator under the shrunk name R8 gave it: each
 * element of the source sequence, through the transform.
 */
public final class u1_2 implements Iterator {
    private final Iterator source;
    private final FilteringIterable sequence;

    public u1_2(FilteringIterable sequence) {
        this.sequence = sequence;
        this.source = sequence.source.iterator();
    }

    @Override
    public boolean hasNext() {
        return source.hasNext();
    }

    @Override
    public Object next() {
        return sequence.transform.invoke(source.next());
    }
}
