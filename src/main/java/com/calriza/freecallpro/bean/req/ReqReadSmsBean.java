/*
 * Carries the credentials and one smsIds string. The bean does no joining or splitting of ids
 * itself, so callers must build that string before calling the constructor.
 */
package com.calriza.freecallpro.bean.req;

import com.calriza.freecallpro.bean.BaseBean;

/**
 * smsIds: the ids of the read messages, joined with commas.
 */
public class ReqReadSmsBean extends BaseBean {
    private String uuid;
    private String password;
    private String smsIds;

    public ReqReadSmsBean(String uuid, String password, String smsIds) {
        this.uuid = uuid;
        this.password = password;
        this.smsIds = smsIds;
    }

    public String getUuid() {
        return uuid;
    }

    public String getPassword() {
        return password;
    }

    public String getSmsIds() {
        return smsIds;
    }
}
