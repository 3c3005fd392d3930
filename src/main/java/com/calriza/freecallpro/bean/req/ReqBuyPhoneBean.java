/*
 * Request body with the credentials, a country iso, the chosen phone number and a suite id. There
 * are no setters, so every value is fixed by the constructor.
 */
package com.calriza.freecallpro.bean.req;

import com.calriza.freecallpro.bean.BaseBean;

public class ReqBuyPhoneBean extends BaseBean {
    private String uuid;
    private String password;
    private String iso;
    private String phoneNumber;
    /**
     * A primitive int, so unlike the String fields it can never be null. A caller that passes 0
     * gets 0.
     */
    private int suiteId;

    public ReqBuyPhoneBean(String uuid, String password, String iso, String phoneNumber, int suiteId) {
        this.uuid = uuid;
        this.password = password;
        this.iso = iso;
        this.phoneNumber = phoneNumber;
        this.suiteId = suiteId;
    }

    public String getUuid() {
        return uuid;
    }

    public String getPassword() {
        return password;
    }

    public String getIso() {
        return iso;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public int getSuiteId() {
        return suiteId;
    }
}
