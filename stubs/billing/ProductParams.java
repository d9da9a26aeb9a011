package billing;

import billingparams.ProductParamsBuilder;

/** Stands in for Play Billing's BillingFlowParams.ProductDetailsParams (billing is not served). */
public class ProductParams {
    public ProductParams(ProductParamsBuilder builder) {
    }
}
