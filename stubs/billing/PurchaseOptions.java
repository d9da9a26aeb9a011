package billing;

/** Stands in for Play Billing's BillingFlowParams.SubscriptionUpdateParams (billing is not served). */
public class PurchaseOptions {
    public boolean enabled;
}
