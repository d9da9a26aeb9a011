package billingparams;

/** Stands in for Play Billing's BillingFlowParams.ProductDetailsParams.Builder (billing is not served). */
public class ProductParamsBuilder {
    /** The product details, a billing.ProductDetails. */
    public Object productDetails;
    /** The offer token, a String. */
    public Object offerToken;

    public ProductParamsBuilder(Object marker) {
    }
}
