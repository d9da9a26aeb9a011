package ca;

/**
 * Stands in for a Guava FutureCallback under its shrunk name, as Futures' callback runner calls
 * it: c is onFailure, l is onSuccess.
 */
public interface b_2 {
    void c(Throwable t);

    void l();
}
