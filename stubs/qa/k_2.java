package qa;

/** Stands in for Firebase's Dependency under its shrunk name (firebase-components is not served). */
public final class k_2 {
    private k_2(Class anInterface) {
    }

    /** required(anInterface). */
    public static k_2 b(Class anInterface) {
        return new k_2(anInterface);
    }
}
