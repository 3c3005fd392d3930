/*
 * Credentials plus the lastTime cutoff, all three fixed by the constructor and exposed only
 * through getters.
 */
package com.calriza.freecallpro.bean.req;

import com.calriza.freecallpro.bean.BaseBean;

/**
 * lastTime: bulletins after this time (yyyy-MM-dd HH:mm:ss) are asked for.
 */
public class ReqNoticeBean extends BaseBean {
    private String uuid;
    private String password;
    /**
     * A plain String whose format is not checked here. A value in any other format is stored
     * unchanged.
     */
    private String lastTime;

    public ReqNoticeBean(String uuid, String password, String lastTime) {
        this.uuid = uuid;
        this.password = password;
        this.lastTime = lastTime;
    }

    public String getUuid() {
        return uuid;
    }

    public String getPassword() {
        return password;
    }

    public String getLastTime() {
        return lastTime;
    }
}
