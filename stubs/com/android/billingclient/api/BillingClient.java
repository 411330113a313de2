/*
 * Stand-in for Google Play Billing's client, part of the Play Billing stand-in (billing services are
 * not rebuilt here). It sells from the in-memory BillingStore, which answers every purchase unpaid
 * unless a test's own call says otherwise. A purchase flow's result reaches the purchases listener
 * on the main thread, as the player's answer would.
 */
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Collections;

public class BillingClient {
    private final PurchasesUpdatedListener purchasesListener;
    private boolean ready;

    private BillingClient(PurchasesUpdatedListener purchasesListener) {
        this.purchasesListener = purchasesListener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public void startConnection(BillingClientStateListener listener) {
        // Setup finishes synchronously here, whereas the real client binds to the Play service and
        // reports setup later.
        ready = true;
        listener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK, ""));
    }

    public boolean isReady() {
        return ready;
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener listener) {
        // Answered at once from BillingStore, whereas the real query is asynchronous.
        listener.onSkuDetailsResponse(new BillingResult(BillingResponseCode.OK, ""), BillingStore.query(params));
    }

    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        final Purchase purchase = BillingStore.takeNextPurchase(params.getSku());
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                if (purchase == null) {
                    purchasesListener.onPurchasesUpdated(
                            new BillingResult(BillingResponseCode.USER_CANCELED, "unpaid"), null);
                } else {
                    purchasesListener.onPurchasesUpdated(new BillingResult(BillingResponseCode.OK, ""),
                            Collections.singletonList(purchase));
                }
            }
        });
        return new BillingResult(BillingResponseCode.OK, "");
    }

    public void consumeAsync(ConsumeParams params, ConsumeResponseListener listener) {
        String token = params.getPurchaseToken();
        if (BillingStore.consume(token)) {
            listener.onConsumeResponse(new BillingResult(BillingResponseCode.OK, ""), token);
        } else {
            listener.onConsumeResponse(new BillingResult(BillingResponseCode.ITEM_NOT_OWNED, "not owned"), token);
        }
    }

    public static class Builder {
        private PurchasesUpdatedListener listener;

        public Builder enablePendingPurchases() {
            return this;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * No checks here, whereas the real build throws without a listener or an
         * enablePendingPurchases call.
         */
        public BillingClient build() {
            return new BillingClient(listener);
        }
    }

    public static class BillingResponseCode {
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int ITEM_NOT_OWNED = 8;
    }

    public static class SkuType {
        public static final String INAPP = "inapp";
    }
}
