/*
 * Stand-in for the Google Play Billing Library, which is not served here: hears whether the
 * connection to the store is set up.
 */
package com.android.billingclient.api;

public interface BillingClientStateListener {

    void onBillingSetupFinished(BillingResult billingResult);

    void onBillingServiceDisconnected();
}
