/*
 * Stand-in for the Play Store's side of billing, part of the Play Billing stand-in: a small
 * in-memory store. It lists what its user puts in it (nothing by default) and answers every
 * purchase flow unpaid. Only a test's own call to completeNextFlowAs makes the next flow a
 * purchase; no start, setting or example calls it.
 */
package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class BillingStore {
    private static final Map<String, SkuDetails> listed = new LinkedHashMap<>();
    private static final Set<String> unconsumedTokens = new HashSet<>();
    private static int nextPurchaseState;
    private static int purchaseCount;

    private BillingStore() {
    }

    /** Lists a product of the given type (BillingClient.SkuType) at the given price. */
    public static synchronized void list(String skuType, String sku, String price) {
        listed.put(sku, new SkuDetails(sku, skuType, price));
    }

    /** Makes the next purchase flow complete as a purchase in the given Purchase.PurchaseState. */
    public static synchronized void completeNextFlowAs(int purchaseState) {
        nextPurchaseState = purchaseState;
    }

    /** Empties the store and returns it to answering unpaid. */
    public static synchronized void clear() {
        listed.clear();
        unconsumedTokens.clear();
        nextPurchaseState = 0;
    }

    static synchronized List<SkuDetails> query(SkuDetailsParams params) {
        List<SkuDetails> found = new ArrayList<>();
        for (String sku : params.getSkusList()) {
            SkuDetails details = listed.get(sku);
            if (details != null && details.getType().equals(params.getSkuType())) {
                found.add(details);
            }
        }
        return found;
    }

    /** The purchase the next flow completes with, or null when it is unpaid. */
    static synchronized Purchase takeNextPurchase(String sku) {
        if (nextPurchaseState == 0) {
            return null;
        }
        purchaseCount++;
        Purchase purchase = new Purchase(sku, "stand-in-token-" + purchaseCount,
                "GPA.stand-in-" + purchaseCount, nextPurchaseState);
        nextPurchaseState = 0;
        unconsumedTokens.add(purchase.getPurchaseToken());
        return purchase;
    }

    static synchronized boolean consume(String purchaseToken) {
        return unconsumedTokens.remove(purchaseToken);
    }
}
