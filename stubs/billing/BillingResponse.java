package billing;

/** Stands in for Play Billing's BillingResult (billing is not served). */
public class BillingResponse {
    public int responseCode;
}
