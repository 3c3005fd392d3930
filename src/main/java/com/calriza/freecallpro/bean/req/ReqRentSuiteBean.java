/*
 * Credentials plus an iso country value, all three set once in the constructor and exposed only
 * through getters.
 */
package com.calriza.freecallpro.bean.req;

import com.calriza.freecallpro.bean.BaseBean;

public class ReqRentSuiteBean extends BaseBean {
    private String uuid;
    private String password;
    private String iso;

    public ReqRentSuiteBean(String uuid, String password, String iso) {
        this.uuid = uuid;
        this.password = password;
        this.iso = iso;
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
}
