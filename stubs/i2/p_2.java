package i2;

/** Stands in for an unidentified media3 type under its shrunk name (only a result type here). */
public interface p_2 {
}
