/* Stand-in for Google Play Billing's BillingFlowParams, part of the Play Billing stand-in. */
package com.android.billingclient.api;

public class BillingFlowParams {
    private final SkuDetails skuDetails;

    private BillingFlowParams(SkuDetails skuDetails) {
        this.skuDetails = skuDetails;
    }

    public String getSku() {
        return skuDetails.getSku();
    }

    /** No subscription is replaced here, so there is no old product. */
    public String getOldSku() {
        return null;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        private SkuDetails skuDetails;

        public Builder setSkuDetails(SkuDetails skuDetails) {
            this.skuDetails = skuDetails;
            return this;
        }

        public BillingFlowParams build() {
            return new BillingFlowParams(skuDetails);
        }
    }
}
