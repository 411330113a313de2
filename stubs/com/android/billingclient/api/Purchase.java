/* Stand-in for Google Play Billing's Purchase, part of the Play Billing stand-in. */
package com.android.billingclient.api;

public class Purchase {
    private final String sku;
    private final String purchaseToken;
    private final String orderId;
    private final int purchaseState;

    Purchase(String sku, String purchaseToken, String orderId, int purchaseState) {
        this.sku = sku;
        this.purchaseToken = purchaseToken;
        this.orderId = orderId;
        this.purchaseState = purchaseState;
    }

    public int getPurchaseState() {
        return purchaseState;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public String getSku() {
        return sku;
    }

    /**
     * Always empty here, whereas the real Purchase returns the payload from its purchase JSON.
     */
    public String getDeveloperPayload() {
        return "";
    }

    public String getOrderId() {
        return orderId;
    }

    public static class PurchaseState {
        public static final int PURCHASED = 1;
        public static final int PENDING = 2;
    }
}
