package fa;

/** Stands in for Firebase's LibraryVersionComponent.VersionExtractor under its shrunk name. */
public interface b_2 {
    /** extract(context). */
    String a(Object context);
}
