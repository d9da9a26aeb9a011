package fragments;

/** Stands in for a library result callback that PendingTask kind 5 hands an int result to. */
public interface FragmentResultCallback {
    void onFragmentResult(int result);
}
