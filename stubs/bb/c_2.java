package bb;

/** Stands in for Firebase's ComponentContainer under its shrunk name (firebase-components is not served). */
public interface c_2 {
    /** get(anInterface). */
    Object a(Class anInterface);
}
