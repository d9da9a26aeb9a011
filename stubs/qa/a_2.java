package qa;

/**
 * Stands in for an R8-merged lambda class of firebase-components under its shrunk name; kind 0 is
 * the factory of Component.of(value), which gives the value.
 */
public final class a_2 implements e_2 {
    private final Object value;

    public a_2(Object value, int kind) {
        this.value = value;
    }

    @Override
    public Object l(bb.c_2 container) {
        return value;
    }
}
