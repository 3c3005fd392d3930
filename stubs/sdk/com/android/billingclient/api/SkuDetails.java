/*
 * Stand-in for the Google Play Billing Library, which is not served here: a product as the store
 * lists it. The stand-in store knows no prices: the price text is empty (the app then shows its
 * own) and the currency is that of the device's locale.
 */
package com.android.billingclient.api;

public class SkuDetails {
    private final String sku;
    private final String priceCurrencyCode;

    SkuDetails(String sku, String priceCurrencyCode) {
        this.sku = sku;
        this.priceCurrencyCode = priceCurrencyCode;
    }

    public String getSku() {
        return sku;
    }

    public String getPrice() {
        return "";
    }

    public String getPriceCurrencyCode() {
        return priceCurrencyCode;
    }
}
