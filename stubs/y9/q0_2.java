package y9;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Stands in for Guava's ImmutableList under its shrunk name (its constructors are Guava's own):
 * a list that cannot be changed.
 */
public class q0_2<E> extends AbstractList<E> {
    private final List<E> elements;

    public q0_2(Collection<? extends E> elements) {
        this.elements = new ArrayList<>(elements);
    }

    @Override
    public E get(int index) {
        return elements.get(index);
    }

    @Override
    public int size() {
        return elements.size();
    }
}
