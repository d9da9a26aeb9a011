package nd;

/**
 * Stands in for kotlinx-coroutines' CompletedContinuation under its shrunk name (private to the
 * library), as far as callers read it.
 */
public final class u_2 {
    /** idempotentResume. */
    public Object d;
}
