/* Stand-in for Google Play Billing's BillingClientStateListener, part of the Play Billing stand-in. */
package com.android.billingclient.api;

public interface BillingClientStateListener {
    void onBillingSetupFinished(BillingResult billingResult);

    void onBillingServiceDisconnected();
}
