package ob;

/** Stands in for Firebase's inject.Provider under its shrunk name (firebase-components is not served). */
public interface c_2 {
    Object get();
}
