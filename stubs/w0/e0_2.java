package w0;

/**
 * Stands in for datastore's InitializerApi under its shrunk name (datastore is not served): a is
 * updateData(transform).
 */
public interface e0_2<T> {
    Object a(Object transform);
}
