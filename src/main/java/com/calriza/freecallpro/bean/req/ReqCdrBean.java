/*
 * Names one call by callId together with the account credentials. The three Strings are set once
 * in the constructor and only read afterwards.
 */
package com.calriza.freecallpro.bean.req;

import com.calriza.freecallpro.bean.BaseBean;

public class ReqCdrBean extends BaseBean {
    private String uuid;
    private String password;
    private String callId;

    public ReqCdrBean(String uuid, String password, String callId) {
        this.uuid = uuid;
        this.password = password;
        this.callId = callId;
    }

    public String getUuid() {
        return uuid;
    }

    public String getPassword() {
        return password;
    }

    public String getCallId() {
        return callId;
    }
}
