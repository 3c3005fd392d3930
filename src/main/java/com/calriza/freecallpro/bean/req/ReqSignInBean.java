package com.calriza.freecallpro.bean.req;

import com.calriza.freecallpro.bean.BaseBean;

public class ReqSignInBean extends BaseBean {
    private String sip;
    private String password;
    private String versionName;
    private String versionCode;

    public ReqSignInBean(String sip, String password, String versionName, String versionCode) {
        this.sip = sip;
        this.password = password;
        this.versionName = versionName;
        this.versionCode = versionCode;
    }

    public String getSip() {
        return sip;
    }

    public String getPassword() {
        return password;
    }

    public String getVersionName() {
        return versionName;
    }

    public String getVersionCode() {
        return versionCode;
    }
}
