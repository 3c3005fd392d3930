package com.calriza.freecallpro.bean.res;

import com.calriza.freecallpro.bean.BaseBean;

/**
 * The account already made for this device (deviceExist answers code 0), or code -10002.
 */
public class ResDeviceExistBean extends BaseBean {
    private String uuid;
    private String password;

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
