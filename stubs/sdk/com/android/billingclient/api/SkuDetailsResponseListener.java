/*
 * Stand-in for the Google Play Billing Library, which is not served here: hears the answer to a
 * product details query.
 */
package com.android.billingclient.api;

import java.util.List;

public interface SkuDetailsResponseListener {

    void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList);
}
