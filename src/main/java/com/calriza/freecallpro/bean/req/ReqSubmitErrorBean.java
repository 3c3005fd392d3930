/*
 * Request body that reports a call error. The account's uuid and password sit alongside callId,
 * code and remarks, all fixed in the constructor and only read afterwards.
 */
package com.calriza.freecallpro.bean.req;

import com.calriza.freecallpro.bean.BaseBean;

public class ReqSubmitErrorBean extends BaseBean {
    private String uuid;
    private String password;
    private String callId;
    /**
     * The error code is text here, so numeric and non-numeric codes both pass through unchanged.
     */
    private String code;
    private String remarks;

    public ReqSubmitErrorBean(String uuid, String password, String callId, String code, String remarks) {
        this.uuid = uuid;
        this.password = password;
        this.callId = callId;
        this.code = code;
        this.remarks = remarks;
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

    public String getCode() {
        return code;
    }

    public String getRemarks() {
        return remarks;
    }
}
