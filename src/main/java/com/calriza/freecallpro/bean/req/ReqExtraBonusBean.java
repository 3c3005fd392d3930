/*
 * Identifies a call by callId along with the account's uuid, sip, password and platform. The five
 * String constructor parameters follow that order, and with no setters a value can only change by
 * building a new bean.
 */
package com.calriza.freecallpro.bean.req;

import com.calriza.freecallpro.bean.BaseBean;

public class ReqExtraBonusBean extends BaseBean {
    private String uuid;
    private String sip;
    private String password;
    private String platform;
    private String callId;

    public ReqExtraBonusBean(String uuid, String sip, String password, String platform, String callId) {
        this.uuid = uuid;
        this.sip = sip;
        this.password = password;
        this.platform = platform;
        this.callId = callId;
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

    public String getCallId() {
        return callId;
    }
}
