package qa;

/** Stands in for Firebase's ComponentFactory under its shrunk name (firebase-components is not served). */
public interface e_2 {
    /** create(container). */
    Object l(bb.c_2 container);
}
