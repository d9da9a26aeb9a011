package inject;

/** Stands in for Dagger's Provider as data transport's generated code uses it (transport-runtime is not in the build). */
public interface ValueProvider {
    Object get();
}
