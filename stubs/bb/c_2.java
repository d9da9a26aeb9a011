package bb;

/** Stands in for Firebase's ComponentContainer under its shrunk name (firebase-components is not served). */
public interface c_2 {
    /** get(anInterface). */
    Object a(Class anInterface);

    /** getProvider(anInterface). */
    ob.c_2 c(Class anInterface);

    /** get(qualified). */
    Object d(qa.t_2 qualified);

    /** setOf(qualified). */
    java.util.Set f(qa.t_2 qualified);
}
