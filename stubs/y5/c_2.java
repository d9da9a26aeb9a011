package y5;

/** Stands in for Firebase data transport's Priority under its shrunk name. */
public enum c_2 {
    HIGHEST
}
