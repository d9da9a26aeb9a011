package nd;

/** Stands in for kotlinx-coroutines' Active state marker under its shrunk name (private to the library). */
public final class b_2 {
    /** INSTANCE. */
    public static final b_2 a = new b_2();
}
