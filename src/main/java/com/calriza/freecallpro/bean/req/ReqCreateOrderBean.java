/*
 * Describes one order: productId, amount and currency, plus the account's uuid, sip, password and
 * platform. All are given to the constructor in the declared order and never changed afterwards.
 */
package com.calriza.freecallpro.bean.req;

import com.calriza.freecallpro.bean.BaseBean;

public class ReqCreateOrderBean extends BaseBean {
    private String uuid;
    private String sip;
    private String password;
    private String platform;
    private String productId;
    /**
     * A boxed Double, so unlike a primitive it stays null when the caller passes null. With six
     * String parameters around it, argument order at the call site is easy to get wrong.
     */
    private Double amount;
    private String currency;

    public ReqCreateOrderBean(String uuid, String sip, String password, String platform, String productId, Double amount, String currency) {
        this.uuid = uuid;
        this.sip = sip;
        this.password = password;
        this.platform = platform;
        this.productId = productId;
        this.amount = amount;
        this.currency = currency;
    }

    public String getUuid() {
        return uuid;
    }

    public String getSip() {
        return sip;
    }

    public String getPassword() {
        return password;
    }

    public String getPlatform() {
        return platform;
    }

    public String getProductId() {
        return productId;
    }

    public Double getAmount() {
        return amount;
    }

    public String getCurrency() {
        return currency;
    }
}
