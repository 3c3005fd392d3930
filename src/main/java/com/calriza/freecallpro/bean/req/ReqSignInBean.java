/*
 * Sends the credentials with the app's versionName and versionCode. versionCode is held as a
 * String, not a number, so callers turn it into text before building the bean.
 */
package com.calriza.freecallpro.bean.req;

import com.calriza.freecallpro.bean.BaseBean;

public class ReqSignInBean extends BaseBean {
    private String uuid;
    private String password;
    private String versionName;
    private String versionCode;

    public ReqSignInBean(String uuid, String password, String versionName, String versionCode) {
        this.uuid = uuid;
        this.password = password;
        this.versionName = versionName;
        this.versionCode = versionCode;
    }

    public String getUuid() {
        return uuid;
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
