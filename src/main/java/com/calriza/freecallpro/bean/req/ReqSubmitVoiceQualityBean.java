/*
 * Request body that rates a call's voice quality. The account's uuid and password sit alongside
 * the call's callUuid, a numeric level and a reason, all set once in the constructor.
 */
package com.calriza.freecallpro.bean.req;

import com.calriza.freecallpro.bean.BaseBean;

public class ReqSubmitVoiceQualityBean extends BaseBean {
    private String uuid;
    private String password;
    private String callUuid;
    /**
     * The constructor takes the level as it comes, with no range check.
     */
    private int level;
    private String reason;

    public ReqSubmitVoiceQualityBean(String uuid, String password, String callUuid, int level, String reason) {
        this.uuid = uuid;
        this.password = password;
        this.callUuid = callUuid;
        this.level = level;
        this.reason = reason;
    }

    public String getUuid() {
        return uuid;
    }

    public String getPassword() {
        return password;
    }

    public String getCallUuid() {
        return callUuid;
    }

    public int getLevel() {
        return level;
    }

    public String getReason() {
        return reason;
    }
}
