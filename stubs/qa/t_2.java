package qa;

/** Stands in for Firebase's Qualified under its shrunk name (firebase-components is not served). */
public final class t_2 {
    public t_2(Class qualifier, Class type) {
    }

    /** unqualified(type). */
    public static t_2 a(Class type) {
        return new t_2(t_2.class, type);
    }
}
