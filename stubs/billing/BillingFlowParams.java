package billing;

/** Stands in for Play Billing's BillingFlowParams (billing is not served). */
public class BillingFlowParams {
}
