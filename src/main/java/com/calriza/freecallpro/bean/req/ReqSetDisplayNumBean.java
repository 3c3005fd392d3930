/*
 * The account fields in the order uuid, sip, password, platform, followed by an int num. Since num
 * is a primitive it can never be null, unlike the four Strings, and nothing here limits its range.
 */
package com.calriza.freecallpro.bean.req;

import com.calriza.freecallpro.bean.BaseBean;

public class ReqSetDisplayNumBean extends BaseBean {
    private String uuid;
    private String sip;
    private String password;
    private String platform;
    private int num;

    public ReqSetDisplayNumBean(String uuid, String sip, String password, String platform, int num) {
        this.uuid = uuid;
        this.sip = sip;
        this.password = password;
        this.platform = platform;
        this.num = num;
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

    public int getNum() {
        return num;
    }
}
