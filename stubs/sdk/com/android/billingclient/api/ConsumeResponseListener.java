/*
 * Stand-in for the Google Play Billing Library, which is not served here: hears the answer to a
 * consume call.
 */
package com.android.billingclient.api;

public interface ConsumeResponseListener {

    void onConsumeResponse(BillingResult billingResult, String purchaseToken);
}
