package billing;

import java.util.List;

/** Stands in for Play Billing's ProductDetails (billing is not served). */
public class ProductDetails {
    /** The subscription offers, null for a one-time product. */
    public List subscriptionOffers;
    private final OneTimePurchaseOfferDetails oneTimeOffer;

    /** Billing makes none here (it offers no product); a test may. */
    public ProductDetails(OneTimePurchaseOfferDetails oneTimeOffer) {
        this.oneTimeOffer = oneTimeOffer;
    }

    public OneTimePurchaseOfferDetails getOneTimeOffer() {
        return oneTimeOffer;
    }

    /** Stands in for ProductDetails.OneTimePurchaseOfferDetails. */
    public static class OneTimePurchaseOfferDetails {
        /** The formatted price. */
        public String a;
        public String offerToken;
    }
}
