package z1;

/** Stands in for an unidentified media3 class under its shrunk name (only a parameter type here). */
public final class i_2 {
}
