package com.calriza.freecallpro.bean.req;

import com.calriza.freecallpro.bean.BaseBean;

/**
 * The uuid and password that most calls send; iso is added by the calls that ask by country.
 */
public class AuthenticationBean extends BaseBean {
    private String uuid;
    private String password;
    private String iso;

    public AuthenticationBean(String uuid, String password) {
        this.uuid = uuid;
        this.password = password;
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

    public void setIso(String iso) {
        this.iso = iso;
    }
}
