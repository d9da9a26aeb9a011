package y5;

/** Stands in for Firebase data transport's Event under its shrunk name: a payload and its priority. */
public final class a_2 {
    private final Object payload;
    private final c_2 priority;

    public a_2(Object payload, c_2 priority) {
        this.payload = payload;
        this.priority = priority;
    }
}
