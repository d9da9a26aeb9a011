package wrappers;

/** Stands in for the library holder of the callback that PendingTask kind 5 calls. */
public class ResultWrapper {
    public Object callback;
}
