package base;

/** The outcome of a purchase restore on the remove-ads screen: the activity, and whether anything was restored. */
public final class RestorePurchaseResult {
    /** The RemoveAdsActivity. */
    public final Object activity;
    public final boolean restored;

    public RestorePurchaseResult(Object activity, boolean restored) {
        this.activity = activity;
        this.restored = restored;
    }
}
