package y5;

/** Stands in for Firebase data transport's Event under its shrunk name: a payload and its priority. */
public final class a_2 {
    public a_2(Object payload, c_2 priority) {
    }
}
