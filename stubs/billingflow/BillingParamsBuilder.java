package billingflow;

import billing.BillingFlowParams;
import billing.PurchaseOptions;

import java.util.ArrayList;

/** Stands in for Play Billing's BillingFlowParams.Builder (billing is not served). */
public class BillingParamsBuilder {
    public PurchaseOptions updateParams;
    public ArrayList productParamsList;

    public BillingFlowParams build() {
        return new BillingFlowParams();
    }
}
