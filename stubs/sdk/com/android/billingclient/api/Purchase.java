/*
 * Stand-in for the Google Play Billing Library, which is not served here: a completed purchase:
 * its products and its token.
 */
package com.android.billingclient.api;

import java.util.ArrayList;

public class Purchase {
    private final ArrayList<String> skus;
    private final String purchaseToken;

    Purchase(ArrayList<String> skus, String purchaseToken) {
        this.skus = skus;
        this.purchaseToken = purchaseToken;
    }

    public ArrayList<String> getSkus() {
        return skus;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }
}
