/*
 * Carries a phone number and its country code as separate fields, beside uuid, sip, password and
 * platform. All six are Strings given to the constructor in declared order, and there are no
 * setters.
 */
package com.calriza.freecallpro.bean.req;

import com.calriza.freecallpro.bean.BaseBean;

public class ReqSetPhoneBean extends BaseBean {
    private String uuid;
    private String sip;
    private String password;
    private String platform;
    private String phoneNumber;
    /**
     * Stored apart from phoneNumber. Nothing here joins the two or checks that they agree.
     */
    private String countryCode;

    public ReqSetPhoneBean(String uuid, String sip, String password, String platform, String phoneNumber, String countryCode) {
        this.uuid = uuid;
        this.sip = sip;
        this.password = password;
        this.platform = platform;
        this.phoneNumber = phoneNumber;
        this.countryCode = countryCode;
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

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getCountryCode() {
        return countryCode;
    }
}
