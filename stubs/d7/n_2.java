package d7;

/** Stands in for Guava's MoreObjects.ToStringHelper.ValueHolder under its shrunk name. */
public final class n_2 {
    /** value. */
    public Object b;
    /** next. */
    public n_2 c;
}
