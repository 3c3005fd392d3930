/*
 * Names one phoneNumber alongside the credentials. Fields are set once by the constructor, in
 * uuid, password, phoneNumber order, and have no setters.
 */
package com.calriza.freecallpro.bean.req;

import com.calriza.freecallpro.bean.BaseBean;

public class ReqReleaseNumberBean extends BaseBean {
    private String uuid;
    private String password;
    private String phoneNumber;

    public ReqReleaseNumberBean(String uuid, String password, String phoneNumber) {
        this.uuid = uuid;
        this.password = password;
        this.phoneNumber = phoneNumber;
    }

    public String getUuid() {
        return uuid;
    }

    public String getPassword() {
        return password;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }
}
