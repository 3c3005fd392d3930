/*
 * Credentials plus the joined number and its country, fixed by the constructor. phone comes before
 * iso, both Strings, so their order at each call is not checked by the compiler.
 */
package com.calriza.freecallpro.bean.req;

import com.calriza.freecallpro.bean.BaseBean;

/**
 * phone: the country code joined with the number; iso: the country of that code.
 */
public class ReqCallRateBean extends BaseBean {
    private String uuid;
    private String password;
    private String phone;
    private String iso;

    public ReqCallRateBean(String uuid, String password, String phone, String iso) {
        this.uuid = uuid;
        this.password = password;
        this.phone = phone;
        this.iso = iso;
    }

    public String getUuid() {
        return uuid;
    }

    public String getPassword() {
        return password;
    }

    public String getPhone() {
        return phone;
    }

    public String getIso() {
        return iso;
    }
}
