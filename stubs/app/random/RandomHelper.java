package app.random;

/** Stands in for kotlin-stdlib's PlatformImplementations under its shrunk name. */
public class RandomHelper {
}
