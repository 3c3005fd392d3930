/*
 * Carries one store purchase, productId, purchaseToken and orderId, together with the account's
 * uuid and password. All five constructor parameters are Strings, so swapping two of them still
 * compiles. Keep the declared order at every call site.
 */
package com.calriza.freecallpro.bean.req;

import com.calriza.freecallpro.bean.BaseBean;

public class ReqBuyVerificationBean extends BaseBean {
    private String uuid;
    private String password;
    private String productId;
    private String purchaseToken;
    private String orderId;

    public ReqBuyVerificationBean(String uuid, String password, String productId, String purchaseToken, String orderId) {
        this.uuid = uuid;
        this.password = password;
        this.productId = productId;
        this.purchaseToken = purchaseToken;
        this.orderId = orderId;
    }

    public String getUuid() {
        return uuid;
    }

    public String getPassword() {
        return password;
    }

    public String getProductId() {
        return productId;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public String getOrderId() {
        return orderId;
    }
}
