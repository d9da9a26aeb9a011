/*
 * Keeps a source sequence and a mapper, and returns a new u1_2 built from itself on every iterator
 * call, so no element is read at construction.
 */
package app.iter;

import androidx.datastore.preferences.protobuf.u1_2;

import func.Mapper;

import java.util.Iterator;

import mapping.ValueMapper;

import seq.SourceSequence;

public final class FilteringIterable implements ElementSequence {
    public final ElementSequence source;
    public final Mapper transform;

    public FilteringIterable(SourceSequence sourceSequence, ValueMapper valueMapper) {
        this.source = sourceSequence;
        this.transform = valueMapper;
    }

    @Override
    public final Iterator iterator() {
        return new u1_2(this);
    }
}
