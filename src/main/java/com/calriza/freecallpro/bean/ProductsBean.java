/*
 * Mixes account values kept as text (id, name, points, price) with the store's SkuDetails object
 * and the store-supplied priceStr and currency. Nothing here converts between price and priceStr
 * or keeps them in step, so each setter changes only its own field.
 */
package com.calriza.freecallpro.bean;

import com.android.billingclient.api.SkuDetails;

/**
 * A points package of the account; priceStr, currency and skuDetails come from the store.
 */
public class ProductsBean extends BaseBean {
    private String id;
    private String name;
    private String points;
    /**
     * Kept as a String, not a number, so arithmetic on it needs parsing by the caller, and an
     * unset price is null.
     */
    private String price;
    private String priceStr;
    private String currency;
    /**
     * Held as the SkuDetails reference itself, not as copied fields. It stays null until the
     * caller sets it, so code reading store data from it must check for null.
     */
    private SkuDetails skuDetails;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPoints() {
        return points;
    }

    public void setPoints(String points) {
        this.points = points;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getPriceStr() {
        return priceStr;
    }

    public void setPriceStr(String priceStr) {
        this.priceStr = priceStr;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public SkuDetails getSkuDetails() {
        return skuDetails;
    }

    public void setSkuDetails(SkuDetails skuDetails) {
        this.skuDetails = skuDetails;
    }
}
